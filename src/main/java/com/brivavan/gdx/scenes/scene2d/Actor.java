/*
 * A minimal actor with public fields and empty act and draw hooks for subclasses to override. hit
 * tests a point in local coordinates, and setScale(scale) writes both axes.
 */
package com.brivavan.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A thing on a stage, with public position, size, scale, rotation and tint.
 */
public class Actor {
	public float x, y;
	public float width, height;
	public float scaleX = 1, scaleY = 1;
	public float rotation;
	public final Color color = new Color(1, 1, 1, 1);

	public void act(float delta) {
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
	}

	/**
	 * x and y are in this actor's own coordinates; returns this actor when the point lies in
	 * (0, 0, width, height).
	 */
	public Actor hit(float x, float y, boolean touchable) {
		// The left and bottom edges count as inside but the right and top edges do not. With width
		// 10, x 0 hits and x 10 misses.
		return x >= 0 && x < width && y >= 0 && y < height ? this : null;
	}

	public void setScale(float scale) {
		setScale(scale, scale);
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}
}
