/*
 * paint gets the camera offset camx, camy for the scrolled layer, while paintHUD takes none.
 * Pointer input likewise comes in a map variant and a HUD variant. Keys arrive as codes for
 * keyDown and keyUp and as characters for keyTyped. As a Saveable it must also implement load and
 * save.
 */
package com.brivavan.engine;

import com.brivavan.engine.storage.Saveable;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * One game mode driven by SimpleGame: it receives logic, painting and input while it is the
 * current subsystem, and loads and saves its state as a Saveable.
 */
public interface SubSys extends Saveable {
	public void init();

	public void logic();

	public void paint(Graphics g, float camx, float camy);

	public void paintHUD(Graphics g);

	public void clear();

	public void pause();

	public void resume();

	public void pointerPressed(float x, float y, int pointer);

	public void pointerDragged(float x, float y, int pointer);

	public void pointerReleased(float x, float y, int pointer);

	public void HUDPointerPressed(float x, float y, int pointer);

	public void HUDPointerDragged(float x, float y, int pointer);

	public void HUDPointerReleased(float x, float y, int pointer);

	public void keyDown(int keycode);

	public void keyUp(int keycode);

	public void keyTyped(char character);
}
