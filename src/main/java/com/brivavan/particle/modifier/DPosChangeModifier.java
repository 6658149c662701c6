/*
 * Moves an emitter's center around a circle, one degree per update call, and ignores the span
 * value it is given.
 */
package com.brivavan.particle.modifier;

import com.brivavan.particle.Particle;
import com.brivavan.particle.emitter.BaseParticleEmitter;

public class DPosChangeModifier extends BaseSingleValueSpanModifier {
	private float centerX, centerY, radius;
	private int angle;
	private BaseParticleEmitter emitter;

	public DPosChangeModifier(BaseParticleEmitter emitter, float centerX, float centerY, float radius, float fromTime, float toTime) {
		super(0, 0, fromTime, toTime);
		this.emitter = emitter;
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;

	}

	@Override
	protected void onSetInitialValue(Particle p, float rotation) {
	}

	@Override
	protected void onSetValue(Particle p, float rotation) {
		// The angle lives on the modifier, not the particle, so every call for any particle
		// advances it and it wraps within 0 to 359.
		angle = (angle + 1) % 360;

		// Sine for x and cosine for y put angle 0 at centerX, centerY + radius.
		float x = centerX + (float) Math.sin(Math.toRadians(angle)) * radius;
		float y = centerY + (float) Math.cos(Math.toRadians(angle)) * radius;
		emitter.setCenter(x, y);
	}
}
