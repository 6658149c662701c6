/*
 * A single no-argument hook with no return value, used by the skeleton animation player.
 */
package com.brivavan.engine.animation.skeleton;

/**
 * Called when the player finishes its action.
 */
public interface SkePlayerCallback {
	public void callback();
}
