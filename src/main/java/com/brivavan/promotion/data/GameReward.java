/*
 * Keeps a persistent, static list of promoted packages, each with a reward state and the click
 * type that led to it. addRewardList records or updates a click. checkShouldReward compares the
 * list with the installed packages, pays coins and reports conversions. readFileStream and
 * writeFileStream load and save the whole list as one external file. readFileStream clears and
 * rebuilds datas, so it must run before the other methods rely on the list. On a first run it
 * seeds the list with every installed package as REWARDED.
 */
package com.brivavan.promotion.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.promotion.IPromoSystemRewardHandler;
import com.brivavan.promotion.ui.PromotionSystem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class GameReward {
	public static final int REWARDED = 0;
	public static final int TOBE_REWARD = 1;
	public static final int TOBE_REWARD_NOREWARD = 2;

	
	public String packageName = "com.brivavan.*";
	public int state = REWARDED;
	
	public int promoClickType;
	
	/**
	 * Raw Vector of GameReward shared by every static method. Adding and seeding both match on
	 * packageName, so each package name appears at most once.
	 */
	public static Vector datas = new Vector();
	
	public GameReward(String packageName,int state,int promoClickType) {
		this.packageName = packageName;
		this.state = state;
		this.promoClickType = promoClickType;
	}
	
	/**
	 * When a record with the same name exists and has the same click type, this returns without
	 * writing the file. When the click type differs, only the click type is replaced and the old
	 * state is kept. Unknown names are appended with the given state. Any change rewrites the
	 * whole file.
	 */
	public static void addRewardList(String packageName,int state,int promoClickType) {
		boolean contain = false;
		for (int i = 0; i < datas.size(); i++) {
			if (((GameReward) datas.get(i)).packageName.equals(packageName)) {
				if (((GameReward) datas.get(i)).promoClickType == promoClickType) return;
				((GameReward) datas.get(i)).promoClickType = promoClickType;
				contain = true;
				break;
			}
		}
		if (!contain) {
			GameReward gdata = new GameReward(packageName,state,promoClickType);
			datas.add(gdata);
		}
		writeFileStream();
	}
	
	/**
	 * Skips records for the host package, for packages that are not installed and for packages
	 * GameList does not know. Coins from all matching TOBE_REWARD records are summed and paid in a
	 * single rewardCoins call.
	 */
	public static void checkShouldReward(IPromoSystemRewardHandler rewardHandler) {
		try {
			int total_reward = 0;
			String[] pkgs = PromotionSystem.getInstance().handler.getInstalledPackages();
			for (int i = 0; i < datas.size(); i++) {
				GameReward game = (GameReward) datas.get(i);
				if (game.packageName.equals(PromotionSystem.getInstance().handler.getPackageName())) continue;
				if (!contains(pkgs,game.packageName)) continue;
				GameList gBean = GameList.getGameBean(game.packageName);
				if (gBean == null) continue;
				if (game.state == TOBE_REWARD) {
					// The state flips before the promo lookup, so a record with no GamePromote
					// bean still ends REWARDED without paying coins.
					game.state = REWARDED;
					GamePromote rec_promote = GamePromote.getPromoBean(gBean.game_id);
					if (rec_promote != null) {
						total_reward += rec_promote.getReward();
						gBean.installed = true;
						PromotionSystem.convertFeedback(gBean.game_id, game.promoClickType);
					}
				}else if(game.state == TOBE_REWARD_NOREWARD) {
					game.state = REWARDED;
					PromotionSystem.convertFeedback(gBean.game_id, game.promoClickType);
				}
			}
			if (total_reward > 0) {
				rewardHandler.rewardCoins(total_reward);
			}
			// An exception anywhere in the loop skips this write, so states already flipped stay
			// changed only in memory.
			writeFileStream();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Linear scan with equals. A null array gives false.
	 */
	public static boolean contains(String[] pkgs, String pkgName) {
		boolean contain = false;
		if (pkgs != null) {
			for (int i = 0; i < pkgs.length; i++) {
				if (pkgs[i].equals(pkgName)) {
					contain = true;
					break;
				}
			}
		}
		return contain;
	}
	
	public static void readFileStream() {
		try {
			// The list is cleared first. A missing or truncated file keeps only the records read
			// before the failure, because the exception is swallowed.
			datas.clear();
			FileHandle fh = Gdx.files.external("/Android/data/com.brivavan.promo/rec_gameReward");
			DataInputStream dis = new DataInputStream(fh.read());
			int size = dis.readInt();
			for (int i = 0; i < size; i++) {
				String packageName = dis.readUTF();
				int state = dis.readInt();
				int type = dis.readInt();
				GameReward gdata = new GameReward(packageName, state,type);
				datas.add(gdata);
			}
		}catch (Exception e) {
		}
		// Empty means there was no readable file or it stored a count of zero. Installed packages
		// are then stored as REWARDED, so they never pay coins later.
		if (datas.size() == 0) {
			// first run: treat every already installed package as rewarded
			String[] pkgNames = PromotionSystem.getInstance().handler.getInstalledPackages();
			if (pkgNames == null) return;
			for (int i = 0; i < pkgNames.length; i++) {
				// Seeded records get the fixed click type 4.
				GameReward gdata = new GameReward(pkgNames[i], GameReward.REWARDED, 4);
				boolean contain = false;
				for (int j = 0; j < datas.size(); j++) {
					if (((GameReward) datas.get(j)).packageName.equals(gdata.packageName)) {
						contain = true;
						break;
					}
				}
				if(!contain){
					datas.add(gdata);
				}
			}
			writeFileStream();
		}
		// Only prints records whose names have these prefixes. The list is not changed.
		for (int i = 0; i < datas.size(); i++) {
			if (((GameReward) datas.get(i)).packageName.startsWith("com.brivavan")||((GameReward) datas.get(i)).packageName.startsWith("com.dreamstudio")){
				System.out.println(((GameReward) datas.get(i)).packageName+" "+((GameReward) datas.get(i)).state);
			}
		}
	}
	
	/**
	 * File layout is an int count, then for each record its UTF name, int state and int click
	 * type. This is the exact order readFileStream reads. write(false) replaces the old file
	 * instead of appending.
	 */
	public static void writeFileStream() {
		try {
			FileHandle fh = Gdx.files.external("/Android/data/com.brivavan.promo/rec_gameReward");
			DataOutputStream dos = new DataOutputStream(fh.write(false));
			int size = datas.size();
			dos.writeInt(datas.size());
			for (int i = 0; i < size; i++) {
				GameReward gdata = (GameReward) datas.get(i);
				dos.writeUTF(gdata.packageName);
				dos.writeInt(gdata.state);
				dos.writeInt(gdata.promoClickType);
			}
			dos.flush();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
