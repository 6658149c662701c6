/*
 * Listener for the dismiss button of the shop dialog; a click cancels the dialog and does nothing
 * else.
 */
package com.brivavan.zuma0;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final ActivityMessageHandler activityHandler;

	CancelClickListener(ActivityMessageHandler handler) {
		this.activityHandler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
