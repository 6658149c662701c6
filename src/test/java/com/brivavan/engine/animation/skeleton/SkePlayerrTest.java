/*
 * Plays the shared test .bin with SkePlayerr. The test checks that the listener hears the action
 * change and the finish callback, that playBack steps one frame back and clears the end state, and
 * that save and load through DataBase restore the action, frame, currLast and play count.
 * paintActor must draw the red module scaled about the actor's position, and clearing the player
 * must empty the loaded-file cache.
 */
package com.brivavan.engine.animation.skeleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;
import com.brivavan.TestApp;
import com.brivavan.engine.Sys;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.j2me.lcdui.Graphics;

public class SkePlayerrTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder(new java.io.File("target"));

	/** The .bin of the normal player's test: a 16x16 module centred on the frame, two actions. */
	@Test
	public void playsTellsListenersAndCallbackStepsBackSavesAndPaints() throws Throwable {
		final String dir = tmp.getRoot().getPath() + "/";
		com.brivavan.engine.animation.normal.PlayerrTest.writeBin(dir + "walk.bin");
		// Set before any DataBase exists, so that paths resolved from user.home land in the
		// temporary folder.
		System.setProperty("user.home", dir);
		TestApp.gl(new Runnable() {
			public void run() {
				Pixmap red = new Pixmap(16, 16, Pixmap.Format.RGBA8888);
				red.setColor(1, 0, 0, 1);
				red.fill();
				PixmapIO.writePNG(Gdx.files.absolute(dir + "img.png"), red);
				Sys.spriteRoot = dir;
				SkePlayerr p = new SkePlayerr(dir + "walk");
				final String[] heard = { "" };
				p.addActionChangeListener(new SkePlayerr.ActionChangeListener() {
					public void actionChanged(int actionId) {
						heard[0] += "action" + actionId;
					}
				});
				p.setFinishCallback(new SkePlayerCallback() {
					public void callback() {
						heard[0] += " end";
					}
				});
				// Here the play count goes to setAction, and playAction takes no arguments.
				p.setAction(0, 1);
				String frames = "";
				for (int i = 0; i < 4; i++) { // 50 ms a tick: frame 0 lasts 100 ms, frame 1 50 ms
					p.playAction();
					frames += p.currentFrameID;
				}
				assertEquals("0010", frames);
				// setAction(0, 1) notifies the listener once, then the end of the play fires the
				// callback once, in that order.
				assertEquals("action0 end", heard[0]);
				assertTrue(p.isEnd());
				p.playBack();
				// One step back from the end lands on frame 1, the last frame of action 0.
				assertEquals(1, p.currentFrameID);
				assertFalse(p.isEnd());
				// Frame 0's area at (0,0) and frame 1's 4x4 area at (7,7) overlap.
				assertTrue(SkePlayerr.isCollision(p.getFrame(0).collides, 0, 0, 0, p.getCurrFrame().collides, 7, 7, 1));

				DataBase db = new DataBase("rec/", "ske");
				p.save(db);
				db.storeRec();
				p.setAction(1);
				try {
					p.load(db.getDataInputStream());
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				// load overrides the setAction(1) made after saving and restores action 0, frame
				// 1, currLast 50 and play count 1.
				assertEquals("0 1 50 1", p.currActionId + " " + p.currentFrameID + " " + p.currLast + " " + p.playCount);

				// the actor's place and scale add to the point given; frame 1 is drawn centred there
				Graphics g = new Graphics();
				g.setScreen(800, 480);
				g.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
				Gdx.gl.glClearColor(0, 0, 0, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				p.x = 50;
				p.setScale(2);
				g.begin();
				// The point is 50 plus the actor's x of 50, so 100. Scale 2 makes the 16 px module
				// 32 px, from 84 to 115. Sampling every 4 px from 80 gives one dark sample on each
				// side.
				p.paintActor(g, 50, 200);
				g.end();
				// Read with flipY, so rows count from the top, and pixel (x,200) starts at byte
				// (200*800 + x)*4, its red channel.
				byte[] px = ScreenUtils.getFrameBufferPixels(0, 0, 800, 480, true);
				String row = "";
				for (int x = 80; x < 120; x += 4)
					row += (px[(200 * 800 + x) * 4] & 0xff) > 200 ? "#" : ".";
				assertEquals(".########.", row);

				p.clear();
				assertTrue(SkePlayerr.loadedActionFile.isEmpty());
			}
		});
	}
}
