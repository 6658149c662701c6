/*
 * Records on the activity whether ads are enabled, then shows or hides the banner to match;
 * INVISIBLE keeps the banner's layout space.
 */
package com.brivavan.zuma0;

import android.view.View;

final class AdVisibilityTask implements Runnable {
	final Zuma0Activity activity;
	private final boolean enabled;

	AdVisibilityTask(Zuma0Activity activity, boolean enabled_) {
		this.activity = activity;
		this.enabled = enabled_;
	}

	@Override
	public final void run() {
		this.activity.adEnabled = this.enabled;
		this.activity.adView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
	}
}
