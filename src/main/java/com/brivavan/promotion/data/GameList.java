/*
 * Holds the game catalogue as one shared static list of records and moves it between binary
 * streams and memory. readFileStream and readNetStream each replace the list from a count-prefixed
 * stream, and writGdxFileStream saves it in the same layout. read and write handle a single record
 * in that layout, so all five must keep one field order. sort finds the record whose Android
 * package matches the running app, publishes it through PromoteData and PromoConfig, and orders
 * the list by game_order_id. The per-record getters pick localized text by the handler's system
 * language and a price by the platform type.
 */
package com.brivavan.promotion.data;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.promotion.bean.PromoConfig;
import com.brivavan.promotion.bean.PromoteData;
import com.brivavan.promotion.ui.PromotionSystem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class GameList {
	/**
	 * The read methods clear and refill this same Vector, and sort reorders it in place, so any
	 * caller holding a reference sees the new contents.
	 */
	public static Vector datas = new Vector(); //游戏列表

	// >>>>>静态方法<<<<<
	public static GameList getGameBean(int gameId) {
		// Linear search by id. When nothing matches, the first entry is returned instead of null,
		// so only an empty list yields null; with ids [5, 8] a query for 3 returns the record with
		// id 5.
		int i = 0;
		for (i = 0; i < datas.size(); i++) {
			if (((GameList) datas.get(i)).game_id == gameId)
				return ((GameList) datas.get(i));
		}
		if (datas.size() == 0)
			return null;
		else
			return (GameList) datas.get(0);
	}

	/**
	 * Compares Android package names with surrounding whitespace trimmed on both sides; unlike the
	 * id lookup, it returns null when nothing matches.
	 */
	public static GameList getGameBean(String packageName) {
		int i = 0;
		for (i = 0; i < datas.size(); i++) {
			if (((GameList) datas.get(i)).game_android_url.trim().equals(
					packageName.trim()))
				return ((GameList) datas.get(i));
		}
		return null;
	}

	/**
	 * Joins getInfo of every record with no separator, so the text follows the current system
	 * language.
	 */
	public static String printf() {
		String s = "";
		for (int i = 0; i < datas.size(); i++) {
			s += ((GameList) datas.get(i)).getInfo();
		}
		return s;
	}

	/**
	 * The list is cleared before anything is read, so a stream that fails partway leaves only the
	 * records read so far. Each record is two shorts, the name, two floats, the two store URLs,
	 * two booleans, then eighteen UTF strings, the last twelve being six names and six
	 * descriptions.
	 */
	public static void readFileStream(FileHandle fileHandle) throws IOException {
		datas.clear();
		DataInputStream dis = new DataInputStream(fileHandle.read());
		int size = dis.readInt();
		for (int i = 0; i < size; i++) {
			GameList gb = new GameList();
			gb.game_id = dis.readShort();// Short 2 byte
			gb.game_order_id = dis.readShort();// Short 2 byte
			gb.game_name = dis.readUTF();
			gb.game_price = dis.readFloat();
			gb.game_price_ios = dis.readFloat();
			gb.game_android_url = dis.readUTF();
			gb.game_ios_url = dis.readUTF();
			gb.game_force_upgrade = dis.readBoolean();
			gb.game_force_upgrade_ios = dis.readBoolean();
			gb.game_upgrade_android_url = dis.readUTF();
			gb.game_upgrade_ios_url = dis.readUTF();
			gb.game_icon = dis.readUTF();
			gb.game_feature_landscape = dis.readUTF();
			gb.game_feature_portrait = dis.readUTF();
			gb.game_status_code = dis.readUTF();
			gb.name_en = dis.readUTF();
			gb.name_zh = dis.readUTF();
			gb.name_tw = dis.readUTF();
			gb.name_jp = dis.readUTF();
			gb.name_kr = dis.readUTF();
			gb.name_ru = dis.readUTF();
			gb.desc_en = dis.readUTF();
			gb.desc_zh = dis.readUTF();
			gb.desc_tw = dis.readUTF();
			gb.desc_jp = dis.readUTF();
			gb.desc_kr = dis.readUTF();
			gb.desc_ru = dis.readUTF();
			datas.add(gb);
		}

	}

	/**
	 * Same record layout as readFileStream, read from a stream the caller opened; the stream is
	 * not closed here.
	 */
	public static void readNetStream(DataInputStream dis) throws IOException {
		datas.clear();
		int size = dis.readInt();
		for (int i = 0; i < size; i++) {
			GameList gb = new GameList();
			gb.game_id = dis.readShort();// Short 2 byte
			gb.game_order_id = dis.readShort();// Short 2 byte
			gb.game_name = dis.readUTF();
			gb.game_price = dis.readFloat();
			gb.game_price_ios = dis.readFloat();
			gb.game_android_url = dis.readUTF();
			gb.game_ios_url = dis.readUTF();
			gb.game_force_upgrade = dis.readBoolean();
			gb.game_force_upgrade_ios = dis.readBoolean();
			gb.game_upgrade_android_url = dis.readUTF();
			gb.game_upgrade_ios_url = dis.readUTF();
			gb.game_icon = dis.readUTF();
			gb.game_feature_landscape = dis.readUTF();
			gb.game_feature_portrait = dis.readUTF();
			gb.game_status_code = dis.readUTF();
			gb.name_en = dis.readUTF();
			gb.name_zh = dis.readUTF();
			gb.name_tw = dis.readUTF();
			gb.name_jp = dis.readUTF();
			gb.name_kr = dis.readUTF();
			gb.name_ru = dis.readUTF();
			gb.desc_en = dis.readUTF();
			gb.desc_zh = dis.readUTF();
			gb.desc_tw = dis.readUTF();
			gb.desc_jp = dis.readUTF();
			gb.desc_kr = dis.readUTF();
			gb.desc_ru = dis.readUTF();
			datas.add(gb);
		}
		System.out.println("网络游戏列表读取完毕：数量=" + datas.size());
	}

	public static void sort() {
		// Takes the first record whose Android package equals the running app's package and copies
		// its id into PromoConfig.GameId. GamePromote.initDefaultList reads that id, so this must
		// run before it.
		for (int j = 0; j < datas.size(); j++) {
			GameList bean = (GameList) datas.get(j);
			if (bean.game_android_url.equals(PromotionSystem.getInstance().handler
					.getPackageName())) {
				PromoteData.thisGame = bean;
				PromoConfig.GameId = bean.game_id;
				break;
			}
		}
		// this game is not listed: fall back to the first entry
		if (PromoteData.thisGame == null) {
			// Reached only while thisGame is still null, and it needs at least one entry. The
			// entry taken is the first in stored order, because the reordering below runs
			// afterwards, and its package is overwritten with the app's own.
			PromoteData.thisGame = (GameList) datas.get(0);
			PromoteData.thisGame.game_android_url = PromotionSystem.getInstance().handler
					.getPackageName();
		}

		// Exchange sort into ascending game_order_id: each slot i is compared with every later j
		// and swapped when larger. Orders [3, 1, 2] become [1, 3, 2] at i=0, then [1, 2, 3] at
		// i=1.
		for (int i = 0; i < datas.size(); i++) {
			for (int j = i + 1; j < datas.size(); j++) {
				GameList b1 = (GameList) datas.get(i);
				GameList b2 = (GameList) datas.get(j);
				if (b1.game_order_id > b2.game_order_id) {
					datas.set(i, b2);
					datas.set(j, b1);
				}
			}
		}
	}

	/**
	 * write(false) replaces the file rather than appending. Any exception, including writeUTF's
	 * NullPointerException for a null string field, is caught and printed, so callers get no sign
	 * of failure.
	 */
	public static void writGdxFileStream() {
		try {
			FileHandle fh = Gdx.files
					.external("/Android/data/com.brivavan.promo/rec_gamelist");
			DataOutputStream dos = new DataOutputStream(
					fh.write(false));
			int size = datas.size();
			dos.writeInt(size);
			for (int i = 0; i < size; i++) {
				GameList gb = (GameList) datas.get(i);
				dos.writeShort(gb.game_id);// Short 2 byte
				dos.writeShort(gb.game_order_id);// Short 2 byte
				dos.writeUTF(gb.game_name);
				dos.writeFloat(gb.game_price);
				dos.writeFloat(gb.game_price_ios);
				dos.writeUTF(gb.game_android_url);
				dos.writeUTF(gb.game_ios_url);
				dos.writeBoolean(gb.game_force_upgrade);
				dos.writeBoolean(gb.game_force_upgrade_ios);
				dos.writeUTF(gb.game_upgrade_android_url);
				dos.writeUTF(gb.game_upgrade_ios_url);
				dos.writeUTF(gb.game_icon);
				dos.writeUTF(gb.game_feature_landscape);
				dos.writeUTF(gb.game_feature_portrait);
				dos.writeUTF(gb.game_status_code);
				dos.writeUTF(gb.name_en);
				dos.writeUTF(gb.name_zh);
				dos.writeUTF(gb.name_tw);
				dos.writeUTF(gb.name_jp);
				dos.writeUTF(gb.name_kr);
				dos.writeUTF(gb.name_ru);
				dos.writeUTF(gb.desc_en);
				dos.writeUTF(gb.desc_zh);
				dos.writeUTF(gb.desc_tw);
				dos.writeUTF(gb.desc_jp);
				dos.writeUTF(gb.desc_kr);
				dos.writeUTF(gb.desc_ru);
			}
			dos.flush();
			dos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// >>>>>成员方法<<<<<
	// language codes: 0 en, 1 zh, 2 tw, 3 jp, 4 kr, 6 ru
	public String getDescription() {
		// Starts from English, so language codes with no branch, such as 5, keep the English text.
		// A null or blank localized description also falls back to English.
		String desc = desc_en;
		if (PromotionSystem.getInstance().handler.getSystemLanguage() == 0)
			desc = desc_en;
		else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 1)
			desc = desc_zh;
		else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 2)
			desc = desc_tw;
		else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 3)
			desc = desc_jp;
		else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 4)
			desc = desc_kr;
		else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 6)
			desc = desc_ru;

		if (desc == null || desc.trim().equals("")) {
			desc = desc_en;
		}
		return desc;
	}

	public String getInfo() {
		StringBuffer sb = new StringBuffer();
		// Appends name then description with no separator and no English fallback. Codes with no
		// branch give an empty string, and code 2 uses the zh fields here.
		if (PromotionSystem.getInstance().handler.getSystemLanguage() == 0) {
			sb.append(name_en);
			sb.append(desc_en);
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 1) {
			sb.append(name_zh);
			sb.append(desc_zh);
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 2) {
			sb.append(name_zh);
			sb.append(desc_zh);
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 3) {
			sb.append(name_jp);
			sb.append(desc_jp);
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 4) {
			sb.append(name_kr);
			sb.append(desc_kr);
		} else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 6) {
			sb.append(name_ru);
			sb.append(desc_ru);
		}

		return sb.toString();
	}

	public String getName() {
		// Same language mapping and English fallback as getDescription, applied to the name
		// fields.
		String name = name_en;
		if (PromotionSystem.getInstance().handler.getSystemLanguage() == 0)
			name = name_en;
		else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 1)
			name = name_zh;
		else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 2)
			name = name_tw;
		else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 3)
			name = name_jp;
		else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 4)
			name = name_kr;
		else if (PromotionSystem.getInstance().handler.getSystemLanguage() == 6)
			name = name_ru;

		if (name == null || name.trim().equals("")) {
			name = name_en;
		}
		return name;
	}

	public float getPrice() {
		// Only iOS uses game_price_ios; Android and every other application type, such as desktop,
		// use game_price.
		if (Gdx.app.getType() == ApplicationType.Android) {
			return game_price;
		} else if (Gdx.app.getType() == ApplicationType.iOS) {
			return game_price_ios;
		} else {
			return game_price;
		}
	}

	/**
	 * Not part of the stream layout. Only GamePromote.sort sets it, to true, when a GameReward
	 * entry for this package has state 0.
	 */
	public boolean installed;

	/**
	 * Stored as a short, so writing keeps the low 16 bits and reading sign-extends; values outside
	 * -32768..32767 do not survive a round trip, and game_order_id behaves the same.
	 */
	public int game_id;
	public String name_en;
	public int game_order_id;
	public String game_name;
	public float game_price;
	public float game_price_ios;
	public String game_android_url;
	public String game_ios_url;
	public boolean game_force_upgrade;
	public boolean game_force_upgrade_ios;
	public String game_upgrade_android_url;
	public String game_upgrade_ios_url;
	public String game_icon;
	public String game_feature_landscape;
	public String game_feature_portrait;
	public String game_status_code;

	public String name_zh;
	public String name_tw;
	public String name_jp;
	public String name_kr;
	public String name_ru;
	public String desc_en;
	public String desc_zh;
	public String desc_tw;
	public String desc_jp;
	public String desc_kr;
	public String desc_ru;

	/**
	 * Reads one record in place, in the same field order as the static readers but without the
	 * leading count.
	 */
	public void read(DataInputStream dis) throws IOException {
		game_id = dis.readShort();// Short 2 byte
		game_order_id = dis.readShort();// Short 2 byte
		game_name = dis.readUTF();
		game_price = dis.readFloat();
		game_price_ios = dis.readFloat();
		game_android_url = dis.readUTF();
		game_ios_url = dis.readUTF();
		game_force_upgrade = dis.readBoolean();
		game_force_upgrade_ios = dis.readBoolean();
		game_upgrade_android_url = dis.readUTF();
		game_upgrade_ios_url = dis.readUTF();
		game_icon = dis.readUTF();
		game_feature_landscape = dis.readUTF();
		game_feature_portrait = dis.readUTF();
		game_status_code = dis.readUTF();
		name_en = dis.readUTF();
		name_zh = dis.readUTF();
		name_tw = dis.readUTF();
		name_jp = dis.readUTF();
		name_kr = dis.readUTF();
		name_ru = dis.readUTF();
		desc_en = dis.readUTF();
		desc_zh = dis.readUTF();
		desc_tw = dis.readUTF();
		desc_jp = dis.readUTF();
		desc_kr = dis.readUTF();
		desc_ru = dis.readUTF();
	}

	/**
	 * Debug dump of a subset of fields, one per line, closed by the current time in milliseconds.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("==========Game List Item==========\n");
		sb.append(game_id + "\n");
		sb.append(game_order_id + "\n");
		sb.append(game_name + "\n");
		sb.append(game_price + "\n");
		sb.append(game_android_url + "\n");
		sb.append(game_ios_url + "\n");
		sb.append(game_status_code + "\n");
		sb.append(name_zh + "\n");
		sb.append(desc_zh + "\n");
		sb.append(name_en + "\n");
		sb.append(desc_en + "\n");
		sb.append(name_tw + "\n");
		sb.append(name_jp + "\n");
		sb.append(name_kr + "\n");
		sb.append(name_ru + "\n");
		sb.append(desc_tw + "\n");
		sb.append(desc_jp + "\n");
		sb.append(desc_kr + "\n");
		sb.append(desc_ru + "\n");
		sb.append("=========" + System.currentTimeMillis() + "==========\n");
		return sb.toString();
	}

	/**
	 * Writes one record with no count prefix. A null string field makes writeUTF throw, and each
	 * string must encode to at most 65535 bytes.
	 */
	public void write(DataOutputStream dos) throws IOException {
		dos.writeShort(game_id);// Short 2 byte
		dos.writeShort(game_order_id);// Short 2 byte
		dos.writeUTF(game_name);
		dos.writeFloat(game_price);
		dos.writeFloat(game_price_ios);
		dos.writeUTF(game_android_url);
		dos.writeUTF(game_ios_url);
		dos.writeBoolean(game_force_upgrade);
		dos.writeBoolean(game_force_upgrade_ios);
		dos.writeUTF(game_upgrade_android_url);
		dos.writeUTF(game_upgrade_ios_url);
		dos.writeUTF(game_icon);
		dos.writeUTF(game_feature_landscape);
		dos.writeUTF(game_feature_portrait);
		dos.writeUTF(game_status_code);
		dos.writeUTF(name_en);
		dos.writeUTF(name_zh);
		dos.writeUTF(name_tw);
		dos.writeUTF(name_jp);
		dos.writeUTF(name_kr);
		dos.writeUTF(name_ru);
		dos.writeUTF(desc_en);
		dos.writeUTF(desc_zh);
		dos.writeUTF(desc_tw);
		dos.writeUTF(desc_jp);
		dos.writeUTF(desc_kr);
		dos.writeUTF(desc_ru);
	}
}
