/*
 * Walks a random distance along the perimeter, going clockwise on screen from the top-left corner,
 * so each edge gets points in proportion to its length. The result is then shifted by the stored
 * corner.
 */
package com.brivavan.particle.emitter;

import com.badlogic.gdx.math.MathUtils;

/**
 * Spawns on the border of the width x height box whose top-left corner is (x, y).
 */
public class RectangleOutlineParticleEmitter extends RectangleParticleEmitter {

	public RectangleOutlineParticleEmitter(float x, float y, float width, float height) {
		super(x, y, width, height);
	}

	@Override
	public void getPositionOffset(float[] offset) {
		// a random point along the perimeter: top, right, bottom, then left edge
		float d = MathUtils.random(2 * (mWidth + mHeight));
		// Example: width 10, height 4, d 17. This passes the top (10) and the right edge (4),
		// leaving d 3 on the bottom edge at x 7.
		if (d < mWidth) {
			offset[0] = d;
			offset[1] = 0;
		} else if ((d -= mWidth) < mHeight) {
			offset[0] = mWidth;
			offset[1] = d;
		} else if ((d -= mHeight) < mWidth) {
			offset[0] = mWidth - d;
			offset[1] = mHeight;
		} else {
			// The left edge runs upward from the bottom, closing the walk at (0, 0).
			offset[0] = 0;
			offset[1] = mHeight - (d - mWidth);
		}
		offset[0] += mCenterX;
		offset[1] += mCenterY;
	}
}
