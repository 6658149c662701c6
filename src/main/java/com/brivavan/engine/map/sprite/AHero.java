package com.brivavan.engine.map.sprite;

import com.brivavan.engine.Sys;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;

public class AHero extends Role {
    private static final int frameOffsets[][][] = new int[][][] {
    };

    public AHero(int id, Role info, Entity e, PMap m) {
        super(id, info, e, m);
    }

    @Override public void logic() {

    }

    @Override public boolean extraMove(PMap m) {

        int act = anim.currActionId;
        int fId = anim.currentFrameID;
        // frameOffsets is indexed as [action][axis][frame], with axis 0 for x and 1 for y. An
        // action without a row in the table does not move.
        if (act >= frameOffsets.length) {
            return false;
        }
        int x_offset = frameOffsets[act][0][fId];
        int y_offset = frameOffsets[act][1][fId];
        // The step is skipped unless at least one offset is non-zero and the frame is at its
        // Sys.FRAME_PER_MM tick; each axis moves only when its own offset is non-zero.
        if ((x_offset == 0 && y_offset == 0) || (anim.currLast != Sys.FRAME_PER_MM)) {
            return false;
        }
        if (x_offset > 0) {
            moveRight(m, x_offset, false);
        } else if (x_offset < 0) {
            moveLeft(m, -x_offset, false);
        }
        if (y_offset > 0) {
            moveDown(m, y_offset, false);
        } else if (y_offset < 0) {
            moveUp(m, -y_offset, false);
        }
        // The method always returns false, even after moving.
        return false;
    }

}
