/*
 * Pulls a particle toward a circle's center while its lifetime is strictly between the start and
 * end times and it lies inside the radius. Otherwise, it removes the pull. Each instance takes a
 * distinct id from a static counter, which keys its entry in the particle's attractions.
 */
package com.brivavan.particle.modifier;

import com.brivavan.engine.Global;
import com.brivavan.particle.Particle;

public class DAttractorModifier implements IParticleModifier {
	private float startTime, endTime, radius, centerX, centerY, strength;
	public int id;
	public static int ATTRACTOR_ID = 0;

	public DAttractorModifier(float centerX, float centerY, float radius, float strength, float fromTime, float toTime) {
		this.centerX = centerX;
		// The y coordinate is flipped against the screen height.
		this.centerY = Global.scrHeight - centerY;
		this.radius = radius;
		// Pre-multiplied by radius, so acceleration is strength times offset over radius. Strength
		// 2, radius 10 and dx 5 give 20*5/100 = 1.
		this.strength = strength * radius;
		startTime = fromTime;
		endTime = toTime;
		this.id = ATTRACTOR_ID++;
	}

	@Override
	public void onInitializeParticle(Particle p) {
	}

	@Override
	public void onUpdateParticle(Particle p) {
		float lifeTime = p.getLifeTime();
		if (lifeTime > startTime && lifeTime < endTime) {

			// Squared distances avoid a square root, and a point exactly on the rim counts as
			// outside.
			if ((centerX - p.getX()) * (centerX - p.getX()) + (centerY - p.getY()) * (centerY - p.getY()) < radius * radius) {
				float ax = strength * (centerX - p.getX()) / (radius * radius);
				float ay = strength * (centerY - p.getY()) / (radius * radius);
				p.addAttraction(id, ax, ay);
			} else {
				p.deleteAttraction(id);
			}

		} else {
			p.deleteAttraction(id);
		}
	}
}
