/*
 * Defines integer ids for the supported languages and keeps the current UI strings in static
 * fields that every screen reads directly. A language class such as EN overwrites all of these
 * fields and sets TYPE in its init method, so the values seen here are only defaults until then.
 * getAllStrs joins the current values into one string.
 */
package com.brivavan.promotion.lan;

public class Lan {
	public final static int EN = 0;
	public final static int CN_ZH = 1;
	/**
	 * Traditional Chinese.
	 */
	public final static int CN_TW = 2; // 繁體中文
	public final static int JP = 3; 
	public final static int KR = 4;
	public final static int RU = 5;
	
	/**
	 * As an int field, TYPE starts at 0, which equals EN, even before any init method runs.
	 */
	public static int TYPE;
	
	/**
	 * The lowercase default differs from EN.getCoins; the asterisk is replaced by a coin count
	 * when drawn.
	 */
	public static String getCoins = "download to get * coins";
	public static String moregame = "More Featured Games";
	
	public static String featuredgame = "Featured Games";
	public static String exitcontent = "Are you sure you want to exit?";
	
	public static String yes = "Yes";
	public static String no = "No";
	
	public static String more = "More";
	public static String expiredTitle = "Old Version Expired!";
	public static String expiredContent = "    This version of the game is expired! So you can't start game.\n"
			+ "    To continue playing this game, you must upgrade to the game to new version.\n"
			+ "    The new version was published with a new link, so you could delete this version after you installed the new one. All your archives will remain.\n"
			+ "\n"
			+ "Good Luck & Have Fun! - Cat Studio Team.";
	public static String expiredConfirm = "Press Yes to download new version.";
	public static String feedbackTitle = "Join our feedback plan!";
	public static String feedbackContent = "We are working hard to improve this game, if you can leave your valuable feedback, we will be grateful. And we will reward you some coins of the game in return.\n"
			+ "\n"
			+ "\n"
			+ "\n"
			+ "\n"
			+ "\n"
			+ "Good Luck & Have Fun! - Cat Studio Team.";
	public static String feedbackConfirm = "Press Yes to leave feedback.";
	public static String paid = "Paid";
	public static String free = "Free";

	/**
	 * 返回所有当前文本拼接后的字符串。
	 */
	public static String getAllStrs() {
		// Appends the fifteen text fields in declaration order with no separator, so the result
		// cannot be split back into fields; the asterisk placeholder is kept as is.
		String allStrs = "";
		allStrs+=getCoins;
		allStrs+=moregame;
		allStrs+=featuredgame;
		allStrs+=exitcontent;
		allStrs+=yes;
		allStrs+=no;
		allStrs+=more;
		allStrs+=expiredTitle;
		allStrs+=expiredContent;
		allStrs+=expiredConfirm;
		allStrs+=feedbackTitle;
		allStrs+=feedbackContent;
		allStrs+=feedbackConfirm;
		allStrs+=paid;
		allStrs+=free;
		return allStrs;
	}

}
