package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the AdMob SDK's banner (AdMob is not served here): an empty View that loads no ad.
 */
public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/**
	 * loadAd requests nothing, unlike the AdMob SDK, which fetches and shows an ad. The
	 * constructor also ignores the size and the unit id.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
