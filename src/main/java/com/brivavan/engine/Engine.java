/*
 * Declares the callbacks a host Platform drives: setup, a per-frame logic step and paint,
 * lifecycle changes, and raw key and pointer input. setPlatform hands the engine the Platform it
 * calls back through to repaint or exit.
 */
package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Graphics;

/**
 * Main loop contract of a J2ME-style game, driven by its host Platform.
 */
public interface Engine {
	public void init();

	public void logic();

	public void paint(Graphics g);

	public void repaint();

	public void clear();

	public boolean isPaused();

	public void pause();

	public void resume();

	public void stop();

	public void setPlatform(Platform p);

	public void keyPressed(int key);

	public void keyReleased(int key);

	public void pointerPressed(float x, float y, int pid);

	public void pointerDragged(float x, float y, int pid);

	public void pointerReleased(float x, float y, int pid);
}
