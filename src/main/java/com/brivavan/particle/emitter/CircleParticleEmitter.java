/*
 * Picks a random angle and a random radius fraction, then scales the cosine and sine by the two
 * radii, which gives an ellipse when they differ.
 */
package com.brivavan.particle.emitter;

import com.badlogic.gdx.math.MathUtils;

/**
 * Spawns inside the ellipse of radii radiusX, radiusY around the centre.
 */
public class CircleParticleEmitter extends BaseParticleEmitter {
	protected float mRadiusX, mRadiusY;

	public CircleParticleEmitter(float centerX, float centerY, float radiusX, float radiusY) {
		super(centerX, centerY);
		mRadiusX = radiusX;
		mRadiusY = radiusY;
	}

	@Override
	public void getPositionOffset(float[] offset) {
		float angle = MathUtils.random(MathUtils.PI2);
		// The square root of a uniform value spreads points evenly over the area; a plain uniform
		// fraction would crowd them near the centre. Example: a draw of 0.25 gives r 0.5.
		float r = (float) Math.sqrt(MathUtils.random());
		offset[0] = mCenterX + MathUtils.cos(angle) * mRadiusX * r;
		offset[1] = mCenterY + MathUtils.sin(angle) * mRadiusY * r;
	}
}
