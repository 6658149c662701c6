/*
 * A single no-argument handler, registered through setOnParticlesDie.
 */
package com.brivavan.particle;

/**
 * Called once when a system's life cycle is spent and its last particle has died.
 */
public interface CatParticleSystem$ParticleSystemDieHandler {
	void handle();
}
