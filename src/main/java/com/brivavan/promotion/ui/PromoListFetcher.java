/*
 * Requests the promotion list through the system's protocol, then posts a PromoListApplier so
 * libGDX applies the result on its render thread.
 */
package com.brivavan.promotion.ui;

import com.badlogic.gdx.Gdx;

final class PromoListFetcher implements Runnable {

	PromoListFetcher(PromotionSystem system) {
		this.system = system;
	}

	@Override
	public void run() {
		System.out.println("开始获取网络数据...");
		system.protocol.sendRequestPromoList();
		Gdx.app.postRunnable(new PromoListApplier(this));
	}

	final PromotionSystem system;

}
