/*
 * Keeps the ad flag in memory, reports fixed version and package values and the OS name as the
 * model, and turns every platform action into a console line.
 */
package com.my.game.zuma;

import com.brivavan.engine.Sys;
import com.brivavan.promotion.IPromoSystemDeviceHandlerAdapter;
import com.my.game.zuma.lan.EN;

import java.util.Arrays;

/**
 * The desktop's handler for both the game and the promotion system: no ads, shop or sharing
 * here, so messages and events go to the console.
 */
public class IZumaHandlerAdapter extends IPromoSystemDeviceHandlerAdapter implements IZumaHandler {
	/**
	 * False until setEnableAdRequest is called, and nothing else changes it.
	 */
	private boolean adEnabled;

	/**
	 * Runs before the application exists, so it uses only Sys (Global's class init calls Gdx).
	 */
	@Override
	public void init() {
		// Runs before the isSupported check so the check sees the supported set; an unsupported
		// system language falls back to the default.
		Sys.setSupportedLanguage(0);
		int language = getSystemLanguage();
		Sys.setLanguage(Sys.isSupported(language) ? language : Sys.getDefaultLanguage());
		Sys.setRootSuffix("zuma/rpg/");
		EN.init();
		Sys.fontFree.setOffset(5.0F, -10.0F);
		Sys.fontFree.setSplitWidth(-2.0F);
		Sys.fontBoldFree.setOffset(3.0F, -30.0F);
		Sys.fontBoldFree.setSplitWidth(-2.0F);
		Sys.fontItalicFree.setOffset(3.0F, -30.0F);
		Sys.fontItalicFree.setSplitWidth(0.0F);
	}

	@Override
	public void laterInit() {
	}

	@Override
	public void setEnableAdRequest(boolean en) {
		adEnabled = en;
	}

	@Override
	public boolean isAdEnabled() {
		return adEnabled;
	}

	@Override
	public String getVersionName() {
		return "1.0.0";
	}

	@Override
	public String getPackageName() {
		return "com.brivavan.zuma0";
	}

	@Override
	public String getModel() {
		return System.getProperty("os.name");
	}

	@Override
	public void shareGame() {
		System.out.println("shareGame");
	}

	@Override
	public void shareGameFacebook() {
	}

	@Override
	public void shareGameTwitter() {
	}

	@Override
	public void buy(int index) {
		// no billing here, so as on a device without it: a toast, then the offer wall
		showToast("In-app purchases are not available on this device.");
		// This call only prints here as well, so a purchase attempt ends in two console lines and
		// nothing is bought.
		enterTapJoyOffers();
	}

	@Override
	public void enterTapJoyOffers() {
		System.out.println("enterTapJoyOffers");
	}

	@Override
	public void showEnterShopDialog(String text) {
		System.out.println("dialog: " + text);
	}

	@Override
	public void showToast(String text) {
		System.out.println("toast: " + text);
	}

	@Override
	public void showConfirmDialog(String... s) {
		System.out.println("dialog: " + Arrays.toString(s));
	}

	@Override
	public void notifyEvents(String... s) {
		System.out.println("event: " + Arrays.toString(s));
	}

	@Override
	public void addRewardPoints(int pts) {
		// The toast shows for any amount, but coins change and the archive is saved only for
		// positive amounts: 50 adds 50 coins and saves, while 0 or less changes nothing.
		showToast("You got " + pts + " points!");
		if (pts > 0) {
			// Needs ZumaMain.instance, its game and that game's cover to exist by now, or this
			// throws NullPointerException.
			ZumaMain.instance.game.cover.coins += pts;
			ZumaMain.instance.game.cover.saveArchive();
		}
	}
}
