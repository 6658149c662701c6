/*
 * Free-points button of the shop dialog: asks the activity to show the Tapjoy offer wall, then
 * cancels the dialog.
 */
package com.brivavan.zuma0;

import android.content.DialogInterface;

final class TapjoyOffersClickListener implements DialogInterface.OnClickListener {
	final ActivityMessageHandler activityHandler;

	TapjoyOffersClickListener(ActivityMessageHandler handler) {
		this.activityHandler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activityHandler.activity.enterTapJoyOffers();
		dialog.cancel();
	}
}
