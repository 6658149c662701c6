/*
 * A PMap that loads a map file and paints it in layers. loadMap clears scripts and the previous
 * map's lists. It then reads the stream in a fixed order: base map, NPCs and events, map links,
 * then background and foreground layers. Loading progress is raised and the game repainted between
 * steps, before sprites, focus, the current sub-system and any auto events are set up.
 */
package com.brivavan.engine.map.perspective;

import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Block;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.map.sprite.RoleList;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

// 前景背景地图
public class BlankMap extends PMap {

	public BlankMap(MapManager mm) {
		super(mm);
		this.roleList = new RoleList(this);
		this.mm = mm;
	}

	public BlankMap(MapManager mm, String mapName, int fromSys, int fromPid, boolean startFromList, boolean run, int mapSpeed) {
		this(mm);
		loadMap(mapName, fromPid, fromPid, startFromList, run);
		// After loading, the view covers the whole map, using its real width and height.
		viewWidth = mapRealWidth;
		viewHeight = mapRealHeight;
	}

	@Override
	public void loadMap(String name, int fromSys, int fromPid, boolean startFromList, boolean run) {
		SimpleGame.setLoadingProgress(0);
		mm.game.repaint();
		ScInterPreter.clearScript();
		ScInterPreter.clearBufScript();
		mm.game.forceRepaint();
		// Role, block and event lists are emptied before reading so that nothing from the previous
		// map remains.
		release();
		roleList.removeAll();
		excitableBlock.removeAllElements();
		hittableBlock.removeAllElements();
		evtList.removeAllElements();
		roleList.removeAll();
		cleared = false;
		int i;
		// 加载场景地图
		if (!name.endsWith(".map")) {
			name += ".map";
		}
		this.mapName = name;
		DataInputStream stream = Tool.getDataInputStream(Sys.mapRoot + name);
		SimpleGame.loadingStop = 20;
		mm.game.forceRepaint();
		try {
			loadBaseMap(stream);
			adjustViewPort();

			if (startFromList) {
				// NPC and event records are still read past when skipped, so the stream reaches
				// the link count at the right position.
				skipNpc(stream);
				skipEvent(stream);
			}
			else {
				loadNpc(stream);// 加载场景中NPC
				loadEvent(stream, run);
			}
			SimpleGame.loadingStop = 70;
			mm.game.forceRepaint();
			// The link count is one signed byte.
			byte linkNum = stream.readByte();
			mapLinkList = new MapLink[linkNum];
			jumpSprite = new Block[linkNum];
			for (i = 0; i < linkNum; i++) {
				mapLinkList[i] = new MapLink();
				mapLinkList[i].read(stream);
				AnimatedBlock smp = new AnimatedBlock();
				// Each link's marker sprite is centred in the link rectangle; for example, x 32
				// and width 16 give a sprite x of 40.
				smp.x = mapLinkList[i].x + mapLinkList[i].width / 2;
				smp.y = mapLinkList[i].y + mapLinkList[i].height / 2;
				smp.setAni(new Playerr(Sys.spriteRoot + "Link"), 0);
				jumpSprite[i] = smp;
			}
			mm.game.forceRepaint();
			loadBgNFg(stream);
			// 地图所有基本信息(背景的、精灵信息....) 读取完毕
			SimpleGame.loadingStop = 80;
			mm.game.forceRepaint();
			mm.clearFollowPath();
			// Sized to hold every role plus every map sprite; needSortSpr asks for them to be
			// re-sorted.
			sortedSprite = new Block[roleList.size + mapSprite.length];
			needSortSpr = true;
			mm.game.forceRepaint();
			// 场景地图初步建立完成
			if (!startFromList) {
				// The offset reset and role focus are applied only when NPCs were loaded from the
				// file.
				needResetOffset = true;
				setFocusByRole();
			}
			SimpleGame.loadingStop = 90;
			mm.game.forceRepaint();
			SimpleGame.loadingStop = 100;
			mm.game.forceRepaint();
			// 设置当前模式
			if (!startFromList) {
				// If this manager is already the current sub-system, setCurrSys is called with
				// false for the two middle flags; otherwise it is called with true.
				if (mm.equals(mm.game.currSubSys)) {
					mm.game.setCurrSys(mm, 0, false, false, true);
				}
				else {// starting a new sub sys.
					mm.game.setCurrSys(mm, 0, true, true, true);
				}
			}
			// Auto events run only after every part of the map is loaded, and only when run is
			// set.
			if (run) {
				runAutoEvent();
			}
		} catch (IOException e) {
			CatLog.printError(e);
		}
	}

	@Override
	public void paint(Graphics g, float cx, float cy, boolean isPaint) {
		g.setColor2D(bgColor);
		g.fillRect(0.0F, 0.0F, Global.scrWidth, Global.scrHeight);
		// In this mode only on-screen roles are drawn over the background colour, with no tiles,
		// layers or map sprites.
		if (shutDownMap) {
			for (Role r = roleList.start; r != null; r = r.next) {
				if (r.inScreen(viewX, viewY, viewWidth, viewHeight)) {
					r.paint(g, cx - viewX, cy - viewY);
				}
			}
			return;
		}
		// Drawing order sets overlap: background layers, tiles, bottom sprites, link markers,
		// roles with map sprites, top sprites, then foreground layers.
		drawBg(g, true);
		drawNormalTile(g, cx, cy);
		// Each sprite array is sorted only when its flag is set, and the flag is then cleared.
		if (needSortBottomSpr) {
			sort(mapSprite_bottom);
			needSortBottomSpr = false;
		}
		if (needSortTopSpr) {
			sort(mapSprite_top);
			needSortTopSpr = false;
		}
		drawSprites(mapSprite_bottom, g, cx - viewX, cy - viewY, false);
		drawSprites(jumpSprite, g, cx - viewX, cy - viewY, false);
		drawSprites(roleList, mapSprite, g, cx - viewX, cy - viewY, isPaint);
		drawSprites(mapSprite_top, g, cx - viewX, cy - viewY, true);
		drawBg(g, false);
		if (Sys.ENABLE_RADAR && openRadar) {
			drawSmallMap(g);
		}
	}
}
