/*
 * Writes the same three channels at spawn and on each update, so a particle starts at the from
 * colour and then moves toward the to colour inside the time window.
 */
package com.brivavan.particle.modifier;

import com.brivavan.particle.Particle;

/**
 * Moves red, green and blue together and keeps the particle's alpha.
 */
public class ColorModifier extends BaseTripleValueSpanModifier {

	public ColorModifier(float fromRed, float toRed, float fromGreen, float toGreen, float fromBlue, float toBlue, float fromTime, float toTime) {
		super(fromRed, toRed, fromGreen, toGreen, fromBlue, toBlue, fromTime, toTime);
	}

	@Override
	protected void onSetInitialValues(Particle p, float red, float green, float blue) {
		p.setColor(red, green, blue);
	}

	@Override
	protected void onSetValues(Particle p, float red, float green, float blue) {
		p.setColor(red, green, blue);
	}
}
