/*
 * Every spawn gets the same offset, the stored point, so all particles start at one spot.
 */
package com.brivavan.particle.emitter;

public class PointParticleEmitter extends BaseParticleEmitter {

	public PointParticleEmitter(float x, float y) {
		super(x, y);
	}

	@Override
	public void getPositionOffset(float[] offset) {
		offset[0] = mCenterX;
		offset[1] = mCenterY;
	}
}
