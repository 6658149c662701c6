/*
 * Counts the particles it colours and keeps the current colour between calls until the count
 * starts a new run.
 */
package com.brivavan.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

/**
 * Gives every run of particleSum new particles one random colour, then picks another.
 */
public class DRandomColorInitializer implements IParticleInitializer {
	private int particleSum;
	private int count;
	private float r, g, b;

	public DRandomColorInitializer(int particleSum) {
		this.particleSum = particleSum;
	}

	@Override
	public void onInitializeParticle(Particle p) {
		// With particleSum 3, particles 0, 3, 6 and so on draw a new colour, and particleSum 0
		// throws ArithmeticException on the integer modulo.
		if (count++ % particleSum == 0) {
			r = MathUtils.random();
			g = MathUtils.random();
			b = MathUtils.random();
		}
		p.setColor(r, g, b);
	}
}
