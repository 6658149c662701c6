/*
 * Holds the promotion list, a static list of records that each name a carrier game and a promoted
 * game, with a reward for each platform. The list is filled from a count-prefixed file or network
 * stream, or built by initDefaultList from GameList.datas. Every fill ends with sort, which looks
 * up each promoted game in GameList.datas and checks GameReward.datas, so both must already be
 * loaded. sort flags matching games as installed, then orders the promotions by their games'
 * game_order_id.
 */
package com.brivavan.promotion.data;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.promotion.bean.PromoConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class GamePromote {// 游戏推广数据结构
	public static Vector datas = new Vector(); //游戏推广列表

	/**
	 * Returns the first promotion whose promoted game id matches, or null.
	 */
	public static GamePromote getPromoBean(int p_id) {
		int i = 0;
		for (i = 0; i < datas.size(); i++) {
			if (p_id == ((GamePromote) datas.get(i)).promote_onshow_id)
				return ((GamePromote) datas.get(i));
		}
		return null;
	}

	public static void initDefaultList() {
		datas.clear();
		for (int i = 0; i < GameList.datas.size(); i++) {
			GameList bin = (GameList) GameList.datas.get(i);
			// Every catalogue game except the current one (PromoConfig.GameId) and id 9999 becomes
			// a promotion carried by the current game.
			if (bin.game_id != PromoConfig.GameId && bin.game_id != 9999) {
				GamePromote gp = new GamePromote();

				// 转换数据
				gp.promo_carrier_id = (short) PromoConfig.GameId;
				gp.promote_onshow_id = (short) bin.game_id;
				gp.promo_type = "11000000";
				// A free game gives 500, otherwise the rounded price times 500: 2.49 gives 1000,
				// while 0.4 rounds to 0 and gives 0. The short cast wraps values above 32767, so a
				// price of 66 gives -32536. Both fields use the running platform's price.
				gp.promo_reward = (short) (bin.getPrice() == 0 ? 500 : Math
						.round(bin.getPrice()) * 500);
				gp.promo_reward_ios = (short) (bin.getPrice() == 0 ? 500
						: Math.round(bin.getPrice()) * 500);
				datas.add(gp);
			}
		}
		sort();
	}

	/**
	 * True when name equals any element; a null array gives false.
	 */
	public static boolean isInsatalled(String packages[], String name) {
		boolean bool = false;
		if (packages != null) {
			for (int i = 0; i < packages.length; i++) {
				if (packages[i].equals(name))
					return true;
			}
		}
		return bool;
	}

	public static String printf() {
		String s = "";
		for (int i = 0; i < datas.size(); i++) {
			s += (((GamePromote) datas.get(i))).toString();
		}
		return s;
	}

	public static void readFileStream(FileHandle fileHandle) throws IOException {
		DataInputStream dis = new DataInputStream(fileHandle.read());
		// The count is read before clearing, so a failure on the first four bytes leaves the
		// previous list in place.
		int size = dis.readInt();
		datas.clear();
		for (int i = 0; i < size; i++) {
			GamePromote gp = new GamePromote();
			gp.promo_carrier_id = dis.readShort();
			gp.promote_onshow_id = dis.readShort();
			gp.promo_type = dis.readUTF();
			gp.promo_reward = dis.readShort();
			gp.promo_reward_ios = dis.readShort();
			datas.add(gp);
		}
		sort();
	}

	public static void readNetStream(DataInputStream dis) throws IOException {
		int size = dis.readInt();
		datas.clear();
		for (int i = 0; i < size; i++) {
			GamePromote gp = new GamePromote();
			gp.promo_carrier_id = dis.readShort();
			gp.promote_onshow_id = dis.readShort();
			gp.promo_type = dis.readUTF();
			gp.promo_reward = dis.readShort();
			gp.promo_reward_ios = dis.readShort();
			datas.add(gp);
		}
		sort();
		System.out.println("网络推广列表读取完毕：数量=" + datas.size());
	}

	public static void sort() {
		for (int j = 0; j < datas.size(); j++) {
			// getGameBean falls back to the first catalogue entry for an unknown id, so an
			// unmatched promotion is flagged and ordered as that game. A state other than 0 leaves
			// installed unchanged.
			GameList gameBean = GameList
					.getGameBean(((GamePromote) datas.get(j)).promote_onshow_id);
			for (int i = 0; i < GameReward.datas.size(); i++) {
				GameReward rb = (GameReward) GameReward.datas.elementAt(i);
				if (rb.packageName.equals(gameBean.game_android_url)) {
					if (rb.state == 0)
						gameBean.installed = true;
				}
			}
		}

		// Same exchange sort as GameList.sort, keyed on each promoted game's game_order_id, which
		// is looked up again on every comparison.
		for (int i = 0; i < datas.size(); i++) {
			for (int j = i + 1; j < datas.size(); j++) {
				GamePromote b1 = (GamePromote) datas.get(i);
				GamePromote b2 = (GamePromote) datas.get(j);
				GameList g1 = GameList
						.getGameBean(((GamePromote) datas.get(i)).promote_onshow_id);
				GameList g2 = GameList
						.getGameBean(((GamePromote) datas.get(j)).promote_onshow_id);
				if (g1.game_order_id > g2.game_order_id) {
					datas.set(i, b2);
					datas.set(j, b1);
				}
			}
		}
	}

	public static void writeGdxFileStream() {

	}

	public short promo_carrier_id;
	public short promote_onshow_id;
	public String promo_type;
	public short promo_reward;
	public short promo_reward_ios;

	public Texture iconImage;
	public Texture featureImage;

	public int getReward() {
		// iOS reads promo_reward_ios; Android and every other application type read promo_reward.
		if (Gdx.app.getType() == ApplicationType.Android) {
			return promo_reward;
		} else if (Gdx.app.getType() == ApplicationType.iOS) {
			return promo_reward_ios;
		} else {
			return promo_reward;
		}
	}

	/**
	 * Reads one record: two shorts, the type string, then the two reward shorts, in the same order
	 * as write and the static readers.
	 */
	public void read(DataInputStream dis) throws IOException {
		promo_carrier_id = dis.readShort();
		promote_onshow_id = dis.readShort();
		promo_type = dis.readUTF();
		promo_reward = dis.readShort();
		promo_reward_ios = dis.readShort();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("==========Game Promotion Item==========\n");
		sb.append(promo_carrier_id + "\n");
		sb.append(promote_onshow_id + "\n");
		sb.append(promo_type + "\n");
		sb.append(promo_reward + "\n");
		sb.append(promo_reward_ios + "\n");
		sb.append("=======================================\n");
		return sb.toString();
	}

	public void write(DataOutputStream dos) throws IOException {
		dos.writeShort(promo_carrier_id);
		dos.writeShort(promote_onshow_id);
		dos.writeUTF(promo_type);
		dos.writeShort(promo_reward);
		dos.writeShort(promo_reward_ios);
	}
}
