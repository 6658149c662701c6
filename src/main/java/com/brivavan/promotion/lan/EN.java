/*
 * Holds the English text for the promotion screens and, when init runs, copies every string into
 * the shared static fields of Lan, which the drawing code reads. It also sets Lan.TYPE to Lan.EN.
 * Lan starts with near-identical defaults, but getCoins differs in case and feedbackContent in its
 * blank lines, so only init makes the shown text match these values exactly.
 */
package com.brivavan.promotion.lan;

public class EN {
	
	/**
	 * The asterisk is a placeholder that the more-games rows replace with a coin count from their
	 * texts[2] before drawing.
	 */
	public static String getCoins = "Download to get * coins";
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
			+ "Good Luck & Have Fun! - Cat Studio Team.";
	public static String feedbackConfirm = "Press Yes to leave feedback.";
	public static String paid = "Paid";
	public static String free = "Free";

	/**
	 * Assigns each field by hand, so a string added to this class reaches the screens only once it
	 * is also declared in Lan and copied here.
	 */
	public static void init() {
		Lan.TYPE = Lan.EN;
		
		Lan.getCoins = EN.getCoins;
		Lan.moregame = EN.moregame;
		Lan.featuredgame = EN.featuredgame;
		Lan.exitcontent = EN.exitcontent;
		Lan.yes = EN.yes;
		Lan.no = EN.no;
		Lan.more = EN.more;
		Lan.expiredTitle = EN.expiredTitle;
		Lan.expiredContent = EN.expiredContent;
		Lan.expiredConfirm = EN.expiredConfirm;
		Lan.feedbackTitle = EN.feedbackTitle;
		Lan.feedbackContent = EN.feedbackContent;
		Lan.feedbackConfirm = EN.feedbackConfirm;
		Lan.paid = EN.paid;
		Lan.free = EN.free;

	}

}
