/*
 * Turns a particle from fromRotation to toRotation inside the time window, with a spawning
 * particle starting at fromRotation, both paths writing through setRotation.
 */
package com.brivavan.particle.modifier;

import com.brivavan.particle.Particle;

public class RotationModifier extends BaseSingleValueSpanModifier {

	public RotationModifier(float fromRotation, float toRotation, float fromTime, float toTime) {
		super(fromRotation, toRotation, fromTime, toTime);
	}

	@Override
	protected void onSetInitialValue(Particle p, float rotation) {
		p.setRotation(rotation);
	}

	@Override
	protected void onSetValue(Particle p, float rotation) {
		p.setRotation(rotation);
	}
}
