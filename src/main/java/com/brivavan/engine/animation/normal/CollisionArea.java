package com.brivavan.engine.animation.normal;

import com.brivavan.engine.util.Rectangle;

/**
 * Rectangle with a type, one of the constants below.
 */
public class CollisionArea extends Rectangle {

	/** Collision-Area type: collision. */
	public static final int COLLISION = 0;
	/** Collision-Area type: hurt. */
	public static final int HURT = 1;
	/** Collision-Area type: hurt,vertigo. */
	public static final int HURT_VERTIGO = 2;
	/** Collision-Area type: hurt,fly up. */
	public static final int HURT_FLY_UP = 3;
	/** Collision-Area type: hurt,fly away. */
	public static final int HURT_FLY_AWAY = 4;
	/** The type of this collision-area. */
	public int type;

	/**
	 * One debug color per type, indexed by type 0..4.
	 */
	public static final int[] colors = { 0xffffff00, 0xffff0000, 0xff0000ff,
			0xff00ff00, 0xffffffff };

	/** Clone. */
	public CollisionArea clone() {
		CollisionArea r = new CollisionArea();
		r.x = x;
		r.y = y;
		r.width = width;
		r.height = height;
		r.type = type;
		return r;
	}

	/** Reform collision area what is transformed by sprite's attrs. */
	public CollisionArea reform(int trans_x, int trans_y) {
		CollisionArea r = clone();
		r.x += trans_x;
		r.y += trans_y;
		return r;
	}

	public String toString() {
		return "[" + x + "," + y + "," + width + "," + height + "]";
	}
}
