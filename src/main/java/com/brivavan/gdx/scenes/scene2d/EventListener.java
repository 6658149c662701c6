/*
 * A single-method contract for delivering an Event to a handler.
 */
package com.brivavan.gdx.scenes.scene2d;

public interface EventListener {
	/** Returns true if the event was handled. */
	public boolean handle(Event event);
}
