/*
 * Notified with the previous and the new state on each promotion state change.
 */
package com.brivavan.promotion;

public interface IPromotionSystemStateListener {

	public void stateChanged(int preState, int newState);

}
