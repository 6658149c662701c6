/*
 * Adds no behaviour: the constructor passes its four values straight to the box emitter, so
 * spawning is identical.
 */
package com.brivavan.particle.emitter;

/**
 * The editor's rectangle emitter (EmitterDef type 4); its rotate value is
 * not passed on, so it spawns as an unrotated RectangleParticleEmitter.
 */
public class RotateRectangleParticleEmitter extends RectangleParticleEmitter {

	public RotateRectangleParticleEmitter(float x, float y, float width, float height) {
		super(x, y, width, height);
	}
}
