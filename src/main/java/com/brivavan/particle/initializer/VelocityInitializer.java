/*
 * Gives each new particle x and y speeds drawn independently, each from its own range, so the
 * spread is a rectangle of velocities rather than a cone of directions.
 */
package com.brivavan.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

/**
 * Sets a random velocity, in pixels per second.
 */
public class VelocityInitializer implements IParticleInitializer {
	private float minVelocityX, maxVelocityX, minVelocityY, maxVelocityY;

	public VelocityInitializer(float minVelocityX, float maxVelocityX, float minVelocityY, float maxVelocityY) {
		this.minVelocityX = minVelocityX;
		this.maxVelocityX = maxVelocityX;
		this.minVelocityY = minVelocityY;
		this.maxVelocityY = maxVelocityY;
	}

	@Override
	public void onInitializeParticle(Particle p) {
		// Equal bounds on one axis fix that component, so 0 and 0 for x keeps particles from
		// drifting sideways.
		p.setVelocity(MathUtils.random(minVelocityX, maxVelocityX), MathUtils.random(minVelocityY, maxVelocityY));
	}
}
