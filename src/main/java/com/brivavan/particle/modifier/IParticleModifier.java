/*
 * Contract for objects that act on a particle both when it spawns and through its life.
 */
package com.brivavan.particle.modifier;

import com.brivavan.particle.Particle;

/**
 * onInitializeParticle runs once when a particle spawns, onUpdateParticle on every update of its
 * life.
 */
public interface IParticleModifier {
	void onInitializeParticle(Particle p);

	void onUpdateParticle(Particle p);
}
