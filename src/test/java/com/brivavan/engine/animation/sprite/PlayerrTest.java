/*
 * Exercises the sprite Playerr on the shared .bin. It covers looping an action twice with one
 * finish callback, hurt and collision block queries, saving mid-action and loading into a second
 * player that shares the loaded group, centred painting checked by pixel reads, and a pool of
 * players. The loaded-file cache must be empty only after every user is cleared.
 */
package com.brivavan.engine.animation.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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

public class PlayerrTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder(new java.io.File("target"));

	/** Red (0xff0000) when the pixel at (x,y), y down, of the 800x480 window is red. */
	static int red(int x, int y) {
		// Returns only the red byte, 0 to 255. y is flipped to GL's bottom-up rows.
		return ScreenUtils.getFrameBufferPixels(x, 479 - y, 1, 1, false)[0] & 0xff;
	}

	/** The .bin of the normal player's test: a 16x16 module centred on the frame, two actions. */
	@Test
	public void loopsActionsSavesItsStatePaintsAndPools() throws Throwable {
		final String dir = tmp.getRoot().getPath() + "/";
		com.brivavan.engine.animation.normal.PlayerrTest.writeBin(dir + "walk.bin");
		System.setProperty("user.home", dir);
		TestApp.gl(new Runnable() {
			public void run() {
				Pixmap red = new Pixmap(16, 16, Pixmap.Format.RGBA8888);
				red.setColor(1, 0, 0, 1);
				red.fill();
				PixmapIO.writePNG(Gdx.files.absolute(dir + "img.png"), red);
				Sys.spriteRoot = dir;
				Playerr p = new Playerr(dir + "walk");
				final int[] finished = { 0 };
				p.setFinishCallback(new PlayerCallback() {
					public void callback() {
						finished[0]++;
					}
				});
				// action 0 is frame 0 for 100 ms then frame 1 for 50 ms, played twice at 50 ms a tick
				String frames = "";
				// Each play gives 0, 0, 1, so two plays give 001001. The seventh tick ends the
				// second play, showing frame 0 with a finish count of 1.
				for (int i = 0; i < 7; i++) {
					p.playAction(0, 2);
					frames += p.currentFrameID;
					assertEquals(i == 6 ? 1 : 0, finished[0]);
				}
				assertEquals("0010010", frames);
				assertTrue(p.isEnd() && p.withHurtBlock(1) && !p.withCollisionBlock(1));
				// The current frame 0's area at (0,0) and frame 1's area at (7,7) overlap.
				assertTrue(Playerr.isCollision(p.getCurrFrame().getCollisionAreas(), 0, 0, 0,
						p.getFrame(1).getCollisionAreas(), 7, 7, 1));

				// the state saved mid-action comes back in a second player of the same file
				p.setAction(1, 3);
				// One 50 ms tick into action 1, played three times, before the state is saved.
				p.playAction(1, 3);
				DataBase db = new DataBase("rec/", "walk");
				p.save(db);
				db.storeRec();
				// The path has the .bin suffix here and none above, yet both players get the same
				// ag, so the cache treats them as one file.
				Playerr q = new Playerr(dir + "walk.bin");
				assertSame(p.ag, q.ag);
				try {
					q.load(db.getDataInputStream());
				} catch (java.io.IOException e) {
					throw new RuntimeException(e);
				}
				// The second player reads back action 1, frame 0, currLast 50 and play count 3.
				assertEquals("1 0 50 3", q.currActionId + " " + q.currentFrameID + " " + q.currLast + " " + q.playCount);

				// frame 0 is drawn centred on the given point
				Graphics g = new Graphics();
				g.setScreen(800, 480);
				g.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
				Gdx.gl.glClearColor(0, 0, 0, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				g.begin();
				p.reset();
				p.paint(g, 100, 200);
				g.end();
				// The 16 px module centred on (100,200) covers 92-107 by 192-207. (93,193) and
				// (106,206) are inside it; (90,200) and (100,210) are outside.
				assertEquals("255 255 0 0", red(93, 193) + " " + red(106, 206) + " " + red(90, 200) + " " + red(100, 210));

				// The same pool checks as for the normal player: a second player on demand, and
				// the recycled one returned at action 0.
				PlayerrPool pool = new PlayerrPool(1, dir + "walk");
				Playerr a = pool.getPlayer(), b = pool.getPlayer();
				assertNotSame(a, b);
				a.setAction(1);
				pool.cyclePlayer(a);
				assertSame(a, pool.getPlayer());
				assertEquals(0, a.currActionId);
				pool.clear();
				p.clear();
				q.clear();
				// The cache empties only once the pool, p and q have all released the file.
				assertTrue(Playerr.loadedActionFile.isEmpty());
			}
		});
	}
}
