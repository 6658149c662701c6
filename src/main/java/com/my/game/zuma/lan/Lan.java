/*
 * Shared, mutable holder for the active language's text. TYPE records which language was loaded,
 * and the other static fields are filled by a table's init, such as EN.init. Only vic, fail,
 * yourscore and getMorePoint have defaults; every array starts null.
 */
package com.my.game.zuma.lan;

public class Lan {
	public static int TYPE;
	/**
	 * Codes that can be stored in TYPE.
	 */
	public static final int EN = 0, CN_TW = 1, KR = 2, CN_ZH = 3,JP=4;
	public static int[] star;
	public static String gameMenu[];
	public static String vic = "VICTORY";
	public static String fail = "FAIL";
	public static String challengeMode;
	public static String storymode;
	public static String pleaseFinishStoryMode;
	public static String[] finishMenu;
	public static String[] innerMenu;
	public static String[] ranks;
	public static String yourscore = "YOUR SCORE";
	public static String[] help;
	public static String[] help2;
	public static String[] info;
	public static String[] propName;
	public static String[] propDesc;
	public static String buy;
	public static String max;
	
	public static String[] iapMenu;
	public static String[] iapPrice;
	public static String getMorePoint = "Need more coins! You will get coins by playing the game or buy them from shop.";
	public static String[] comboName;
}
