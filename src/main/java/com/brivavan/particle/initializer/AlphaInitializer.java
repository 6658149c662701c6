/*
 * Gives each new particle an opacity drawn uniformly between minAlpha and maxAlpha, and equal
 * bounds give every particle the same opacity.
 */
package com.brivavan.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

public class AlphaInitializer implements IParticleInitializer {
	private float minAlpha, maxAlpha;

	public AlphaInitializer(float minAlpha, float maxAlpha) {
		this.minAlpha = minAlpha;
		this.maxAlpha = maxAlpha;
	}

	@Override
	public void onInitializeParticle(Particle p) {
		p.setAlpha(MathUtils.random(minAlpha, maxAlpha));
	}
}
