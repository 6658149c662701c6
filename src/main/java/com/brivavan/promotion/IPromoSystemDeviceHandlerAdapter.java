package com.brivavan.promotion;

import com.badlogic.gdx.Gdx;

public class IPromoSystemDeviceHandlerAdapter implements IPromoSystemDeviceHandler {


	@Override
	public int getSystemLanguage() {
		return 0;
	}

	@Override
	public void showDetails(String url) {
		System.out.println("enterURL===="+url);
	}

	@Override
	public void addRewardPoints(int reward) {
		
	}

	@Override
	public String[] getInstalledPackages() {
		return new String[]{"com.brivavan.game1","com.brivavan.game2"};
	}

	@Override
	public void prepareFeedbackReward() {
		
	}

	@Override
	public void exitGame() {
		// Closes the whole libGDX application, not only the promotion screen.
		Gdx.app.exit();
	}

	@Override
	public String getPackageName() {
		return "com.dreamstudio.epicdefense";
	}

	@Override
	public String getIMEI() {
		return "123456789123456";
	}

}
