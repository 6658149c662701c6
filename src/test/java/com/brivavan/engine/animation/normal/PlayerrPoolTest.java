/*
 * Checks PlayerrPool built with 1. Asking twice gives two players that share one loaded animation
 * group, a recycled player is returned by the next request reset to action 0, and clear() empties
 * Playerr's loaded-file cache. The .bin comes from PlayerrTest.writeBin, and the image is a blank
 * 16x16 PNG.
 */
package com.brivavan.engine.animation.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.brivavan.TestApp;
import com.brivavan.engine.Sys;

public class PlayerrPoolTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void growsWhenFullReusesRecycledPlayersAndReleasesTheFile() throws Throwable {
		final String dir = tmp.getRoot().getPath() + "/";
		// Written before gl() because plain file output needs no GL. The PNG is written inside the
		// job because PixmapIO goes through Gdx.files.
		PlayerrTest.writeBin(dir + "walk.bin");
		TestApp.gl(new Runnable() {
			public void run() {
				PixmapIO.writePNG(Gdx.files.absolute(dir + "img.png"), new Pixmap(16, 16, Pixmap.Format.RGBA8888));
				Sys.spriteRoot = dir;
				PlayerrPool pool = new PlayerrPool(1, dir + "walk");
				// The second request goes beyond the 1 given to the pool, so it makes another
				// player; both share one ag.
				Playerr a = pool.getPlayer(), b = pool.getPlayer();
				assertNotSame(a, b);
				assertSame(a.ag, b.ag);
				a.setAction(1);
				pool.cyclePlayer(a);
				assertSame(a, pool.getPlayer());
				assertEquals(0, a.currActionId);
				pool.clear();
				assertTrue(Playerr.loadedActionFile.isEmpty());
			}
		});
	}
}
