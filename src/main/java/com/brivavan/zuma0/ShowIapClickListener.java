/*
 * Buy-points button of the shop dialog: opens the game cover's in-app purchase screen through the
 * activity's ZumaMain, then cancels the dialog.
 */
package com.brivavan.zuma0;

import android.content.DialogInterface;

final class ShowIapClickListener implements DialogInterface.OnClickListener {
	final ActivityMessageHandler activityHandler;

	ShowIapClickListener(ActivityMessageHandler handler) {
		this.activityHandler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activityHandler.activity.zumaMain.game.cover.showIAP();
		dialog.cancel();
	}
}
