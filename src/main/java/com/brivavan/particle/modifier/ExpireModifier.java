/*
 * Acts only at spawn by drawing one death time between the bounds; its update hook does nothing,
 * so a particle's lifespan is fixed when it is created.
 */
package com.brivavan.particle.modifier;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

/**
 * Gives each spawning particle a life of minLifeTime to maxLifeTime seconds.
 */
public class ExpireModifier implements IParticleModifier {
	private float minLifeTime, maxLifeTime;

	public ExpireModifier(float minLifeTime, float maxLifeTime) {
		this.minLifeTime = minLifeTime;
		this.maxLifeTime = maxLifeTime;
	}

	@Override
	public void onInitializeParticle(Particle p) {
		p.setDeathTime(MathUtils.random(minLifeTime, maxLifeTime));
	}

	@Override
	public void onUpdateParticle(Particle p) {
	}
}
