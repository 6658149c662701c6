/*
 * Gives each new particle a rotation drawn uniformly between minRotation and maxRotation, the same
 * range for every particle, and equal bounds fix it.
 */
package com.brivavan.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

/**
 * Sets a random rotation, in degrees.
 */
public class RotationInitializer implements IParticleInitializer {
	private float minRotation, maxRotation;

	public RotationInitializer(float minRotation, float maxRotation) {
		this.minRotation = minRotation;
		this.maxRotation = maxRotation;
	}

	@Override
	public void onInitializeParticle(Particle p) {
		p.setRotation(MathUtils.random(minRotation, maxRotation));
	}
}
