/*
 * Listener for the confirm dialog's second button, which is added only when four texts are given;
 * a click only cancels the dialog.
 */
package com.brivavan.zuma0;

import android.content.DialogInterface;

final class ConfirmSecondClickListener implements DialogInterface.OnClickListener {
	final ActivityMessageHandler activityHandler;

	ConfirmSecondClickListener(ActivityMessageHandler handler) {
		this.activityHandler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
