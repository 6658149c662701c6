/*
 * Animation callback that calls setWild on the scene's blaster when the animation it is attached
 * to finishes.
 */
package com.my.game.zuma;

import com.my.game.zuma.anim.AnimCallback;

final class SetWildCallback2 implements AnimCallback {
    final ZumaScene scene;

    SetWildCallback2(ZumaScene zumaScene) {
        this.scene = zumaScene;
    }

    @Override
    public final void onFinish() {
        scene.blaster.setWild();
    }
}
