/*
 * Passes the single radius as both radii, then overrides spawning to always use the full radius,
 * so points land on the circle rather than inside it.
 */
package com.brivavan.particle.emitter;

import com.badlogic.gdx.math.MathUtils;

/**
 * Spawns on the circle of the given radius around the centre.
 */
public class CircleOutlineParticleEmitter extends CircleParticleEmitter {

	public CircleOutlineParticleEmitter(float centerX, float centerY, float radius) {
		super(centerX, centerY, radius, radius);
	}

	@Override
	public void getPositionOffset(float[] offset) {
		float angle = MathUtils.random(MathUtils.PI2);
		offset[0] = mCenterX + MathUtils.cos(angle) * mRadiusX;
		offset[1] = mCenterY + MathUtils.sin(angle) * mRadiusY;
	}
}
