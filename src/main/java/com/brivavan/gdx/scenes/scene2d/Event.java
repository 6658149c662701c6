/*
 * Only reset changes target, clearing it to null, and a new Event also starts with a null target.
 */
package com.brivavan.gdx.scenes.scene2d;

/**
 * An event sent to listeners; the target is the actor it concerns.
 */
public class Event {
	private Actor target;

	public Actor getTarget() {
		return target;
	}

	public void reset() {
		target = null;
	}
}
