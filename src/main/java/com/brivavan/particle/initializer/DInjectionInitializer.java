/*
 * Picks a random direction inside the cone and a random speed, then splits the speed into x and y
 * with cosine and sine in degrees.
 */
package com.brivavan.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

/**
 * Sprays particles in a cone: the direction is heading plus or minus half of range (degrees,
 * clockwise from the x axis on screen), the speed from velocityMin to velocityMax.
 */
public class DInjectionInitializer implements IParticleInitializer {
	private float heading, velocityMin, velocityMax, range;

	public DInjectionInitializer(float heading, float velocityMin, float velocityMax, float range) {
		this.heading = heading;
		this.velocityMin = velocityMin;
		this.velocityMax = velocityMax;
		this.range = range;
	}

	@Override
	public void onInitializeParticle(Particle p) {
		// With heading 90 and range 60 the angle falls in 60..120, and range 0 gives exactly
		// heading.
		float angle = heading + MathUtils.random(-range / 2, range / 2);
		float v = MathUtils.random(velocityMin, velocityMax);
		p.setVelocity(MathUtils.cosDeg(angle) * v, MathUtils.sinDeg(angle) * v);
	}
}
