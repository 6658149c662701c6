/*
 * Plays the door_opening sound when the cover's animation player switches to action 0 or action 2,
 * but only while the cover's state is 1; other actions and states stay silent.
 */
package com.my.game.zuma;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.animation.normal.Playerr$ActionChangeListener;

final class CoverActionListener implements Playerr$ActionChangeListener {
    final ZumaCover cover;

    CoverActionListener(ZumaCover zumaCover) {
        this.cover = zumaCover;
    }

    @Override
    public final void actionChanged(int newAction) {
        if (this.cover.state == 1) {
            if (newAction == 0) {
                SoundPlayer.play("door_opening");
            } else if (newAction == 2) {
                SoundPlayer.play("door_opening");
            }
        }
    }
}
