/*
 * Three calls an Engine makes back to its host: request a repaint, flush pending repaints, and
 * exit.
 */
package com.brivavan.engine;

/**
 * Host canvas that an Engine draws on and exits through.
 */
public interface Platform {
	public void repaint();

	public void serviceRepaints();

	public void exit();
}
