package com.brivavan.engine;

import com.brivavan.engine.storage.DataBase;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Default SubSys implementation in which every callback does nothing, so a subsystem can extend it
 * and override only the events it handles.
 */
public class BaseSystem implements SubSys {

	@Override
	public void load(DataInputStream din) throws IOException {
		// do nothing
	}

	@Override
	public void init() {
		// do nothing
	}

	@Override
	public void logic() {
		// do nothing
	}

	@Override
	public void paint(Graphics g, float camx, float camy) {
		// do nothing

	}

	@Override
	public void paintHUD(Graphics g) {
		// do nothing
	}

	@Override
	public void clear() {
		// do nothing
	}

	@Override
	public void pointerDragged(float x, float y, int pid) {
		// do nothing
	}

	@Override
	public void pointerPressed(float x, float y, int pid) {
		// do nothing
	}

	@Override
	public void pointerReleased(float x, float y, int pid) {
		// do nothing
	}
	
	@Override
	public void HUDPointerDragged(float x, float y, int pid) {
		// do nothing
	}

	@Override
	public void HUDPointerPressed(float x, float y, int pid) {
		// do nothing
	}

	@Override
	public void HUDPointerReleased(float x, float y, int pid) {
		// do nothing
	}
	
	@Override
	public void pause() {
		// do nothing
	}

	@Override
	public void resume() {
		// do nothing
	}

	@Override
	public void save(DataBase wr) {
		// do nothing
	}

	@Override
	public void keyTyped(char character) {
		// do nothing
		
	}

	@Override
	public void keyUp(int keycode) {
		// do nothing
		
	}

	@Override
	public void keyDown(int keycode) {
		// do nothing
		
	}

}
