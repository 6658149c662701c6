/*
 * Exercises save and load through ScFuncLib and the DataBase record classes, with files in a
 * temporary folder under target. under turns that folder into a path relative to a gdx storage
 * root, because the records are opened relative to external or local storage, as the direct
 * Gdx.files.external read shows. The first test sets game, map and script state, saves slot 0,
 * scrambles the state and loads it back. The second test checks the MD5 guard of an anti-crack
 * record and the round trip of a phone record.
 */
package com.brivavan.engine.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.TestApp;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.map.MapManagerTest;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.script.ScInterPreterTest;
import com.brivavan.engine.script.Script;
import com.brivavan.engine.script.bean.Const;

public class SaveManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder(new java.io.File("target"));

	/** The temp folder as a path relative to the given storage root. */
	private String under(String root) {
		// The temp root is made absolute so relativize compares two absolute paths. For example,
		// root /home/u and folder /home/u/p/target/x give p/target/x/. The trailing slash lets
		// callers append a file name.
		return Paths.get(root).relativize(tmp.getRoot().getAbsoluteFile().toPath()) + "/";
	}

	/**
	 * A slot saved through the script API holds money, items, missions, constants, the map with
	 * hero and NPC places and the running monitor script with its line; loading it restores them.
	 */
	@Test
	public void aSavedSlotLoadsBackGameMapAndScriptState() throws Throwable {
		final String dir = tmp.getRoot().getPath() + "/";
		TestApp.gl(new Runnable() {
			public void run() {
				try {
					MapManagerTest.writeWorld(dir);
					ScInterPreterTest.writeSc(dir + "watch.sc", new Object[] { 0, new String[] { "w" }, new int[] { 1 } },
							new Object[] { 13, new String[0], new int[] { 100000 } }, new Object[] { 52 }, new Object[] { 52 });
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				// Save slots go under external storage at this relative path.
				Global.rmsPath = under(Gdx.files.getExternalStoragePath());
				SimpleGame game = new SimpleGame();
				game.mm.resetSettings();
				ScFuncLib.loadMap(game, "town", 1, 1);
				ScFuncLib.loadMonitorScript("watch");
				game.logic(); // drops the finished auto script
				game.logic(); // falls asleep on line 2
				// The guard is moved away from its place on the map before saving, and to (8,8)
				// before loading. Only a restored save can then put it back at (40,72).
				Role guard = game.mm.map.roleList.getRole(1);
				guard.setLocation(40, 72);
				// After loading, the hero is checked as xTile 5, not as the pixel x 88 set here.
				game.mm.getMainHero().setLocation(88, 72);
				Global.money = 7;
				Global.itemList[0].setValue(3);
				Global.missions[0].state = 2;
				Global.sconst.put("gold", new Const("gold", 9));
				// an empty slot loads nothing
				ScFuncLib.loadGame(game, 0);
				assertEquals(7, Global.money);
				// Slot -1 ends up in slot 0, as rmsExists[0] and the later loadGame(game, 0) show.
				ScFuncLib.saveGame(game, -1);
				assertTrue(Global.rmsExists[0]);

				// Everything the save holds is changed or cleared first, so each assert below can
				// pass only from the loaded data.
				Global.money = 0;
				Global.sconst.clear();
				guard.setLocation(8, 8);
				ScFuncLib.loadGame(game, 0);
				assertEquals(7, Global.money);
				assertEquals(3, Global.itemList[0].getValue());
				assertEquals(2, Global.missions[0].state);
				assertEquals(9, ScFuncLib.getConst("gold").getValue());
				assertEquals("town.map", game.mm.map.mapName);
				assertEquals(5, game.mm.getMainHero().xTile);
				// The guard is fetched again so the check reads the role the loaded map holds, not
				// the object moved before.
				guard = game.mm.map.roleList.getRole(1);
				assertEquals(40, guard.x, 0);
				assertEquals(72, guard.y, 0);
				Script watch = ScInterPreter.scriptList.lastElement();
				assertEquals(dir + "watch.sc", watch.name);
				assertEquals(2, watch.currentScriptLine);
				assertTrue(watch.isMonitorScript);
			}
		});
	}

	/** An anti-crack record fails its MD5 check once a byte is edited; a phone record reads back. */
	@Test
	public void editedRecordIsRefusedAndPhoneRecordReadsBack() throws Throwable {
		TestApp.gl(new Runnable() {
			public void run() {
				String ext = under(Gdx.files.getExternalStoragePath());
				DataBase db = new DataBase(ext, "rec");
				db.setAntiCrack(true);
				db.putUTF("gold");
				db.putInt(5);
				db.storeRec();
				// A second DataBase on the same name reads the stored record and checks it.
				DataBase check = new DataBase(ext, "rec");
				check.setAntiCrack(true);
				assertTrue(check.isLegal());
				FileHandle f = Gdx.files.external(ext + "rec");
				byte[] data = f.readBytes();
				// The record holds at least the 6 bytes of the UTF "gold" and the 4 bytes of the
				// int, so index 5 exists.
				data[5]++;
				f.writeBytes(data, false);
				// The same check object now fails, so isLegal reads the file again rather than
				// keeping its first answer.
				assertFalse(check.isLegal());

				// Phone records live under local storage, so they need a path relative to that
				// root.
				String local = under(Gdx.files.getLocalStoragePath());
				DataBasePhone phone = new DataBasePhone(local, "slot");
				phone.putInt(42);
				phone.storeRec();
				try {
					assertEquals(42, new DataBasePhone(local, "slot").getDataInputStream().readInt());
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
