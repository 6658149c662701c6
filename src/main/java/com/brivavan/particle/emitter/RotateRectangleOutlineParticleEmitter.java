/*
 * Adds no behaviour: the constructor passes its four values straight to the outline emitter, so
 * spawning is identical.
 */
package com.brivavan.particle.emitter;

/**
 * The editor's rectangle outline emitter (EmitterDef type 3); its rotate value is
 * not passed on, so it spawns as an unrotated RectangleOutlineParticleEmitter.
 */
public class RotateRectangleOutlineParticleEmitter extends RectangleOutlineParticleEmitter {

	public RotateRectangleOutlineParticleEmitter(float x, float y, float width, float height) {
		super(x, y, width, height);
	}
}
