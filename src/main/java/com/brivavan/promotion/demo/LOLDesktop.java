/*
 * Desktop launcher that opens LOLMain in an 800x480 LWJGL3 window. It also acts as LOLMain's
 * device handler and returns fixed values for every device query.
 */
package com.brivavan.promotion.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.brivavan.promotion.IPromoSystemDeviceHandler;

public class LOLDesktop implements IPromoSystemDeviceHandler {

	public static void main(String[] args) {
		LOLDesktop desktop = new LOLDesktop();
		Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
		cfg.setTitle("My Kingdom");
		cfg.setWindowedMode(800, 480);
		new Lwjgl3Application(new LOLMain(desktop), cfg);
	}
	
	@Override
	public void addRewardPoints(int g) {
		
	}

	@Override
	public String getIMEI() {
		return "123456789123456";
	}

	@Override
	public String[] getInstalledPackages() {
		// This fixed list is what GameReward treats as installed, both when checking rewards and
		// when seeding on a first run.
		return new String[]{
				"com.brivavan.1",
				"com.brivavan.2"
		};
	}

	@Override
	public String getPackageName() {
		// GameReward skips the record whose name equals this one.
		return "com.brivavan.littlesoldiers";
	}

	@Override
	public int getSystemLanguage() {
		return 0;
	}

	@Override
	public void exitGame() {
		Gdx.app.exit();
	}

	@Override
	public void showDetails(String enterURL) {
		System.out.println("enterURL====" + enterURL);
	}

	@Override
	public void prepareFeedbackReward() {
		
	}

}
