/*
 * A single no-argument hook with no return value, used by the normal animation player.
 */
package com.brivavan.engine.animation.normal;

/**
 * Called when the player finishes its action.
 */
public interface PlayerCallback {
	public void callback();
}
