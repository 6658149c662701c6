/*
 * Implementations write into the caller's two-element array instead of returning a new one.
 */
package com.brivavan.particle.emitter;

public interface IParticleEmitter {
	/**
	 * Writes a spawn position, relative to the system's position, into offset[0] and offset[1].
	 */
	void getPositionOffset(float[] offset);
}
