package com.mobclick.android;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK (Umeng is not served here): events and sessions are
 * dropped.
 */
public class MobclickAgent {

	/**
	 * Every method here has an empty body, whereas Umeng's MobclickAgent records events and
	 * session pauses and resumes.
	 */
	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
