/*
 * Adds independent uniform offsets in [0, width) and [0, height) to the corner, so spawns fill the
 * box evenly. Here mCenterX and mCenterY hold the corner, not a centre.
 */
package com.brivavan.particle.emitter;

import com.badlogic.gdx.math.MathUtils;

/**
 * Spawns inside the width x height box whose top-left corner is (x, y), the editor's X and Y.
 */
public class RectangleParticleEmitter extends BaseParticleEmitter {
	protected float mWidth, mHeight;

	public RectangleParticleEmitter(float x, float y, float width, float height) {
		super(x, y);
		mWidth = width;
		mHeight = height;
	}

	@Override
	public void getPositionOffset(float[] offset) {
		offset[0] = mCenterX + MathUtils.random(mWidth);
		offset[1] = mCenterY + MathUtils.random(mHeight);
	}
}
