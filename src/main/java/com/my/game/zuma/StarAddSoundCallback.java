/*
 * Animation callback that plays the staradd sound effect once the animation it is attached to
 * finishes running.
 */
package com.my.game.zuma;

import com.brivavan.android.resource.SoundPlayer;
import com.my.game.zuma.anim.AnimCallback;

final class StarAddSoundCallback implements AnimCallback {
    final ZumaScene scene;

    StarAddSoundCallback(ZumaScene zumaScene) {
        this.scene = zumaScene;
    }

    @Override
    public final void onFinish() {
        SoundPlayer.play("staradd");
    }
}
