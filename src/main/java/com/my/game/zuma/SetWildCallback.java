/*
 * Animation callback that switches the scene's blaster to wild mode with setWild once its
 * animation finishes.
 */
package com.my.game.zuma;

import com.my.game.zuma.anim.AnimCallback;

final class SetWildCallback implements AnimCallback {
    final ZumaScene scene;

    SetWildCallback(ZumaScene zumaScene) {
        this.scene = zumaScene;
    }

    @Override
    public final void onFinish() {
        this.scene.blaster.setWild();
    }
}
