/*
 * Serves as the device handler for the promotion system under test. Tests fill installed to
 * control which packages count as present and read shown for the store pages that were opened,
 * while the language, package name and device id answers stay fixed.
 */
package com.brivavan.promotion;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import com.brivavan.TestApp;
import com.brivavan.engine.Global;
import com.brivavan.promotion.bean.PromoteData;
import com.brivavan.promotion.ui.PromotionSystem;

import promoserver.PromoServer;

/**
 * Starts the promotion server stand-in on a free loopback port, points the client at it, keeps the
 * external files in a fresh folder and starts the demo's promotion system in a GL window, waiting
 * for its fetch.
 */
public class PromoTestSupport implements IPromoSystemDeviceHandler {
	/**
	 * Static so that tests can read what the server recorded, such as its conversions.
	 */
	public static PromoServer server;
	public final Vector<String> installed = new Vector<String>();
	public final Vector<String> shown = new Vector<String>();

	public static PromoTestSupport start() throws Throwable {
		server = new PromoServer(new File("stubs/promoserver"));
		// Port 0 lets the system pick a free port, which is read back for the URL on the next
		// line.
		server.start(0);
		System.setProperty("promo.url", "http://127.0.0.1:" + server.server.getAddress().getPort() + "/PromoteServer/ServletApp");
		System.setProperty("user.home", Files.createTempDirectory("promo").toString());
		final PromoTestSupport handler = new PromoTestSupport();
		TestApp.gl(new Runnable() {
			public void run() {
				Global.setRootSuffix("promote/");
				new PromotionSystem(handler, true);
			}
		});
		// Waits up to ten seconds for the first fetch to set thisGame, but returns whether or not
		// it ever does.
		for (int i = 0; i < 100 && PromoteData.thisGame == null; i++) {
			Thread.sleep(100);
		}
		return handler;
	}

	public int getSystemLanguage() {
		return 0;
	}

	public void showDetails(String url) {
		shown.add(url);
	}

	public void addRewardPoints(int reward) {
	}

	public String[] getInstalledPackages() {
		return installed.toArray(new String[0]);
	}

	public void prepareFeedbackReward() {
	}

	public void exitGame() {
	}

	public String getPackageName() {
		return "com.brivavan.littlesoldiers";
	}

	public String getIMEI() {
		return "123456789123456";
	}
}
