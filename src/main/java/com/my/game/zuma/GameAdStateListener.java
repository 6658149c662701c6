/*
 * Watches promotion system state changes and switches ad requests on the ZumaMain instance's
 * handler to match, remembering whether ads were on before the system left state -1.
 */
package com.my.game.zuma;

import com.brivavan.promotion.IPromotionSystemStateListener;

final class GameAdStateListener implements IPromotionSystemStateListener {
    /**
     * Captured only on the move out of state -1, so moves among states 0 to 3 keep that first
     * value; if it was false, returning to -1 re-enables nothing.
     */
    private boolean wasAdEnabled;
    final ZumaGame game;

    GameAdStateListener(ZumaGame zumaGame) {
        this.game = zumaGame;
        this.wasAdEnabled = false;
    }

    // Suspends ad requests while the promotion system is shown and restores them once it closes
    @Override
    public final void stateChanged(int oldState, int newState) {
        if (newState == -1) {
            if (this.wasAdEnabled) {
                ZumaMain.instance.handler.setEnableAdRequest(true);
            }
        } else if (newState == 1
                || newState == 0
                || newState == 2
                || newState == 3) {
            if (oldState == -1) {
                this.wasAdEnabled = ZumaMain.instance.handler.isAdEnabled();
            }
            ZumaMain.instance.handler.setEnableAdRequest(false);
        }
    }
}
