/*
 * Sets a particle's alpha from the value supplied by the single-value span base, leaving its red,
 * green and blue unchanged.
 */
package com.brivavan.particle.modifier;

import com.badlogic.gdx.graphics.Color;
import com.brivavan.particle.Particle;

public class AlphaModifier extends BaseSingleValueSpanModifier {

	public AlphaModifier(float fromAlpha, float toAlpha, float fromTime, float toTime) {
		super(fromAlpha, toAlpha, fromTime, toTime);
	}

	@Override
	protected void onSetInitialValue(Particle p, float alpha) {
		// The current color is read first so that only the alpha component is replaced.
		Color c = p.getColor();
		p.setColor(c.r, c.g, c.b, alpha);
	}

	@Override
	protected void onSetValue(Particle p, float alpha) {
		Color c = p.getColor();
		p.setColor(c.r, c.g, c.b, alpha);
	}
}
