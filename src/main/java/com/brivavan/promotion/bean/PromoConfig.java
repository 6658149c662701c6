/*
 * Holds settings shared across the promotion module: the server endpoint, which the promo.url
 * system property can override, and the bundled and external paths for the cached list and reward
 * files.
 */
package com.brivavan.promotion.bean;

import com.brivavan.engine.Sys;

public class PromoConfig {
	/**
	 * Mutable at runtime; PromoteData compares both promotion ids and carrier ids against it.
	 */
	public static int GameId = 0;
	
	public static final int INVISIBLE = 9999;
	public static final String Url = System.getProperty("promo.url", "http://203.0.113.10:8080/PromoteServer/ServletApp");

	public static final String dataPromoteRoot = Sys.rootSuffix + "promote/";

	public static final String cardPromoteRoot2 = "/Android/data/com.brivavan.promo/";

	public static final String DGameListFile = dataPromoteRoot + "rec_gamelist";

	public static final String CGameListFile= cardPromoteRoot2 + "rec_gamelist";
	public static final String CGameRewardFile = cardPromoteRoot2 + "rec_gameReward";

}
