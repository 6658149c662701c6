/*
 * Adds edge and centre helpers on top of libGDX's float rectangle. centerX and centerY use float
 * division, so a width of 5 at x 10 gives a centre of 12.5. right and bottom are the far edges,
 * the ones that inside excludes.
 */
package com.brivavan.engine.util;

/**
 * A rectangle in y-down screen space: (x, y) is the top-left corner, so bottom() is y + height.
 * contains(x, y) is libGDX's, with all four edges inside; inside(x, y) leaves out the right and
 * bottom edges.
 */
public class Rectangle extends com.badlogic.gdx.math.Rectangle {

	public Rectangle() {
	}

	public Rectangle(float x, float y, float width, float height) {
		super(x, y, width, height);
	}

	public float centerX() {
		return x + width / 2;
	}

	public float centerY() {
		return y + height / 2;
	}

	public float right() {
		return x + width;
	}

	public float bottom() {
		return y + height;
	}

	public boolean inside(float px, float py) {
		return Tool.inside(px, py, this);
	}
}
