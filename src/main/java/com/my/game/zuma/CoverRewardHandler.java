/*
 * Passes promotion rewards to the game's promotion system: rewardCoins hands the point count
 * straight to the shared PromotionSystem instance's handler as reward points.
 */
package com.my.game.zuma;

import com.brivavan.promotion.IPromoSystemRewardHandler;
import com.brivavan.promotion.ui.PromotionSystem;

final class CoverRewardHandler implements IPromoSystemRewardHandler {
    final ZumaCover cover;

    CoverRewardHandler(ZumaCover zumaCover) {
        this.cover = zumaCover;
    }

    @Override
    public final void rewardCoins(int points) {
        PromotionSystem
                .getInstance()
                .handler
                .addRewardPoints(points);
    }
}
