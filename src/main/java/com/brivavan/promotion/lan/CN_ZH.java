/*
 * Chinese text table whose strings are plain static fields, so code that wants other wording can
 * assign them before init runs.
 */
package com.brivavan.promotion.lan;

/**
 * 简体中文文本表; init() copies every field into Lan, like EN.
 */
public class CN_ZH {

	/**
	 * The "*" is replaced by the coin count in the item painters.
	 */
	public static String getCoins = "下载即得*金币";
	public static String moregame = "更多精品游戏";

	public static String featuredgame = "精品游戏";

	public static String exitcontent = "确定要退出游戏吗？";

	public static String yes = "是";
	public static String no = "否";

	public static String more = "更多";
	public static String expiredTitle = "旧版本已过期！";
	/**
	 * The concatenated lines, with leading spaces and newlines, give the expired notice its
	 * paragraph layout, and the last line is a signature.
	 */
	public static String expiredContent = "    本游戏的这个版本已过期，无法开始游戏。\n"
			+ "    要继续玩这个游戏，请升级到新版本。\n"
			+ "    新版本以新的链接发布，安装新版本后可以删除这个版本，所有存档都会保留。\n"
			+ "\n"
			+ "祝你好运，玩得开心！——猫工作室";
	public static String expiredConfirm = "按“是”下载新版本。";
	public static String feedbackTitle = "加入我们的反馈计划！";
	public static String feedbackContent = "我们正在努力改进这个游戏，如果你能留下宝贵的意见，我们将不胜感激，并会奖励你一些游戏金币作为回报。\n"
			+ "\n"
			+ "\n"
			+ "\n"
			+ "祝你好运，玩得开心！——猫工作室";
	public static String feedbackConfirm = "按“是”留下反馈。";
	public static String paid = "付费";
	public static String free = "免费";

	/**
	 * Copies references, not live links: a CN_ZH field changed after init does not reach Lan until
	 * init runs again, and a later call overwrites whatever another table set.
	 */
	public static void init() {
		Lan.TYPE = Lan.CN_ZH;

		Lan.getCoins = CN_ZH.getCoins;
		Lan.moregame = CN_ZH.moregame;
		Lan.featuredgame = CN_ZH.featuredgame;
		Lan.exitcontent = CN_ZH.exitcontent;
		Lan.yes = CN_ZH.yes;
		Lan.no = CN_ZH.no;
		Lan.more = CN_ZH.more;
		Lan.expiredTitle = CN_ZH.expiredTitle;
		Lan.expiredContent = CN_ZH.expiredContent;
		Lan.expiredConfirm = CN_ZH.expiredConfirm;
		Lan.feedbackTitle = CN_ZH.feedbackTitle;
		Lan.feedbackContent = CN_ZH.feedbackContent;
		Lan.feedbackConfirm = CN_ZH.feedbackConfirm;
		Lan.paid = CN_ZH.paid;
		Lan.free = CN_ZH.free;

	}

}
