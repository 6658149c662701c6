package com.brivavan.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class Share {

	/**
	 * Offers the text to the apps that can send it; an image file is attached when imagePath is not
	 * empty.
	 */
	public static void shareText(Activity activity, String chooserTitle, String subject, String text, String imagePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		if (imagePath.length() > 0) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, chooserTitle));
	}
}
