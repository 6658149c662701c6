package com.brivavan.engine.map;

import static org.junit.Assert.assertEquals;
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
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.beans.Item;
import com.brivavan.engine.beans.Mission;
import com.brivavan.engine.beans.Npc;
import com.brivavan.engine.map.perspective.BlankMap;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.AHero;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.ScInterPreterTest;
import com.brivavan.j2me.lcdui.Graphics;

public class MapManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder(new java.io.File("target"));

	/**
	 * A small world in dir, which becomes every root (call on the GL thread): images tiles (two
	 * 16x16 tiles) and img; sprite walk (and Link) with eight one-frame actions; npcs 0 hero and 1
	 * guard; one item and mission; script auto (def visited 1); map town, 6x5 tiles, a wall at
	 * column 2 over rows 0-3, a bottom still sprite, a guard with random AI at tile (4,3), an auto
	 * event run by the guard, a link on tile (5,0) back to town at tile (0,4), one parallax layer.
	 */
	public static void writeWorld(String dir) throws IOException {
		Sys.spriteRoot = Sys.imgRoot = Sys.mapRoot = Sys.scriptRoot = Sys.sceneRoot = dir;
		PixmapIO.writePNG(Gdx.files.absolute(dir + "tiles.png"), new Pixmap(32, 16, Pixmap.Format.RGBA8888));
		PixmapIO.writePNG(Gdx.files.absolute(dir + "img.png"), new Pixmap(16, 16, Pixmap.Format.RGBA8888));
		for (String name : new String[] { "walk.bin", "Link.bin" }) {
			DataOutputStream os = new DataOutputStream(new FileOutputStream(dir + name));
			os.writeByte(1);
			os.writeUTF("img");
			os.writeShort(1);
			os.writeByte(0);
			for (int v : new int[] { 0, 0, 16, 16 })
				os.writeShort(v);
			os.writeByte(0);
			os.writeShort(1);
			os.writeShort(1);
			for (int v : new int[] { 0, -8, -16 })
				os.writeShort(v);
			os.writeByte(0);
			os.writeByte(1);
			for (int v : new int[] { 0, -8, -16, 16, 16 })
				os.writeShort(v);
			os.writeShort(8);
			for (int i = 0; i < 8; i++) {
				os.writeByte(0);
				os.writeShort(1);
				os.writeShort(0);
				os.writeShort(50);
			}
			os.close();
		}
		Global.npcList = new Npc[] { new Npc("hero", "", "walk"), new Npc("guard", "", "walk") };
		Global.itemList = new Item[] { new Item(0, "key") };
		Global.missions = new Mission[] { new Mission(0, 0, "m", "") };
		ScInterPreterTest.writeSc(dir + "auto.sc", new Object[] { 0, new String[] { "visited" }, new int[] { 1 } },
				new Object[] { 52 }, new Object[] { 52 });

		DataOutputStream os = new DataOutputStream(new FileOutputStream(dir + "town.map"));
		os.writeByte(1);
		os.writeUTF("tiles");
		os.writeUTF("Town");
		for (int v : new int[] { 16, 16, 6, 5 })
			os.writeInt(v);
		os.writeByte(1);
		for (int i = 0; i < 30; i++)
			os.writeInt(i == 29 ? -1 : i % 2);
		for (int i = 0; i < 30; i++)
			os.writeByte(0);
		for (int x = 0; x < 6; x++)
			for (int y = 0; y < 5; y++)
				os.writeByte(x == 2 && y < 4 ? 1 : 0);
		os.writeBoolean(false);
		os.writeInt(1); // bottom sprites
		os.writeBoolean(false);
		os.writeByte(0);
		os.writeUTF("tiles");
		for (int v : new int[] { 0, 0, 16, 16 })
			os.writeInt(v);
		os.writeShort(0);
		os.writeShort(0);
		os.writeInt(0);
		os.writeInt(0);
		os.writeInt(1); // guard
		for (int v : new int[] { 72, 56, 1 })
			os.writeInt(v);
		os.writeByte(3);
		os.writeByte(0);
		os.writeInt(1); // auto event
		for (int v : new int[] { 0, 0, 16, 16 })
			os.writeShort(v);
		os.writeByte(1);
		os.writeBoolean(false);
		os.writeUTF("auto");
		os.writeShort(1);
		os.writeBoolean(true);
		os.writeByte(1); // link
		os.writeUTF("town");
		for (int v : new int[] { 16, 80, 16, 0 })
			os.writeShort(v);
		os.writeInt(0);
		os.writeInt(4);
		os.writeByte(1); // layer
		os.writeUTF("tiles");
		os.writeShort(0);
		os.writeShort(0);
		os.writeByte(1);
		os.writeByte(0);
		os.writeBoolean(true);
		os.writeInt(0xff203040);
		os.close();
	}

	/**
	 * Loads town, then the hero walks by A* around the wall to the link and lands back in town at
	 * its target tile while the guard's random AI moves it; each frame is drawn. A BlankMap of the
	 * same file keeps only the scenery, sized to the map.
	 */
	@Test
	public void loadsAMapWhoseRolesWalkByTheirAIsAndWhoseLinkReloadsIt() throws Throwable {
		final String dir = tmp.getRoot().getPath() + "/";
		TestApp.gl(new Runnable() {
			public void run() {
				try {
					writeWorld(dir);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				SimpleGame game = new SimpleGame();
				game.mm.resetSettings();
				ScFuncLib.loadMap(game, "town", 1, 1);
				PMap map = game.mm.map;
				assertEquals("Town", map.mapPlace);
				assertEquals(1, map.mapArray[0][1][0].no);
				assertEquals(null, map.mapArray[0][4][5]);
				assertEquals(1, map.getPassType(2, 3));
				assertEquals(1, map.layer.length);
				assertEquals(1, map.mapSprite_bottom.length);
				assertEquals(1, ScFuncLib.getConst("visited").getValue());
				assertEquals(game.mm, game.currSubSys);

				Role hero = game.mm.getMainHero();
				Role guard = map.roleList.getRole(1);
				assertEquals(24, hero.x, 0);
				assertTrue(hero.walkTo(88, 8));
				assertEquals((4 << 16) + 2, hero.path[4]); // under the wall
				Graphics g = new Graphics();
				boolean guardMoved = false;
				for (int i = 0; i < 200 && hero.xTile != 0; i++) {
					game.logic();
					g.begin();
					game.render(g);
					g.end();
					guardMoved |= guard.x != 72 || guard.y != 56;
				}
				assertTrue(guardMoved);
				assertEquals(4, hero.yTile);
				assertEquals(8, hero.x, 0);
				// a key press that only turns the hero keeps it turned
				hero.moveRight(map, true);
				game.logic();
				assertEquals(3, hero.direct);
				// a hero whose action has no offset row moves as any role
				new AHero(0, null, null, map).move(map);
				// the full constructor puts the heroes on its x and y tile
				new PMap(game.mm, "town", 0, 1, false, false, 3);
				assertEquals(56, hero.y, 0);

				BlankMap scenery = new BlankMap(game.mm, "town", 0, 0, true, false, 0); // tiles only
				assertEquals(96, scenery.viewWidth);
				assertEquals(0, scenery.roleList.size);
				g.begin();
				scenery.paint(g, 0, 0, false);
				g.end();
			}
		});
	}
}
