/*
 * Checks the touch and pinch handling of the android ApplicationAdapter in a real window. A
 * 400x240 game is drawn into the 800x480 window, so each game pixel covers two window pixels, and
 * touches come back to the game in game coordinates. The test then pinches up to the 1.5 zoom cap
 * and checks both the drawn square and where a touch lands under that zoom.
 */
package com.brivavan.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ScreenUtils;
import com.brivavan.TestApp;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;

public class ApplicationAdapterTest {

	/** A 400x240 game in the 800x480 test window: a red 20x20 square in its middle. */
	static class Game extends ApplicationAdapter {
		final Vector2 down = new Vector2();

		public void initGameSettings() {
			Global.setScreenResolution(400, 240);
		}

		public void render(Graphics g) {
			g.begin();
			g.setColor2D(0xff0000);
			g.fillRect(190, 110, 20, 20);
			g.end();
		}

		public boolean pTouchDown(int x, int y, int pointer, int button) {
			down.set(x, y);
			return false;
		}
	}

	/**
	 * Reads one window pixel. y is given from the top, so 479 - y flips it to GL's bottom-up rows,
	 * and only the first byte, red, is tested.
	 */
	static boolean red(int x, int y) {
		return (ScreenUtils.getFrameBufferPixels(x, 479 - y, 1, 1, false)[0] & 0xff) > 200;
	}

	@Test
	public void drawsTouchesAndPinchZoomsAboutTheMiddle() throws Throwable {
		TestApp.gl(new Runnable() {
			public void run() {
				Game game = new Game();
				game.create();
				game.resize(800, 480);
				game.render();
				// Game pixels 190-209 become window pixels 380-419 and 220-259, so (385,225) is
				// inside the square and (375,215) is outside it.
				assertEquals("true false", red(385, 225) + " " + red(375, 215));
				game.touchDown(200, 100, 0, 0);
				// Window (200,100) halved gives game (100,50).
				assertEquals(new Vector2(100, 50), game.down);

				// the second finger moves away to twice the distance: the zoom eases to its 1.5 cap
				game.touchDown(400, 100, 1, 0);
				game.touchDragged(600, 100, 1);
				game.touchDragged(600, 100, 1);
				for (int i = 0; i < 30; i++)
					game.render();
				assertEquals(1.5f, game.scaleX, 0);
				// At scale 1.5 about the middle (400,240), the 40 window px square grows to 60 px
				// and spans 370-430, so 375 is now red and 365 is not.
				assertEquals("true false", red(375, 215) + " " + red(365, 205));
				game.touchUp(600, 100, 1, 0);
				game.touchUp(200, 100, 0, 0);
				game.touchDown(0, 0, 0, 0);
				// With the zoom kept, window (0,0) maps back through the middle: x 200 -
				// 400/(2*1.5) = 66.7, giving 66, and y 120 - 240/3 = 40.
				assertEquals(new Vector2(66, 40), game.down);
			}
		});
	}
}
