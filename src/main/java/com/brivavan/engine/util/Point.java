/*
 * A mutable integer point. The no-argument constructor leaves it at (0, 0), and translate shifts
 * it in place.
 */
package com.brivavan.engine.util;

public class Point {
	public int x, y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void translate(int dx, int dy) {
		x += dx;
		y += dy;
	}
}
