/*
 * Single hook for granting the player a number of coins.
 */
package com.brivavan.promotion;

public interface IPromoSystemRewardHandler {

	public void rewardCoins(int coins);

}
