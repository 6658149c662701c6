/*
 * Listener tied to a PromotionSystem; its stateChanged has an empty body, so state transitions
 * cause no effect here.
 */
package com.brivavan.promotion.ui;

import com.brivavan.promotion.IPromotionSystemStateListener;

final class PromotionStateListener implements IPromotionSystemStateListener {
	
	final PromotionSystem system;

	PromotionStateListener(PromotionSystem system) {
		this.system = system;
	}

	@Override
	public void stateChanged(final int preState, int newState) {
	}

}
