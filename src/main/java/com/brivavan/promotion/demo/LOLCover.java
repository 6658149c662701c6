/*
 * A SimpleGame subsystem that holds a screen state. Every lifecycle and input callback is empty.
 * logic and paint only branch on the state and do nothing in any branch.
 */
package com.brivavan.promotion.demo;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.SubSys;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class LOLCover implements SubSys {
	public SimpleGame game;

	/**
	 * Starts at 0, which is STATE_LOGO. STATE_RECORDSELECT and STATE_LEVELSELECT have no case in
	 * either switch.
	 */
	public int state;
	public static final int STATE_LOGO = 0;
	public static final int STATE_MAINMENU = 1;
	public static final int STATE_HELP = 2;
	public static final int STATE_ABOUT = 3;
	public static final int STATE_SHOP = 4;
	public static final int STATE_RECORDSELECT = 5;
	public static final int STATE_LEVELSELECT = 6;

	public LOLCover(SimpleGame game) {
		this.game = game;
	}

	@Override
	public void load(DataInputStream dis) {

	}

	@Override
	public void save(DataBase db) {

	}

	@Override
	public void clear() {
		
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void init() {

	}

	@Override
	public void logic() {
		switch (state) {
		case STATE_LOGO:
			break;
		case STATE_MAINMENU:

			break;
		case STATE_HELP:
			break;
		case STATE_ABOUT:
			break;
		case STATE_SHOP:
			break;

		}
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		switch (state) {
		case STATE_LOGO:
			break;
		case STATE_MAINMENU:

			break;
		case STATE_HELP:
			break;
		case STATE_ABOUT:
			break;
		case STATE_SHOP:
			break;

		}
	}

	/**
	 * Same mapping as BaseStage, but with the 800x480 size fixed. For example, (800,480) becomes
	 * (40,-24) and (400,240) becomes (0,0).
	 */
	public Vector2 gdxCoordinateToBox2D(float x, float y) {
		return new Vector2(x / 10f - 40, 24 - y / 10);
	}

	@Override
	public void paintHUD(Graphics g) {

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
	public void pointerPressed(float x, float y, int pointer) {

	}

	@Override
	public void pointerReleased(float x, float y, int pointer) {

	}

	@Override
	public void pointerDragged(float x, float y, int pointer) {

	}

	@Override
	public void keyUp(int keycode) {

	}

	@Override
	public void keyDown(int keycode) {

	}

	@Override
	public void keyTyped(char character) {

	}

}
