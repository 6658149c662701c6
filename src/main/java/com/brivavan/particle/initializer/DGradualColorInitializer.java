/*
 * Hands every new particle one shared DColorChangeModifier, built once in the constructor rather
 * than once per particle.
 */
package com.brivavan.particle.initializer;

import com.brivavan.particle.Particle;
import com.brivavan.particle.modifier.DColorChangeModifier;

/**
 * Gives each new particle a colour that changes from colorBegin to colorEnd (0xRRGGBB) while its
 * life time is between fromTime and toTime.
 */
public class DGradualColorInitializer implements IParticleInitializer {
	private DColorChangeModifier change;

	public DGradualColorInitializer(int colorBegin, int colorEnd, float fromTime, float toTime) {
		change = new DColorChangeModifier(colorBegin, colorEnd, fromTime, toTime);
	}

	@Override
	public void onInitializeParticle(Particle p) {
		p.setColorChanger(change);
	}
}
