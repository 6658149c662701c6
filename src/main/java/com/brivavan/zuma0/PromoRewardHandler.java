/*
 * Callback handed to the promotion system that passes rewarded coins to the activity, which shows
 * a toast and credits positive amounts.
 */
package com.brivavan.zuma0;

import com.brivavan.promotion.IPromoSystemRewardHandler;

final class PromoRewardHandler implements IPromoSystemRewardHandler {
	final Zuma0Activity activity;

	PromoRewardHandler(Zuma0Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void rewardCoins(int coins) {
		this.activity.addRewardPoints(coins);
	}
}
