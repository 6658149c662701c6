/*
 * Writes a minimal .bin animation that several tests share, and plays it with the normal Playerr.
 * Frames advance by their durations, the finish callback fires once at the end of the requested
 * play count, setAction notifies listeners, and frames' collision areas are tested against each
 * other by type.
 */
package com.brivavan.engine.animation.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.brivavan.TestApp;
import com.brivavan.engine.Sys;

public class PlayerrTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder(new java.io.File("target"));

	/**
	 * Plain .bin: image "img"; one 16x16 module; frame 0 with a collision area (-8,-8,16,16) of
	 * type 0, frame 1 with a type 1 area (0,0,4,4); action 0 = frame 0 for 100 ms, frame 1 for
	 * 50 ms; action 1 = frame 1.
	 */
	public static void writeBin(String path) throws IOException {
		// Layout: a byte and the image name, then the module count and each module's byte with its
		// x, y, w, h. Next come the frame count and each frame's placements and areas, and last
		// the action count and each action's frame and duration pairs.
		DataOutputStream os = new DataOutputStream(new FileOutputStream(path));
		os.writeByte(1);
		os.writeUTF("img");
		os.writeShort(1);
		os.writeByte(0);
		for (int v : new int[] { 0, 0, 16, 16 })
			os.writeShort(v);
		os.writeByte(0);
		os.writeShort(2);
		// Each frame places module 0 at (-8,-8), which centres the 16x16 module on the frame's
		// origin.
		for (int[] area : new int[][] { { 0, -8, -8, 16, 16 }, { 1, 0, 0, 4, 4 } }) {
			os.writeShort(1);
			for (int v : new int[] { 0, -8, -8 })
				os.writeShort(v);
			os.writeByte(0);
			os.writeByte(1);
			for (int v : area)
				os.writeShort(v);
		}
		os.writeShort(2);
		for (int[] action : new int[][] { { 0, 100, 1, 50 }, { 1, 50 } }) {
			os.writeByte(0);
			// Each pair is a frame id and a duration in ms, so the count is half the array length.
			os.writeShort(action.length / 2);
			for (int v : action)
				os.writeShort(v);
		}
		os.close();
	}

	@Test
	public void playsFramesForTheirDurationsThenCallsBackAndSwitchesActions() throws Throwable {
		final String dir = tmp.getRoot().getPath() + "/";
		writeBin(dir + "walk.bin");
		TestApp.gl(new Runnable() {
			public void run() {
				PixmapIO.writePNG(Gdx.files.absolute(dir + "img.png"), new Pixmap(16, 16, Pixmap.Format.RGBA8888));
				Sys.spriteRoot = dir;
				Playerr p = new Playerr(dir + "walk");
				final int[] changed = { -1 }, finished = { 0 };
				p.addActionChangeListener(new Playerr$ActionChangeListener() {
					public void actionChanged(int actionId) {
						changed[0] = actionId;
					}
				});
				p.setFinishCallback(new PlayerCallback() {
					public void callback() {
						finished[0]++;
					}
				});

				String frames = "";
				for (int i = 0; i < 4; i++) { // 50 ms a tick, once
					p.playAction(0, 1);
					frames += p.currentFrameID;
					assertEquals(i == 3, p.isEnd());
				}
				// Frame 0 lasts 100 ms, which is two ticks, and frame 1 lasts one tick. The fourth
				// tick is past the end of the single play, so it shows frame 0 again and isEnd is
				// true.
				assertEquals("0010", frames);
				assertEquals(1, finished[0]);

				// Taken before the switch, so body is frame 0's type 0 area (-8,-8,16,16).
				CollisionArea[] body = p.getCurrFrame().getCollisionAreas(CollisionArea.COLLISION);
				p.setAction(1);
				assertEquals(1, changed[0]);
				CollisionArea[] hurt = p.getCurrFrame().getCollisionAreas(CollisionArea.HURT);
				assertEquals(4, hurt[0].width, 0);
				// body at (0,0) spans -8 to 8, and hurt at (7,7) spans 7 to 11, so they overlap.
				// At x 20 they do not.
				assertTrue(Playerr.isCollision(body, 0, 0, 0, hurt, 7, 7, 1));
				assertFalse(Playerr.isCollision(body, 0, 0, 0, hurt, 20, 7, 1));
				// The same overlap reports no hit once body's last argument changes from 0 to 1.
				assertFalse(Playerr.isCollision(body, 0, 0, 1, hurt, 7, 7, 1));
			}
		});
	}
}
