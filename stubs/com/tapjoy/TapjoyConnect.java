package com.tapjoy;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Tapjoy SDK (Tapjoy is not served here). Connecting keeps the context; the offer
 * wall is asked for with an intent to the SDK's offers activity, which no app here answers.
 */
public class TapjoyConnect {
	private static TapjoyConnect instance;
	private final Context context;

	private TapjoyConnect(Context context) {
		this.context = context;
	}

	/**
	 * This only keeps the context. appId and secretKey are ignored and no connection is made,
	 * unlike the Tapjoy SDK, which registers the app with its servers.
	 */
	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect(context);
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void showOffers() {
		Intent intent = new Intent().setClassName(context, "com.tapjoy.TJCOffersWebView");
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
