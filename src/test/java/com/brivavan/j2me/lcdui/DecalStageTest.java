/*
 * Loads frame 0 of the normal player's test .bin as decals on an 800x480 DecalStage. Sampling the
 * middle row checks that rendering shows it and that an updater added to the stage moves it
 * between renders. Each pass renders before it updates, so the first row shows the spawn place and
 * the second row shows it after one update.
 */
package com.brivavan.j2me.lcdui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.utils.ScreenUtils;
import com.brivavan.TestApp;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.animation.normal.PlayerrTest;

public class DecalStageTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder(new java.io.File("target"));

	/** Row 240 (the middle) of the 800x480 window from x 380 to 520, every 8 pixels. */
	static String middleRow() {
		// A single row is read, so its order needs no flip.
		byte[] px = ScreenUtils.getFrameBufferPixels(0, 240, 800, 1, false);
		String s = "";
		for (int x = 380; x < 520; x += 8)
			s += (px[x * 4] & 0xff) > 200 ? "R" : ".";
		return s;
	}

	/** Frame 0 of the normal player's test .bin: a red 16x16 module centred on the frame. */
	@Test
	public void showsAFrameAsDecalsThatItsUpdatersMove() throws Throwable {
		final String dir = tmp.getRoot().getPath() + "/";
		PlayerrTest.writeBin(dir + "walk.bin");
		TestApp.gl(new Runnable() {
			public void run() {
				Pixmap red = new Pixmap(16, 16, Pixmap.Format.RGBA8888);
				red.setColor(1, 0, 0, 1);
				red.fill();
				PixmapIO.writePNG(Gdx.files.absolute(dir + "img.png"), red);
				Sys.spriteRoot = dir;
				DecalStage stage = new DecalStage(800, 480);
				// addFrame returns the decals it made. The list is final so that the updater can
				// move the first one.
				final ArrayList decals = stage.addFrame(new Playerr(dir + "walk").getFrame(0), false);
				stage.addUpdater(new Updater() {
					public void update() {
						((Decal) decals.get(0)).translateX(100);
					}
				});
				String[] rows = new String[2];
				for (int i = 0; i < 2; i++) {
					Gdx.gl.glClearColor(0, 0, 0, 1);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
					stage.render();
					rows[i] = middleRow();
					stage.update();
				}
				assertEquals("..RR..............", rows[0]);
				assertEquals("..............RR..", rows[1]);
			}
		});
	}
}
