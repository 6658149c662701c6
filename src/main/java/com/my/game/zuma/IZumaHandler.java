/*
 * Every call from the game to its platform goes through this interface, so each host implements
 * all of it; the dialog and event methods take any number of strings.
 */
package com.my.game.zuma;

/**
 * What the game needs from its host (the Android activity or the desktop start): start-up,
 * ads, purchases, sharing, messages and event logging.
 */
public interface IZumaHandler {
	public void init();

	public void laterInit();

	public void setEnableAdRequest(boolean en);

	public boolean isAdEnabled();

	public String getVersionName();

	public String getModel();

	public void shareGame();

	public void shareGameFacebook();

	public void shareGameTwitter();

	public void buy(int index);

	public void enterTapJoyOffers();

	public void showEnterShopDialog(String text);

	public void showToast(String text);

	public void showConfirmDialog(String... s);

	public void notifyEvents(String... s);
}
