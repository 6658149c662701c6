/*
 * Aims each new particle at a fixed speed in a direction that advances round a circle; the angle
 * is instance state shared by every particle this object sets.
 */
package com.brivavan.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

/**
 * Sends each new particle off at lineSpeed pixels per second, the direction turning by
 * radiusSpeed degrees from one particle to the next, so the spray sweeps round a circle.
 */
public class DCircleInitializer implements IParticleInitializer {
	private float lineSpeed;
	private int radiusSpeed;
	private int angle;

	public DCircleInitializer(float lineSpeed, int radiusSpeed) {
		this.lineSpeed = lineSpeed;
		this.radiusSpeed = radiusSpeed;
	}

	@Override
	public void onInitializeParticle(Particle p) {
		// The step happens before use, so the first particle goes out at radiusSpeed degrees, and
		// with 30 the angles run 30, 60, … 330, 0.
		angle = (angle + radiusSpeed) % 360;
		p.setVelocity(MathUtils.cosDeg(angle) * lineSpeed, MathUtils.sinDeg(angle) * lineSpeed);
	}
}
