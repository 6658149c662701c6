/*
 * Listener for the first button of the confirm dialog built for message code 10; a click only
 * cancels the dialog.
 */
package com.brivavan.zuma0;

import android.content.DialogInterface;

final class ConfirmCancelClickListener implements DialogInterface.OnClickListener {
	final ActivityMessageHandler activityHandler;

	ConfirmCancelClickListener(ActivityMessageHandler handler) {
		this.activityHandler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
