/*
 * A single no-argument hook with no return value, used by the sprite animation player.
 */
package com.brivavan.engine.animation.sprite;

/**
 * Called when the player finishes its action.
 */
public interface PlayerCallback {
	public void callback();
}
