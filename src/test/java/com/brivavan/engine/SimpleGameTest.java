/*
 * Checks that SimpleGame forwards logic, painting, HUD painting, pointer and key events to its
 * current sub-system. It calls init when a system is set and clear when that system is replaced,
 * and setting a system empties the held keys. Rec logs each call it receives as text, so one
 * string comparison checks both which calls arrived and their order.
 */
package com.brivavan.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brivavan.TestApp;
import com.brivavan.j2me.lcdui.Graphics;

public class SimpleGameTest {
	/** Logs the calls SimpleGame forwards to it. */
	static class Rec extends BaseSystem {
		String log = "";

		public void init() {
			log += "init ";
		}

		public void clear() {
			log += "clear ";
		}

		public void logic() {
			log += "logic ";
		}

		public void paint(Graphics g, float camx, float camy) {
			log += "paint " + (int) camx + "," + (int) camy + " ";
		}

		public void paintHUD(Graphics g) {
			log += "hud ";
		}

		public void pointerPressed(float x, float y, int pointer) {
			log += "press " + (int) x + " ";
		}

		public void keyDown(int keycode) {
			log += "key " + keycode + " ";
		}
	}

	@Test
	public void switchesSubSysAndForwardsLogicPaintAndInputToTheCurrentOne() throws Throwable {
		TestApp.gl(new Runnable() {
			public void run() {
				SimpleGame game = new SimpleGame();
				Graphics g = new Graphics();
				Rec a = new Rec(), b = new Rec();
				// A key is held before the switch. setCurrSys with these arguments must empty
				// pressedKeys and set keyState to 0.
				game.keyPressed(Global.KEY_UP);
				game.setCurrSys(a, -1, true, true, true);
				assertTrue(BaseGame.pressedKeys.isEmpty());
				assertEquals(0, Global.keyState);

				game.logic();
				g.begin();
				game.render(g);
				SimpleGame.shockRemain = 1; // a sideways shake swaps the offsets
				SimpleGame.shockType = SimpleGame.shockType_Hor;
				game.render(g);
				game.renderHUD(g);
				g.end();
				game.pointerPressed(5, 6, 0);
				game.keyDown(7);
				// The second paint logs -2,0 because of the sideways shake, and Global.pressX
				// keeps the x of the last press.
				assertEquals("init logic paint 0,0 paint -2,0 hud press 5 key 7 ", a.log);
				assertEquals(5f, Global.pressX, 0);

				// Replacing a with b calls a's clear. After pause, logic does not reach b, but the
				// pointer press does, and b gets no init with these arguments, so its log holds
				// only the press.
				game.setCurrSys(b, 0, true, false, true);
				game.pause();
				game.logic();
				game.pointerPressed(1, 1, 0);
				assertTrue(a.log.endsWith("clear "));
				assertEquals("press 1 ", b.log);
			}
		});
	}
}
