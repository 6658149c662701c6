/*
 * Checks how StageApplicationAdapter maps window touches. root is the world stage and HUD the
 * overlay, and each scales the 800x480 window to its 400x240 resolution. Only the world stage also
 * follows the screen scale, the camera position and the limit rectangle. A second test calls the
 * adapter's own touch methods with pinch zoom on and expects a one-finger drag to pan the camera.
 */
package com.brivavan.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.TestApp;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;

public class StageApplicationAdapterTest {

	/** A 400x240 world and HUD shown in the 800x480 test window; it keeps the last touches. */
	static class Game extends StageApplicationAdapter {
		final Vector2 world = new Vector2(), hud = new Vector2();

		public void initGameSettings() {
			Global.setScreenResolution(400, 240);
			Global.setHUDResolution(400, 240);
		}

		public void render(Graphics g) {
		}

		public boolean pTouchDown(float x, float y, int pointer) {
			world.set(x, y);
			return false;
		}

		public void pHUDToucDown(float x, float y, int pointer) {
			hud.set(x, y);
		}
	}

	@Test
	public void touchesReachWorldAndHudInTheirOwnCoordinates() throws Throwable {
		TestApp.gl(new Runnable() {
			public void run() {
				Game game = new Game();
				game.create();
				// Both stages halve window coordinates: (200,100) becomes (100,50).
				game.root.touchDown(200, 100, 0, 0);
				game.HUD.touchDown(200, 100, 0, 0);
				assertEquals(new Vector2(100, 50), game.world);
				assertEquals(new Vector2(100, 50), game.hud);

				// zoomed in twice on a world twice the screen, the camera on its middle (y up, the
				// world hangs down from the screen's top, so y 0 is the world's y 240)
				game.setLimitRect(0, 0, 800, 480);
				game.setScreenScale(2);
				game.setCameraPos(400, 0);
				game.root.touchDown(0, 0, 0, 0);
				// At scale 2 the view is 200x120 world px, centred on world (400,240), so the
				// window corners map to x 300 and 500 and to y 180 and 300.
				assertEquals(new Vector2(300, 180), game.world);
				game.root.touchDown(800, 480, 0, 0);
				assertEquals(new Vector2(500, 300), game.world);
				// the HUD does not move or zoom with the world
				game.HUD.touchDown(800, 0, 0, 0);
				// The HUD still only halves: (800,0) becomes (400,0) whatever the camera does.
				assertEquals(new Vector2(400, 0), game.hud);
			}
		});
	}

	/** With pinch zoom on, one finger drags the world along with it, step by step. */
	@Test
	public void oneFingerDragPansTheCameraByTheFingersMove() throws Throwable {
		TestApp.gl(new Runnable() {
			public void run() {
				Game game = new Game();
				game.create();
				game.setLimitRect(0, 0, 800, 480);
				game.setCameraPos(400, 0);
				game.enablePinchZoom = true;
				game.touchDown(100, 100, 0);
				game.touchDragged(90, 100, 0);
				game.touchDragged(80, 100, 0);
				// The finger moves 20 units left in two steps, in the units these three-argument
				// calls take, and the camera goes the other way by the same 20, from 400 to 420.
				assertEquals(420, game.getCameraPos().x, 0.001f);
			}
		});
	}
}
