/*
 * Hook run once on each new particle to set some of its starting values.
 */
package com.brivavan.particle.initializer;

import com.brivavan.particle.Particle;

public interface IParticleInitializer {
	void onInitializeParticle(Particle p);
}
