/*
 * Abstract engine base that records pointer and key input in static state, mostly in Global, and
 * hands painting to the subclass through render. Scene and HUD pointer events are tracked
 * separately, each keeping press, current, last and release coordinates. Key events are first
 * passed through Global.standardKey. The code is then kept in an ordered list of held keys and as
 * a bit in curKeyCode, and Global.keyState shows the most recently pressed key that is still held.
 * Because these fields are static, all instances share the same key state.
 */
package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Graphics;

import java.util.Vector;

public abstract class BaseGame implements Engine {
	
	/**
	 * Each constant is a distinct bit, so several held keys can coexist in curKeyCode; KEY_NULL is
	 * what convertKey returns for unmapped codes.
	 */
	public final static int KEY_0 = 0x0001;
	public final static int KEY_1 = 0x0002;
	public final static int KEY_2 = 0x0004;
	public final static int KEY_3 = 0x0008;
	public final static int KEY_4 = 0x0010;
	public final static int KEY_5 = 0x0020;
	public final static int KEY_6 = 0x0040;
	public final static int KEY_7 = 0x0080;
	public final static int KEY_8 = 0x0100;
	public final static int KEY_9 = 0x0200;
	public final static int KEY_STAR = 0x0400;
	public final static int KEY_POUND = 0x0800;
	public final static int KEY_UP = 0x1000;
	public final static int KEY_DOWN = 0x2000;
	public final static int KEY_LEFT = 0x4000;
	public final static int KEY_RIGHT = 0x8000;
	public final static int KEY_FIRE = 0x10000;
	public final static int KEY_SOFT_RIGHT = 0x20000;
	public final static int KEY_SOFT_LEFT = 0x40000;
	public final static int KEY_NULL = 0x80000;

	public static boolean keyPressed;
	public static int curKeyCode = 0;
	/**
	 * Integer key codes in press order, without duplicates; reverseKeyState reads its last
	 * element.
	 */
	static Vector pressedKeys = new Vector();

	public abstract void render(Graphics g);
	
	/**
	 * Scene size starts equal to screen size, so Global.scrWidth and scrHeight must already be set
	 * when a game is constructed.
	 */
	public BaseGame() {
		Global.sceneWidth=Global.scrWidth;
		Global.sceneHeight=Global.scrHeight;
	}

	@Override
	public void paint(Graphics g) {
		render(g);
	}

	@Override
	public void pointerDragged(float x, float y, int pid) {
		// The previous current position becomes the last one before being overwritten, so last to
		// current is the most recent drag step.
		Global.lastX = Global.currX;
		Global.lastY = Global.currY;
		Global.currX = (float)x;
		Global.currY = (float)y;
		Global.dragged = true;
	}

	@Override
	public void pointerPressed(float x, float y, int pid) {
		Global.pressX = (float)x;
		Global.pressY = (float)y;
		Global.currX = (float)x;
		Global.currY = (float)y;
		// dragged is cleared on each press, so a press with no drag events in between leaves it
		// false.
		Global.dragged = false;
		Global.pointerPressed = true;
	}

	@Override
	public void pointerReleased(float x, float y, int pid) {
		Global.releaseX = (float)x;
		Global.releaseY = (float)y;
		// -1 in current coordinates marks that no pointer is down.
		Global.currX = -1f;
		Global.currY = -1f;
		Global.pointerPressed = false;	
	}
	
	public void HUDPointerDragged(float x, float y, int pid) {
		Global.HUDlastX = Global.HUDcurrX;
		Global.HUDlastY = Global.HUDcurrY;
		Global.HUDcurrX = (float)x;
		Global.HUDcurrY = (float)y;
	}
	public void HUDPointerPressed(float x, float y, int pid) {
		Global.HUDpressX = (float)x;
		Global.HUDpressY = (float)y;
		Global.HUDcurrX = (float)x;
		Global.HUDcurrY = (float)y;
	}
	public void HUDPointerReleased(float x, float y, int pid) {
		Global.HUDReleasedX = (float)x;
		Global.HUDReleasedY = (float)y;
		Global.HUDcurrX = -1f;
		Global.HUDcurrY = -1f;	
	}
	

	// maps standard key codes to key bit flags
	protected int convertKey(int keyCode) {
		// Negative codes map to direction, fire and soft keys, 48 to 57 map to the digit keys, and
		// 42 and 35 map to star and pound. For example, -1 gives KEY_UP (0x1000).
		switch (keyCode) {
		case -1:
			return KEY_UP;
		case -2:
			return KEY_DOWN;
		case -3:
			return KEY_LEFT;
		case -4:
			return KEY_RIGHT;
		case -5:
			return KEY_FIRE;
		case -6:
			return KEY_SOFT_LEFT;
		case -7:
			return KEY_SOFT_RIGHT;
		
		case 48:
			return KEY_0;
		case 49:
			return KEY_1;
		case 50:
			return KEY_2;
		case 51:
			return KEY_3;
		case 52:
			return KEY_4;
		case 53:
			return KEY_5;
		case 54:
			return KEY_6;
		case 55:
			return KEY_7;
		case 56:
			return KEY_8;
		case 57:
			return KEY_9;

		case 42:
			return KEY_STAR;
		case 35:
			return KEY_POUND;
		}
		return KEY_NULL;
	}

	

	/**

	 * 此方法将被废弃

	 * 

	 * @param key

	 */

	@Override
	@Deprecated
	public void keyPressed(int key) {
		key = Global.standardKey(key);

		keyPressed = true;

		// While scanning, the key goes only to Global.scanKey: keyPressed is still set, but the
		// held list and bit mask are left alone.
		if (Global.scaning) {

			Global.scanKey = key;

			return;

		}
		
		Integer i = new Integer(key);
		if (!pressedKeys.contains(i)) {
			pressedKeys.addElement(i);
		}
		Global.keyState = key;
		// For example, holding standardized keys -1 then -5 gives 0x1000 | 0x10000 = 0x11000;
		// releasing -1 leaves 0x10000.
		curKeyCode |= convertKey(key);
		

	}

	/**

	 * 此方法将被废弃

	 * 

	 * @param key

	 */

	@Override
	@Deprecated
	public void keyReleased(int key) {
		key = Global.standardKey(key);

		// Clears only this key's bit; other held keys stay set.
		curKeyCode &= ~convertKey(key);		
		pressedKeys.removeElement(new Integer(key));
		reverseKeyState();
	}

	/**
	 * After a release, keyState falls back to the latest key still held; with none left,
	 * Global.resetKeyState is called.
	 */
	public void reverseKeyState() {
		if (!pressedKeys.isEmpty()) {
			Global.keyState = ((Integer) pressedKeys.lastElement())
					.intValue();
		} else {
			Global.resetKeyState();
		}
	}
}
