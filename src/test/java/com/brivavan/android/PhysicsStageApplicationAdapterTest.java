/*
 * Drives the demo editor world through PhysicsStageApplicationAdapter using the input processor
 * the shell installs, so touches follow the same path as real window input. Pixel reads check that
 * the box is drawn at the centre, that a two-finger spread brings the camera's zoom value to 0.5
 * and doubles the box, and that a one-finger drag moves the camera by the finger's move times the
 * zoom.
 */
package com.brivavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.brivavan.TestApp;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.physics.CatWorld;
import com.brivavan.physics.PhysicsWorldBuilder;
import com.brivavan.physics.worldeditor.data.DataManager;

public class PhysicsStageApplicationAdapterTest {

	/** README's example: an editor world (a red 32 px box at 400,240) in the pan and zoom shell. */
	static class PhysicsDemo extends PhysicsStageApplicationAdapter {
		CatWorld world;

		public void initGameSettings() {
			setEnablePinchZoom(true);
			DataManager data = DataManager.createWorldData("com/brivavan/physics/world.pw");
			PhysicsWorldBuilder builder = new PhysicsWorldBuilder();
			builder.buffWorld(data);
			world = builder.buildWorld(data.getBody(0), true);
		}

		public void step() {
			// Steps the physics by the frame time that Gdx.graphics reports.
			world.step(Gdx.graphics.getDeltaTime());
		}

		public void render(Graphics g) {
			g.begin();
			world.draw(g);
			g.end();
		}
	}

	static boolean red(int x, int y) {
		// glReadPixels counts rows from the bottom, but row 240 of a 480-high window is the middle
		// either way. A pixel counts as red only with high red and low green, so white or yellow
		// does not count.
		ByteBuffer px = ByteBuffer.allocateDirect(4);
		Gdx.gl.glReadPixels(x, y, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, px);
		return (px.get(0) & 0xff) > 200 && (px.get(1) & 0xff) < 50;
	}

	@Test
	public void drawsTheWorldPinchZoomsAndPans() throws Throwable {
		TestApp.gl(new Runnable() {
			public void run() {
				// Set before the demo is created so that the world file's sprites are looked up
				// under this root.
				Sys.spriteRoot = "com/brivavan/physics/";
				PhysicsDemo demo = new PhysicsDemo();
				demo.create();
				demo.resize(800, 480);
				demo.render();
				// A 32 px box centred at 400 spans 384-416, so 400 is red and 380 is not.
				assertTrue("box drawn at the centre", red(400, 240) && !red(380, 240));

				// window input: two fingers 200 px apart spread to 400 px, zoom eases to 2 meanwhile
				InputProcessor in = Gdx.input.getInputProcessor();
				// The fingers start 200 px apart and end 400 px apart, a factor of 2. The camera's
				// zoom value is its reciprocal, 0.5, once the 45 frames below have let the easing
				// finish.
				in.touchDown(300, 240, 0, 0);
				in.touchDown(500, 240, 1, 0);
				in.touchDragged(600, 240, 1);
				in.touchDragged(700, 240, 1);
				in.touchDragged(700, 240, 1);
				for (int i = 0; i < 45; i++)
					demo.render();
				in.touchUp(700, 240, 1, 0);
				in.touchUp(300, 240, 0, 0);
				assertEquals(0.5f, demo.camera.zoom, 0.001f);
				demo.render();
				// At zoom 0.5 the box is 64 px wide, 368-432, so 370 is red and 330 is not.
				assertTrue("box twice as big", red(370, 240) && !red(330, 240));

				// one finger drags 200 px left: the world follows it, the camera moves 100 world px
				in.touchDown(400, 240, 0, 0);
				in.touchDragged(200, 240, 0);
				in.touchUp(200, 240, 0, 0);
				// A 200 px drag at zoom 0.5 is 100 world px. The camera moves opposite to the
				// finger, from 400 to 500.
				assertEquals(500, demo.camera.position.x, 0.001f);
				demo.render();
				// With the camera at 500, the box at world x 400 is 100 world px, or 200 window
				// px, left of the centre.
				assertTrue("box now at x 200", red(200, 240) && !red(400, 240));
			}
		});
	}
}
