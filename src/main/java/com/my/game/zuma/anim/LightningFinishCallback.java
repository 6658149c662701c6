/*
 * Keeps a lightning reference for an animation callback; finishing runs no action.
 */
package com.my.game.zuma.anim;

final class LightningFinishCallback implements AnimCallback{
	final Lightning lightning;

    LightningFinishCallback(Lightning lightning1)
    {
        lightning = lightning1;
    }

    @Override
    public final void onFinish()
    {
    }
}
