/*
 * A rectangle tagged with an int type, where the constants give the type values; clone copies
 * position, size and type, and reform builds on it to return a shifted copy.
 */
package com.brivavan.engine.animation.skeleton;

import com.brivavan.engine.util.Rectangle;

public class CollisionArea extends Rectangle {

    public static final int COLLISION = 0;

    public static final int HURT = 1;

    public static final int HURT_VERTIGO = 2;

    public static final int HURT_FLY_UP = 3;
    public static final int HURT_FLY_AWAY = 4;

    public static final int[] colors = {0xffffff00, 0xffff0000, 0xff0000ff,
            0xff00ff00, 0xffffffff};
    public int type;

    public CollisionArea() {
        super();
    }

    public CollisionArea clone() {
        CollisionArea curArea = new CollisionArea();
        curArea.x = x;
        curArea.y = y;
        curArea.width = width;
        curArea.height = height;
        curArea.type = type;
        return curArea;
    }

    /**
     * Only the copy moves: an area at (2,3) reformed with (10,5) returns one at (12,8), and this
     * one stays at (2,3).
     */
    public CollisionArea reform(int curX, int curY) {
        CollisionArea curArea = clone();
        curArea.x += curX;
        curArea.y += curY;
        return curArea;
    }

    public String toString() {
        return "[" + x + "," + y + "," + width + "," + height + "]";
    }

}
