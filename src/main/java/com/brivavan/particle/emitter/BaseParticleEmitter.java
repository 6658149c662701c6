/*
 * Stores the point that subclasses add to their spawn offsets, and setCenter moves where later
 * particles are emitted.
 */
package com.brivavan.particle.emitter;

public abstract class BaseParticleEmitter implements IParticleEmitter {
	protected float mCenterX, mCenterY;

	public BaseParticleEmitter(float centerX, float centerY) {
		mCenterX = centerX;
		mCenterY = centerY;
	}

	public void setCenter(float centerX, float centerY) {
		mCenterX = centerX;
		mCenterY = centerY;
	}
}
