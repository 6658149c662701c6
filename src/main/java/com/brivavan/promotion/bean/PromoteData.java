/*
 * Decides which promotions this game shows and which of their images still need fetching.
 * pickPomoteData filters the shared promotion list by the current game id and the installed
 * packages. It sorts the entries into more-games, exit and feature lists by the characters of
 * promo_type and keeps at most two random exit entries. It then calls getImgToDownload, which
 * compares the wanted icon and feature names with files already in the bundled and external
 * promotion directories. readLocalRecord loads cached data so that selection has input even when
 * no fresh list was received.
 */
package com.brivavan.promotion.bean;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.util.Tool;
import com.brivavan.promotion.data.GameList;
import com.brivavan.promotion.data.GamePromote;
import com.brivavan.promotion.data.GameReward;
import com.brivavan.promotion.lan.Lan;
import com.brivavan.promotion.ui.PromotionSystem;

import java.util.Vector;

public class PromoteData {

	public static final int PROMO_MOREGAME = 0;
	public static final int PROMO_EXITGAME = 1;
	public static final int PROMO_FEATURE = 2;

	public static GameList thisGame;

	/**
	 * These three lists are cleared and refilled on every pickPomoteData call.
	 */
	public Vector<GamePromote> moreGames = new Vector<GamePromote>();
	public Vector<GamePromote> exitGames = new Vector<GamePromote>();
	public Vector<GamePromote> featureGames = new Vector<GamePromote>();

	public PromoteData() {}

	/**
	 * 返回需要下载的Icon文件列表
	 * @param moreGames
	 * @param exitGames
	 * @param featureGames
	 * @return
	 */
	public String[] getImgToDownload(Vector moreGames, Vector exitGames, Vector featureGames) {

		// Collects wanted names without duplicates, in first-seen order: more-games icons, then
		// exit icons, then one feature image per entry, chosen by screen orientation.
		Vector datas = new Vector();

		/******************************* 生成需要下载的列表 ***************************************/
		int imgSize = moreGames.size();
		for (int i = 0; i < imgSize; i++) {
			// The bean is not null-checked here; pickPomoteData only adds entries whose bean
			// exists.
			String str = GameList.getGameBean(((GamePromote) moreGames.get(i)).promote_onshow_id).game_icon;
			if (!containsString(datas, str)) {
				datas.add(str);
			}
		}

		imgSize = exitGames.size();
		for (int i = 0; i < imgSize; i++) {
			String str = GameList.getGameBean(((GamePromote) exitGames.get(i)).promote_onshow_id).game_icon;
			if (!containsString(datas, str)) {
				datas.add(str);
			}
		}

		imgSize = featureGames.size();
		for (int i = 0; i < imgSize; i++) {
			String str = null;
			if (PromotionSystem.isLandscape) {
				str = GameList.getGameBean(((GamePromote) featureGames.get(i)).promote_onshow_id).game_feature_landscape;
			} else {
				str = GameList.getGameBean(((GamePromote) featureGames.get(i)).promote_onshow_id).game_feature_portrait;
			}
			if (!containsString(datas, str)) {
				datas.add(str);
			}
		}

		/******************************* 获取已有文件的名字列表 ***************************************/
		Vector vImg = new Vector();
		// Existing names come from both the bundled internal directory and the external cache, so
		// a name present in either is not downloaded.
		FileHandle f1 = Gdx.files.internal(PromoConfig.dataPromoteRoot);
		FileHandle f2 = Gdx.files.external(PromoConfig.cardPromoteRoot2);

		FileHandle[] files = f1.list();
		for (int i = 0; i < files.length; i++) {
			String name = files[i].name();
			if (!containsString(vImg, name)) {
				vImg.add(name);
			}
		}

		files = f2.list();
		for (int i = 0; i < files.length; i++) {
			String name = files[i].name();
			if (!containsString(vImg, name)) {
				vImg.add(name);
			}
		}

		/******************************** 两者比对，找出需要下载的部分 ***************************************/

		Vector vFile = new Vector();
		// Only names are compared. For example, wanting a.png and b.png with only a.png present
		// returns just b.png.
		for (int i = 0; i < datas.size(); i++) {
			if (!containsString(vImg, (String) datas.get(i))) {
				vFile.add((String) datas.get(i));
			}
		}

		String fileToDownload[] = new String[vFile.size()];
		vFile.toArray(fileToDownload);

		for (String name : fileToDownload) {
			System.out.println("需要下载文件: " + name);
		}

		return fileToDownload;
	}

