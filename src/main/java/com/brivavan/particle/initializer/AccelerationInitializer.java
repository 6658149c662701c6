/*
 * Draws each axis from its own min-max range, once per particle at spawn. Because
 * Particle.accelerate adds rather than replaces, the result stacks on any acceleration that other
 * initializers set.
 */
package com.brivavan.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

/**
 * Adds a random constant acceleration, in pixels per second squared.
 */
public class AccelerationInitializer implements IParticleInitializer {
	private float minAccelerationX, maxAccelerationX, minAccelerationY, maxAccelerationY;

	public AccelerationInitializer(float minAccelerationX, float maxAccelerationX, float minAccelerationY, float maxAccelerationY) {
		this.minAccelerationX = minAccelerationX;
		this.maxAccelerationX = maxAccelerationX;
		this.minAccelerationY = minAccelerationY;
		this.maxAccelerationY = maxAccelerationY;
	}

	@Override
	public void onInitializeParticle(Particle p) {
		// Example: an x range of -5 to 5 and a y range of 50 to 100 might give (-2, 80), which
		// stays constant for that particle's whole life.
		p.accelerate(MathUtils.random(minAccelerationX, maxAccelerationX), MathUtils.random(minAccelerationY, maxAccelerationY));
	}
}
