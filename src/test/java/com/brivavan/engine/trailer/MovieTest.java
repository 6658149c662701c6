/*
 * Writes a .scene file by hand and plays it as a Movie through ScFuncLib.playMovie inside a
 * SimpleGame. The test checks that the movie becomes the current subsystem, stops on its dialog
 * until fire is pressed, raises the splash effect, follows its layer and hands control back to the
 * map manager. The loop presses fire only while a text box is open, and stops at 100 frames so
 * that a movie that never ends still ends the test.
 */
package com.brivavan.engine.trailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brivavan.TestApp;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.map.MapManagerTest;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.j2me.lcdui.Graphics;

public class MovieTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder(new java.io.File("target"));

	/**
	 * intro.scene, 20 frames, no map: one layer (sprite walk) moving from (0,0) to (40,20); a dialog
	 * at frame 5 and a flash-and-shake effect at frame 10; a trailer camera over frames 0-9, then a
	 * half-size camera following the layer.
	 */
	static void writeScene(String path) throws IOException {
		DataOutputStream os = new DataOutputStream(new FileOutputStream(path));
		// The fields must come in the order the Movie reader expects: frame count, map name, then
		// layers, events and cameras.
		os.writeShort(20);
		os.writeUTF("");
		os.writeByte(1);
		os.writeByte(1);
		os.writeShort(0);
		os.writeShort(21);
		os.writeShort(2);
		for (int v : new int[] { 0, 0, 0, 0, 40, 20, 1, 20 })
			os.writeShort(v);
		os.writeUTF("walk");
		// Two events follow, each opening with a type byte.
		os.writeByte(2);
		os.writeByte(0); // dialog
		os.writeShort(5);
		os.writeByte(0);
		os.writeByte(0);
		os.writeUTF("Look!");
		os.writeByte(1); // effect
		os.writeShort(10);
		os.writeInt(0xffffffff);
		os.writeInt(0xff000000);
		// This 4 is the value the test later expects as the highest splashRemain.
		os.writeInt(4);
		os.writeBoolean(true);
		os.writeBoolean(true);
		os.writeInt(6);
		// Two cameras: TRAILER over frames 0 to 9, then FOCUS.
		os.writeByte(2);
		os.writeByte(Camera.TRAILER);
		for (int v : new int[] { 30, 30 })
			os.writeByte(v);
		for (int v : new int[] { 0, 9, 100, 100, 0, 0, 90, 0 })
			os.writeShort(v);
		os.writeByte(Camera.FOCUS);
		for (int v : new int[] { 30, 30 })
			os.writeByte(v);
		for (int v : new int[] { 10, 20, 50, 50 })
			os.writeShort(v);
		// The closing zero byte comes after the cameras.
		os.writeByte(0);
		os.close();
	}

	/** The movie takes over, holds on its dialog until closed, fires its effect and hands back. */
	@Test
	public void playsASceneWithItsDialogAndEffectToTheEnd() throws Throwable {
		final String dir = tmp.getRoot().getPath() + "/";
		TestApp.gl(new Runnable() {
			public void run() {
				try {
					MapManagerTest.writeWorld(dir);
					writeScene(dir + "intro.scene");
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				new StageApplicationAdapter() { // the host whose frame rate the cameras set
					public void initGameSettings() {
					}

					public void render(Graphics g) {
					}
				};
				SimpleGame game = new SimpleGame();
				game.mm.resetSettings();
				ScFuncLib.loadMap(game, "town", 1, 1); // the map the movie returns to
				Graphics g = new Graphics();
				Movie movie = ScFuncLib.playMovie(game, "intro");
				// The switch to the movie happens inside playMovie, before any logic call.
				assertEquals(movie, game.currSubSys);
				int frames = 0, heldFrames = 0, splash = 0;
				for (; frames < 100 && movie.playing; frames++) {
					// The box is seen on two passes, but only one of them adds a frame to the
					// total checked below.
					if (Global.isTextBoxActive) {
						assertEquals("Look!", Global.textMsg[0]);
						heldFrames++;
						game.keyPressed(Global.KEY_FIRE);
					}
					game.logic();
					// splashRemain is sampled after each logic call and its peak is kept, since
					// the effect counts down.
					splash = Math.max(splash, SimpleGame.splashRemain);
					g.begin();
					game.render(g);
					game.renderHUD(g);
					g.end();
				}
				assertFalse(movie.playing);
				assertEquals(2, heldFrames);
				assertEquals(22, frames); // 21 to play frames 0-20 and stop, one held on the dialog
				// The layer ends at x 40, the x of its last key frame.
				assertEquals(40, movie.layers[0].x, 0); // followed to its last key frame
				assertEquals(4, splash);
				// When the movie stops, currSubSys goes back to the map manager loaded before it.
				assertEquals(game.mm, game.currSubSys);
			}
		});
	}
}
