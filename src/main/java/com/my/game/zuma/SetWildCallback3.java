/*
 * Animation callback that, when its animation ends, puts the scene's blaster into wild mode
 * through setWild.
 */
package com.my.game.zuma;

import com.my.game.zuma.anim.AnimCallback;

final class SetWildCallback3 implements AnimCallback {
    final ZumaScene scene;

    SetWildCallback3(ZumaScene zumaScene) {
        this.scene = zumaScene;
    }

    @Override
    public final void onFinish() {
        scene.blaster.setWild();
    }
}
