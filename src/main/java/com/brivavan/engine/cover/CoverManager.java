/*
 * CoverManager is a BaseSystem whose lifecycle, input, paint, load and save hooks all do nothing.
 * Adding it to the game therefore draws nothing and saves nothing. It only stores the SimpleGame
 * passed in and an integer state set through setState.
 */
package com.brivavan.engine.cover;

import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class CoverManager extends BaseSystem {

	/**
	 * Inside this class the state is written only by setState and never read.
	 */
	public int state;
	// 総控
	public SimpleGame game;

	public CoverManager(SimpleGame game) {
		this.game = game;
	}

	/**
	 * The HUD pointer handlers and the pointer handlers further down both ignore their coordinates
	 * and pointer id.
	 */
	@Override
	public void HUDPointerDragged(float x, float y, int id) {
	}

	@Override
	public void HUDPointerPressed(float x, float y, int id) {
	}

	@Override
	public void HUDPointerReleased(float x, float y, int id) {
	}

	@Override
	public void clear() {
	}

	@Override
	public void init() {
	}

	@Override
	public void load(DataInputStream dis) {
	}

	@Override
	public void logic() {
	}

	public void paint(Graphics g) {
	}

	@Override
	public void paintHUD(Graphics g) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void pointerDragged(float x, float y, int id) {
	}

	@Override
	public void pointerPressed(float x, float y, int id) {
	}

	@Override
	public void pointerReleased(float x, float y, int id) {
	}

	@Override
	public void resume() {
	}

	@Override
	public void save(DataBase db) {
	}

	public void setState(int state) {
		this.state = state;
	}


}