	/**
	 * A linear equals scan; a null str never matches.
	 */
	private static boolean containsString(Vector vector, String str) {
		boolean flag = false;
		for (int i = 0; i < vector.size(); i++) {
			if (((String) vector.get(i)).equals(str)) {
				flag = true;
				break;
			}
		}

		return flag;
	}

	/**
	 * 获取最新拉去的内存数据列表
	 * 
	 * @return
	 */
	public String getPromoteData() {
		// 更新数据包括:语言数据,游戏,推广

		return GameList.printf() + Lan.getAllStrs();
	}

	/**
	 * 更新完GamePromote的list之后才调用该函数
	 * 
	 * @return 返回当前session需要下载的icon文件清单列表
	 */
	public String[] pickPomoteData(Vector gameData, Vector listData) {

		// Clearing first means a repeated call replaces the previous selection instead of adding
		// to it.
		moreGames.clear();
		exitGames.clear();
		featureGames.clear();

		String[] pkgs = PromotionSystem.getInstance().handler.getInstalledPackages();
		for (int i = 0; i < gameData.size(); i++) {
			GamePromote localGame = (GamePromote) gameData.get(i);
			// A promotion whose game is missing from GameList returns null here and is skipped by
			// the check below.
			GameList curListGame = GameList.getGameBean(localGame.promote_onshow_id);
			// 排除本游戏、非本游戏投放和已安装的游戏，再按推广类型分类
			if (curListGame != null && localGame.promote_onshow_id != PromoConfig.GameId
				&& localGame.promo_carrier_id == PromoConfig.GameId
				&& !GamePromote.isInsatalled(pkgs, curListGame.game_android_url)) {
				// promo_type holds three flag characters: position 0 for more-games, 1 for exit
				// and 2 for feature, where any character other than '0' enables the flag. For
				// example, "101" puts the entry in moreGames and featureGames; a string shorter
				// than three characters throws StringIndexOutOfBoundsException.
				if (localGame.promo_type.charAt(0) != '0') {
					moreGames.add(localGame);
				}
				if (localGame.promo_type.charAt(1) != '0') {
					exitGames.add(localGame);
				}
				if (localGame.promo_type.charAt(2) != '0') {
					featureGames.add(localGame);
				}
			}
		}

		// Drops randomly chosen entries until two or fewer remain; with five candidates, three are
		// removed.
		while (exitGames.size() > 2) {
			exitGames.remove(Tool.getRandom(exitGames.size()));
		}
		return getImgToDownload(moreGames, exitGames, featureGames);

	}

	/**
	 * 初始化本地数据读取
	 */
	public void readLocalRecord() {

		System.out.println("=================================读取本地取数据=======================================");

		// Rewards load first, independent of how the game list load goes.
		GameReward.readFileStream();
		try {
			// The external cache is tried first. If reading it throws, the bundled copy is used;
			// if that also fails, the error is ignored and GameList keeps whatever it held.
			GameList.readFileStream(Gdx.files.external(PromoConfig.CGameListFile));
		} catch (Exception e) {
			try {
				GameList.readFileStream(Gdx.files.internal(PromoConfig.DGameListFile));
			} catch (Exception e2) {

			}
		}
		// Unlike the game list, promotions are not read from a cache file here.
		GamePromote.initDefaultList();
		System.out.println("=================================本地数据读取完毕=======================================");
	}
}
