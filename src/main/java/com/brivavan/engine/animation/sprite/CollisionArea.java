/*
 * A Rectangle tagged with a type code, one of the five constants below. It can be copied, or
 * copied and shifted by an offset.
 */
package com.brivavan.engine.animation.sprite;

import com.brivavan.engine.util.Rectangle;

public class CollisionArea extends Rectangle {
	public static final int COLLISION = 0;
	public static final int HURT = 1;
	public static final int HURT_VERTIGO = 2;
	public static final int HURT_FLY_UP = 3;
	public static final int HURT_FLY_AWAY = 4;
	
	/**
	 * Five colors, as many as the type constants.
	 */
	public static final int[] colors = { 0xFFFFFF00, 0xFFFF0000, 0xFF0000FF, 0xFF00FF00, 0xFFFFFFFF };

	public int type;

	@Override
	public CollisionArea clone() {
		CollisionArea a = new CollisionArea();
		a.x = x;
		a.y = y;
		a.width = width;
		a.height = height;
		a.type = type;
		return a;
	}

	/**
	 * Returns a shifted copy and leaves this area unchanged. Example: an area at (2,3) with
	 * reform(10,-1) gives a copy at (12,2).
	 */
	public CollisionArea reform(int px, int py) {
		CollisionArea a = clone();
		a.x += px;
		a.y += py;
		return a;
	}

	@Override
	public String toString() {
		String s = "[" + x + "," + y + "," + width + "," + height + "]";
		return s;
	}

}
