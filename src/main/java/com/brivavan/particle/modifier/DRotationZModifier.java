/*
 * Applies the span value directly as the particle's Z rotation, both initially and on each update.
 */
package com.brivavan.particle.modifier;

import com.brivavan.particle.Particle;

public class DRotationZModifier extends BaseSingleValueSpanModifier {

	public DRotationZModifier(float fromRotation, float toRotation, float fromTime, float toTime) {
		super(fromRotation, toRotation, fromTime, toTime);
	}

	@Override
	protected void onSetInitialValue(Particle p, float rotation) {
		p.setRotationZ(rotation);
	}

	@Override
	protected void onSetValue(Particle p, float rotation) {
		p.setRotationZ(rotation);
	}
}
