/*
 * Implements SubSys with an empty body for each method shown: initialization, per-frame logic,
 * world and HUD painting, pause and resume, loading from a DataInputStream, saving to a DataBase,
 * clearing, and key and pointer input for the world and the HUD. An instance can stand wherever a
 * SubSys is required, and its methods can be called in any order without any effect.
 */
package com.brivavan.engine;

import com.brivavan.engine.storage.DataBase;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class NullSystem implements SubSys {

	@Override
	public void init() {
	}

	@Override
	public void logic() {
	}

	@Override
	public void paint(Graphics g, float delta, float viewPortFPS) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void load(DataInputStream dis) {
	}

	@Override
	public void save(DataBase db) {
	}

	@Override
	public void pointerPressed(float x, float y, int pointer) {
	}

	@Override
	public void pointerReleased(float x, float y, int pointer) {
	}

	@Override
	public void pointerDragged(float x, float y, int pointer) {
	}

	@Override
	public void paintHUD(Graphics g) {
	}

	@Override
	public void keyDown(int keycode) {
	}

	@Override
	public void keyUp(int keycode) {
	}

	@Override
	public void keyTyped(char character) {
	}

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {
	}

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {
	}

	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {
	}

	@Override
	public void clear() {
	}

}
