/*
 * Builds a plain-text send intent and wraps it in a chooser, so the user picks the target app each
 * time under chooserTitle.
 */
package com.brivavan.util;

import android.app.Activity;
import android.content.Intent;

public class Share {

	/**
	 * Offers the text to the apps that can send it. imagePath is not attached (the game passes none).
	 */
	public static void shareText(Activity activity, String chooserTitle, String subject, String text, String imagePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, chooserTitle));
	}
}
