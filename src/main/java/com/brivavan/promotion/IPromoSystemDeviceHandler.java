/*
 * Interface through which the promotion code reaches the platform for language, installed
 * packages, reward points, detail pages and exiting.
 */
package com.brivavan.promotion;

/**
 * What the promotion system needs from the device or host game.
 */
public interface IPromoSystemDeviceHandler {

	public int getSystemLanguage();

	public void showDetails(String url);

	public void addRewardPoints(int reward);

	public String[] getInstalledPackages();

	public void prepareFeedbackReward();

	public void exitGame();

	public String getPackageName();

	public String getIMEI();

}
