/*
 * Subclasses supply update and present, which both take the elapsed time delta, plus pause, resume
 * and dispose hooks.
 */
package com.brivavan.engine;

/**
 * One screen of an application: updated and presented once per frame.
 */
public abstract class Screen {
	public abstract void update(float delta);

	public abstract void present(float delta);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}
