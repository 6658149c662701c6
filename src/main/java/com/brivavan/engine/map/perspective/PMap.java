/*
 * Loads a tile map from a binary stream and draws it: tile layers, background and foreground
 * layers, three depth levels of sprite blocks, link sprites and the role list. loadMap drives the
 * load: it releases the previous map, then reads the base map (tile sheets, tile numbers,
 * rotations, pass grid, enemies, block levels). It then reads or skips npcs and events, then links
 * and layers, and finally places the heroes and focuses the view. The pass grid answers movement
 * queries, and the view fields are clamped to the map and turned into tile ranges for drawing.
 * clear drops images and sets cleared so reload can rebuild them, and save and load store the map
 * name, the hero tile and per-npc state.
 */
package com.brivavan.engine.map.perspective;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.Map;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.event.Event;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Block;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.map.sprite.RoleList;
import com.brivavan.engine.map.sprite.StillBlock;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.storage.Saveable;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.ResManager;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class PMap extends ResManager implements Map, Saveable {
	/**
	 * When true, paint fills the background colour and draws only on-screen roles, skipping tiles,
	 * layers and blocks.
	 */
	public boolean shutDownMap;// 是否关闭地图绘制
	/**
	 * Read by loadBgNFg; paint draws layers flagged isBg before the tiles and the rest after every
	 * sprite level.
	 */
	public MapLayer layer[];// 地图背景和前景层

	// 与地图联系对象
	public MapManager mm;// 地图所属的管理器
	/**
	 * Linked list walked from start through next; loadNpc puts the heroes into it before the npcs
	 * from the map file.
	 */
	public RoleList roleList;// 地图当前的npc列表
	/**
	 * Animated blocks whose frame carries a collision block, collected in loadBaseMap and emptied
	 * at the start of each loadMap.
	 */
	public Vector excitableBlock;// 可触发激活的地图块列表
	/**
	 * Animated blocks whose frame carries a hurt block, collected in loadBaseMap and emptied at
	 * the start of each loadMap.
	 */
	public Vector hittableBlock;// 可攻击的地图块列表
	/**
	 * Emptied at the start of each loadMap; runAutoEvent walks it in order and debug drawing fills
	 * each entry's rect.
	 */
	public Vector evtList;// 当前地图的触发点集合

	/**
	 * Tile sheets read in loadBaseMap; every cell image in mapArray is cut from one of them.
	 */
	public Image mapImg[];
	public String mapName;// 地图当地名
	public String mapPlace;// 地图地名
	public String imgName[];// 地图tile图片的资源名
	public int bgColor;// 地图背景的纯色填充颜色
	/**
	 * tileWH * tileXSum, set in loadBaseMap; viewX is clamped to at most this minus viewWidth.
	 */
	public int mapRealWidth;// 地图的实际像素宽度
	public int mapRealHeight;// 地图的实际像素高度
	public boolean needResetBuff;
	public boolean pauseNpcAction;

	public int viewX;// 视图的x偏移
	public int viewY;// 视图的y偏移
	public int viewWidth;// 视图的宽度
	public int viewHeight;// 视图的高度

	/**
	 * Index of the first tile column touched by the view, derived from viewX in adjustViewPort and
	 * drawNormalTile.
	 */
	public int viewTileXStart;
	/**
	 * Index, not a count, of the column holding the view's right edge; e.g. viewX 20, viewWidth
	 * 320, tileWH 16 gives start 1 and this 340 / 16 = 21, and drawing treats it as inclusive.
	 */
	public int viewTileXSum;
	public int viewTileYStart;
	public int viewTileYSum;
	public int tileXSum;// 地图宽度的tile数量
	public int tileYSum;// 地图高度的tile数量
	public int tileLayer;// Tile地图层数
	/**
	 * Static, so every PMap shares it; loadBaseMap overwrites it with the map file's cell size,
	 * and every pixel-to-tile conversion here divides by it.
	 */
	public static int tileWH = 16;// Tile的宽度*高度
	/**
	 * Indexed [y][x]; 0 means passable for getPassable and the three-argument canPass, while other
	 * values are types matched exactly by isPassType and the four-argument canPass.
	 */
	public byte pass[][];// 地图障碍物数组
	/**
	 * Indexed [layer][y][x]; a null entry is an empty cell, and each MapTile keeps its tile number
	 * so reload can restore its image.
	 */
	public MapTile mapArray[][][];// 地图tile数组

	/**
	 * Pixel rectangles tested by checkJump; jumpSprite holds one marker sprite per entry at the
	 * same index.
	 */
	public MapLink[] mapLinkList;// 地图的跳转点数组
	public Block[] jumpSprite;// 地图跳转精灵
	public Block mapSprite_bottom[];// 地图底层spr
	public Block mapSprite[];// 地图中层spr
	public Block mapSprite_top[];// 地图高层spr
	/**
	 * Merged draw order of roles and middle-level blocks; drawSprites rebuilds it when needSortSpr
	 * is set and otherwise replays its first spriteSum entries.
	 */
	public Block sortedSprite[];// 深度显示队列

	/**
	 * When set, paint sorts mapSprite_bottom by bottom y once and clears the flag.
	 */
	public boolean needSortBottomSpr;
	/**
	 * When set, paint sorts mapSprite_top by bottom y once and clears the flag.
	 */
	public boolean needSortTopSpr;

	public boolean forceRect;// 是否强制使用最小显示区域
	public boolean cleared;// 是否已经清理全部资源
	public boolean openRadar;// 控制是否开放显示地图雷达小图
	/**
	 * Number of filled entries at the front of sortedSprite.
	 */
	public int spriteSum;
	/**
	 * Set whenever the role or middle-block set changes; the next drawSprites over the role list
	 * then rebuilds sortedSprite.
	 */
	public boolean needSortSpr = true;

	/** 每个npc数据的字节长度 */
	public static final int npcDataLen = 14;
	public static final int LEVEL_BOTTOM = 0;// 底层
	public static final int LEVEL_NORMAL = 1;// 中层(默认层)
	public static final int LEVEL_TOP = 2;// 高层

	public final static int MORNING = 0;
	public final static int NOON = 1;
	public final static int SUNSET = 2;
	public final static int NIGHT = 3;

	public int no;
	/**
	 * When true, setFocusByRole recentres the view; loadMap sets it and setFocusByRole and
	 * setMapOffset clear it.
	 */
	public boolean needResetOffset = true;

	/**
	 * Only the collections are created here; the map arrays are first filled by loadMap, so
	 * loadMap must run before paint or any pass query.
	 */
	public PMap(MapManager mm) {
		evtList = new Vector(10, 10);
		excitableBlock = new Vector(8, 8);
		hittableBlock = new Vector(8, 8);
		roleList = new RoleList(this);
		this.mm = mm;
	}

	/**
	 * Loads the named map at once, passing rmvX and offsetY on as the start tile x and y.
	 */
	public PMap(MapManager mm, String mapName, int rmvType, int rmvX, boolean free, boolean repaint, int offsetY) {
		this(mm);
		this.loadMap(mapName, rmvX, offsetY, free, repaint);
	}

	public void addRole(Role n) {
		this.roleList.add(n);
	}

	/**
	 * Clamps the lower bound first and the upper bound second, so a map narrower than the view
	 * leaves viewX negative. E.g. mapRealWidth 640, viewWidth 320, viewX 400 becomes 320, giving a
	 * start tile of 20 and an edge tile of 40, which equals tileXSum; that is why the draw loops
	 * also test against tileXSum.
	 */
	public final void adjustViewPort() {
		if (viewX < 0)
			viewX = 0;
		if (viewY < 0)
			viewY = 0;
		if (viewX > mapRealWidth - viewWidth)
			viewX = mapRealWidth - viewWidth;
		if (viewY > this.mapRealHeight - viewHeight)
			viewY = mapRealHeight - viewHeight;

		this.viewTileXStart = viewX / tileWH;
		this.viewTileYStart = viewY / tileWH;
		this.viewTileXSum = (viewX + viewWidth) / tileWH;
		this.viewTileYSum = (viewY + viewHeight) / tileWH;
	}

	/**
	 * Order matters: the grid bounds come first, then a role may always stay on its own tile even
	 * if it is blocked, then any other collidable role colliding with it refuses the move, and
	 * only then is the pass byte tested for 0. A null role skips both role checks.
	 */
	public boolean canPass(Role role, int cx, int cy) {
		boolean result = true;
		if (cx < 0 || cy < 0 || cx >= pass[0].length || cy >= pass.length) {
			return false;
		}
		if (role != null) {
			if (role.xTile == cx && role.yTile == cy) {
				return true;
			}
		}
		if (role != null) {
			if (role.collidable()) {
				for (Role node = roleList.start; node != null; node = node.next) {
					if (node.equals(role))
						continue;
					if (node.collidable()) {
						if (node.collideWith(role)) {
							return false;
						}
					}
				}
			}
		}
		if (this.pass[cy][cx] != 0)
			result = false;
		return result;
	}

	/**
	 * Same checks as canPass(role, cx, cy), except that the tile must hold exactly passType;
	 * passType 0 behaves like the three-argument form.
	 */
	public boolean canPass(Role role, int cx, int cy, int passType) {
		boolean result = true;
		if (cx < 0 || cy < 0 || cx >= pass[0].length || cy >= pass.length) {
			return false;
		}
		if (role != null) {
			if (role.xTile == cx && role.yTile == cy) {
				return true;
			}
		}
		if (role != null && role.collidable()) {
			for (Role node = roleList.start; node != null; node = node.next) {
				if (node.equals(role))
					continue;
				if (node.collidable()) {
					if (node.collideWith(role)) {
						return false;
					}
				}
			}
		}

		if (pass[cy][cx] != passType)
			result = false;
		return result;
	}

	/**
	 * The edges of each link rectangle count as inside: a link with x 32 and width 16 accepts x
	 * from 32 to 48. Only the first matching link starts a map change, through ScFuncLib.loadMap
	 * with its target map and tile.
	 */
	public void checkJump(float x, float y) {
		for (int i = 0; i < mapLinkList.length; i++) {
			MapLink tmp = mapLinkList[i];
			if (tmp.x > x)
				continue;
			if (tmp.x + tmp.width < x)
				continue;
			if (tmp.y > y)
				continue;
			if (tmp.y + tmp.height < y)
				continue;
			else {
				ScFuncLib.loadMap(mm.game, tmp.mapName, tmp.toX, tmp.toY);
				break;
			}
		}
	}

	/**
	 * Frees the tile images and clears the blocks, layers and roles, but keeps mapArray and the
	 * block arrays so reload can restore them. Blocks, layers and roles are cleared only when
	 * mapArray exists; the resource cache is emptied in every case.
	 */
	@Override
	public void clear() {
		Gdx.app.debug("cat-engine","=========================================PMap.clear()");
		if (this.mapArray != null) {
			for (int layer = 0; layer < mapArray.length; layer++) {
				for (int y = 0; y < mapArray[layer].length; y++) {
					for (int x = 0; x < mapArray[layer][y].length; x++) {
						if (mapArray[layer][y][x] == null)
							continue;
						if (mapArray[layer][y][x].img != null) {
							mapArray[layer][y][x].img.recycle();
							mapArray[layer][y][x].img = null;
						}
					}
				}
			}

			for (int i = 0; i < mapSprite_bottom.length; i++) {
				this.mapSprite_bottom[i].clear();
			}
			for (int i = 0; i < mapSprite.length; i++) {
				this.mapSprite[i].clear();
			}
			for (int i = 0; i < mapSprite_top.length; i++) {
				this.mapSprite_top[i].clear();
			}
			for (int i = 0; i < layer.length; i++) {
				layer[i].clear();
			}
			for (Role node = roleList.start; node != null; node = node
					.next) {
				node.clear();
			}
		}
		this.clearHash();
		cleared = true;
	}

	/**
	 * Reaches ResManager's clear, which this class's own clear hides; clear calls it to empty the
	 * cached images.
	 */
	public void clearHash() {
		super.clear();
	}

	public void drawBg(Graphics g, boolean bg) {
		drawBg(g, bg, 0, 0);
	}

	/**
	 * Paints, in array order, each layer whose isBg flag equals bg.
	 */
	public void drawBg(Graphics g, boolean bg, float xOff, float yOff) {
		for (int i = 0; i < layer.length; i++) {
			if (layer[i].isBg == bg) {
				layer[i].paint(g);
			}
		}
	}

	/**
	 * Repeats the viewport clamping of adjustViewPort, then shifts by the sub-tile remainder. E.g.
	 * viewX 37 with tileWH 16 gives start tile 2 and gridX 5, so tile 2 is drawn at x -5 and tile
	 * 3 at x 11.
	 */
	public void drawNormalTile(Graphics g, float offX, float offY) {
		if (viewX < 0)
			viewX = 0;
		if (viewY < 0)
			viewY = 0;
		if (viewX > mapRealWidth - viewWidth)
			viewX = mapRealWidth - viewWidth;
		if (viewY > mapRealHeight - viewHeight)
			viewY = mapRealHeight - viewHeight;

		this.viewTileXStart = viewX / tileWH;
		this.viewTileYStart = viewY / tileWH;
		this.viewTileXSum = (viewX + viewWidth) / tileWH;
		this.viewTileYSum = (viewY + viewHeight) / tileWH;

		int gridX = viewX % tileWH;
		int gridY = viewY % tileWH;
		MapTile tile;
		for (int layer = 0; layer < tileLayer; layer++) {
			for (int y = viewTileYStart; y <= viewTileYSum && y < tileYSum; y++) {
				for (int x = viewTileXStart; x <= viewTileXSum && x < tileXSum; x++) {
					// The loop bounds already cap at tileXSum and tileYSum; this also skips
					// negative indices, which a view larger than the map can produce.
					if (y < 0 || y >= tileYSum || x < 0 || x >= tileXSum)
						continue;
					tile = mapArray[layer][y][x];
					if (tile == null)
						continue;
					int tmpX = (x - viewTileXStart) * tileWH - gridX;
					int tmpY = (y - viewTileYStart) * tileWH - gridY;
					tile.drawCell(g, tmpX + offX, tmpY + offY);
					// Debug overlay: tints blocked and passable tiles in different colours over
					// the drawn cells.
					if (Sys.DEBUG_DRAW_ON) {
						if (pass[y][x] != 0) {
							g.setColor2D(0x88FF0000);
							g.fillRect(tmpX + offX, tmpY + offY, tileWH, tileWH);
						} else {
							g.setColor2D(0x8800FF00);
							g.fillRect(tmpX + offX, tmpY + offY, tileWH, tileWH);
						}
					}
				}
			}
		}

		// Debug overlay: fills each event rectangle.
		if (Sys.DEBUG_DRAW_ON) {
			Event evt;
			for (int i = 0; i < evtList.size(); i++) {
				evt = (Event) evtList.elementAt(i);
				g.setColor2D(0x880000FF);
				g.fillRect(evt.rect.x, evt.rect.y, evt.rect.width, evt.rect.height);
			}
		}
	}

	public void drawSmallMap(Graphics g) {

	}

	/**
	 * When no resort is pending, the cached order is replayed. Otherwise it sorts the roles and
	 * merges them with spr, which sortSprite keeps ordered by bottom y, so deeper items are drawn
	 * later. E.g. role bottoms 10 and 30 with one block at 20: the role at 10 is drawn first, then
	 * the block, and the tail loop draws the role at 30.
	 */
	public void drawSprites(RoleList list, Block[] spr, Graphics g, float offX, float offY, boolean convert) {
		if (!needSortSpr) {
			for (int i = 0; i < this.spriteSum; i++) {
				Block block = this.sortedSprite[i];
				if (!block.inScreen(this.viewX, this.viewY, this.viewWidth, this.viewHeight)) {
					continue;
				}
				paintBlock(block, g, offX, offY);
			}
		} else {
			// The cache must hold every role plus every block of this level.
			if (this.sortedSprite.length != roleList.size + spr.length)
				this.sortedSprite = new Block[roleList.size + spr.length];
			list.sort();
			needSortSpr = false;
			spriteSum = 0;
			Block block;
			Role n = list.start;
			// With no blocks, only the roles are stored and drawn, and only when convert is true.
			if (spr == null || spr.length == 0) {
				if (convert) {
					sortedSprite[spriteSum] = n;
					spriteSum++;
					if (n.inScreen(viewX, viewY, viewWidth, viewHeight)) {
						n.paint(g, offX, offY);
					}
					while (n.next != null) {
						n = n.next;
						sortedSprite[spriteSum] = n;
						spriteSum++;
						if (n.inScreen(viewX, viewY, viewWidth, viewHeight)) {
							n.paint(g, offX, offY);
						}
					}
				}
			} else {
				for (int i = 0; i < spr.length; i++) {
					block = spr[i];
					if (convert) {
						if (n != null) {
							float y = n.getBottomY();
							// A role that is higher on screen goes first; i-- retries the same
							// block against the next role. On equal bottoms the block goes first.
							if (block.getBottomY() > y) {
								sortedSprite[spriteSum] = n;
								spriteSum++;
								if (n.inScreen(viewX, viewY, viewWidth, viewHeight))
									n.paint(g, offX, offY);
								n = n.next;
								i--;
							} else {
								sortedSprite[spriteSum] = block;
								spriteSum++;
								if (block.inScreen(viewX, viewY, viewWidth, viewHeight))
									paintBlock(block, g, offX, offY);
							}
						} else {
							sortedSprite[spriteSum] = block;
							spriteSum++;
							if (block.inScreen(viewX, viewY, viewWidth, viewHeight))
								paintBlock(block, g, offX, offY);
						}
					} else {
						sortedSprite[spriteSum] = block;
						spriteSum++;
						if (block.inScreen(viewX, viewY, viewWidth, viewHeight)) {
							paintBlock(block, g, offX, offY);
						}
					}
				}
				// Appends and draws the roles left over after every block has been placed.
				if (convert) {
					while (n != null) {
						sortedSprite[spriteSum] = n;
						spriteSum++;
						if (n.inScreen(viewX, viewY, viewWidth, viewHeight)) {
							n.paint(g, offX, offY);
						}
						n = n.next;
					}
				}
			}

		}
	}

	/**
	 * Draws the blocks in array order and skips any outside the view; convert chooses paintBlock
	 * over the block's own paint.
	 */
	public void drawSprites(Block[] spr, Graphics g, float offX, float offY, boolean convert) {
		Block block;
		for (int i = 0; i < spr.length; i++) {
			block = spr[i];
			if (!block.inScreen(viewX, viewY, viewWidth, viewHeight))
				continue;
			if (convert)
				paintBlock(block, g, offX, offY);
			else
				block.paint(g, offX, offY);
		}
	}

	/**
	 * Picks random tile coordinates and retries until canPass with no role accepts them, then
	 * returns them as {x, y}.
	 */
	public int[] getAvailablePt() {
		int[] pt = new int[2];
		int x;
		int y;
		do {
			x = Tool.getRandomIn(0, tileXSum);
			y = Tool.getRandomIn(0, tileYSum);

		} while (!canPass(null, x, y));
		pt[0] = x;
		pt[1] = y;
		return pt;
	}

	public final int getCellHeight() {
		return tileWH;
	}

	public final int getCellWidth() {
		return tileWH;
	}

	public final int getColumns() {
		return this.tileXSum;
	}

	/**
	 * Returns -1 outside the grid and the raw pass byte otherwise.
	 */
	public int getPassType(int cx, int cy) {
		if (cx < 0 || cy < 0 || cx >= pass[0].length || cy >= pass.length)
			return -1;
		return this.pass[cy][cx];
	}

	public boolean getPassable(int cx, int cy) {
		if (cx < 0 || cy < 0 || cx >= pass[0].length || cy >= pass.length) {
			return false;
		}
		return pass[cy][cx] == 0;
	}

	/**
	 * Returns the first role in list order standing on the tile, or null if there is none.
	 */
	public Role getRole(int tx, int ty) {
		for (Role node = roleList.start; node != null; node = node.next) {
			if (node.xTile == tx && node.yTile == ty) {
				return node;
			}
		}
		return null;
	}

	public final int getRows() {
		return this.tileYSum;
	}

	/**
	 * Builds a new array with spr at the end and installs it for the level. For the middle level
	 * it also resizes sortedSprite and requests a resort. The final bottom-y sort keeps the order
	 * that the merge in drawSprites relies on.
	 */
	public void insertSprite(Block spr, int level) {
		Block[] src = null;
		switch (level) {
		case LEVEL_BOTTOM:
			src = mapSprite_bottom;
			break;
		case LEVEL_NORMAL:
			src = mapSprite;
			break;
		case LEVEL_TOP:
			src = mapSprite_top;
			break;
		}

		Vector tmp = new Vector(src.length + 1);
		for (int i = 0; i < src.length; i++) {
			tmp.addElement(src[i]);
		}
		tmp.addElement(spr);
		Block[] result = new Block[tmp.size()];
		tmp.copyInto(result);
		switch (level) {
		case LEVEL_BOTTOM:
			this.mapSprite_bottom = result;
			break;
		case LEVEL_NORMAL:
			this.mapSprite = result;
			this.sortedSprite = new Block[roleList.size + mapSprite.length];
			this.needSortSpr = true;
			break;
		case LEVEL_TOP:
			this.mapSprite_top = result;
			break;
		}
		sortSprite(result);
	}

	/**
	 * Same as insertSprite for many blocks at once: the old blocks are followed by sprs, then the
	 * level is installed and sorted.
	 */
	public void insertSprites(Block[] sprs, int level) {
		Block[] src = null;
		switch (level) {
		case LEVEL_BOTTOM:
			src = this.mapSprite_bottom;
			break;
		case LEVEL_NORMAL:
			src = this.mapSprite;
			Gdx.app.debug("cat-engine","before insert " + mapSprite.length);
			break;
		case LEVEL_TOP:
			src = this.mapSprite_top;
			break;
		}

		Vector tmp = new Vector(src.length + sprs.length);
		for (int i = 0; i < src.length; i++) {
			tmp.addElement(src[i]);
		}
		for (int i = 0; i < sprs.length; i++) {
			tmp.addElement(sprs[i]);
		}
		Block[] result = new Block[tmp.size()];
		tmp.copyInto(result);

		switch (level) {
		case LEVEL_BOTTOM:
			this.mapSprite_bottom = result;
			break;
		case LEVEL_NORMAL:
			this.mapSprite = result;
			Gdx.app.debug("cat-engine","after insert " + this.mapSprite.length);
			this.sortedSprite = new Block[roleList.size + mapSprite.length];
			this.needSortSpr = true;
			break;
		case LEVEL_TOP:
			this.mapSprite_top = result;
			break;
		}
		sortSprite(result);
	}

	public boolean isPassType(int cx, int cy, int passType) {
		if (cx < 0 || cy < 0 || cx >= pass[0].length || cy >= pass.length) {
			return false;
		}
		return pass[cy][cx] == passType;
	}

	/**
	 * Reads the record written by save: the map name and the hero's tile x and y, then reloads
	 * that map with npcs and forced events. It then applies each saved npc state to the roles that
	 * loadMap has just created.
	 */
	@Override
	public void load(DataInputStream dis) throws IOException {
		String mapName = dis.readUTF();
		int xTile = dis.readShort();
		int yTile = dis.readShort();
		loadMap(mapName, xTile, yTile, false, true);
		int n = dis.readShort();
		Gdx.app.debug("cat-engine","load npc " + (roleList.size - n));
		for (int i = 0; i < n; i++) {
			readNPC(dis, this);
		}
	}

	/**
	 * The stream order here is image names, place name, cell size, tile counts, tile numbers,
	 * rotations, pass grid, enemies, then the bottom, middle and top blocks. Tiles are numbered
	 * across the sheets one after another, row by row inside each sheet.
	 */
	public void loadBaseMap(DataInputStream dis) throws IOException {
		int mapImgNum = dis.readByte();
		this.imgName = new String[mapImgNum];
		for (int i = 0; i < imgName.length; i++) {
			imgName[i] = dis.readUTF();
		}
		this.mapPlace = dis.readUTF();
		int cw = dis.readInt();
		int ch = dis.readInt();

		this.tileWH = cw;
		// The second assignment wins, so tileWH ends up equal to ch.
		this.tileWH = ch;

		mapImg = new Image[imgName.length];
		int[] max = new int[imgName.length];
		int sum = 0;
		for (int i = 0; i < mapImg.length; i++) {
			mapImg[i] = Tool.getImage(Sys.imgRoot + imgName[i]);
			// max holds running totals: a 64x32 sheet and then a 32x32 sheet with 16-pixel cells
			// give 8 and 12, so tile number 9 is cell 1 of the second sheet, at x 16, y 0.
			sum += (mapImg[i].getWidth() / cw) * (mapImg[i].getHeight() / ch);
			max[i] = sum;
		}

		// Raises the loading progress shown by the game and forces a repaint so the screen shows
		// it during the load.
		SimpleGame.loadingStop = 30;
		mm.game.forceRepaint();

		this.tileXSum = dis.readInt();
		this.tileYSum = dis.readInt();
		this.tileLayer = dis.readByte();

		this.mapRealWidth = tileWH * this.tileXSum;
		this.mapRealHeight = tileWH * this.tileYSum;
		// The view is reset to the full screen size on every load.
		this.viewWidth = Global.scrWidth;
		this.viewHeight = Global.scrHeight;

		// 地图数组
		mapArray = new MapTile[tileLayer][tileYSum][tileXSum];
		int offsetIndex = 0;
		int tileX = 0;
		int tileY = 0;
		Image[] tileCache = new Image[sum];
		for (int i = 0; i < max.length; i++) {
			int w = mapImg[i].getWidth() / tileWH;
			int index;
			if (i == 0)
				index = 0;
			else
				index = max[i - 1];
			for (offsetIndex = index; offsetIndex < max[i]; offsetIndex++) {
				tileX = (offsetIndex - index) % w;
				tileX *= tileWH;
				tileY = (offsetIndex - index) / w;
				tileY *= tileWH;
				tileCache[offsetIndex] = Image.createImage(mapImg[i], tileX,
						tileY, tileWH, tileWH, 0);
			}
		}
		int no;
		// The tile numbers are stored per layer, column by column (x outer, y inner); a negative
		// number leaves the cell null. The rotation bytes and the pass grid use the same
		// column-major order.
		for (int layer = 0; layer < tileLayer; layer++) {
			for (int x = 0; x < tileXSum; x++) {
				for (int y = 0; y < tileYSum; y++) {
					no = dis.readInt();
					if (no >= 0) {
						mapArray[layer][y][x] = new MapTile(tileCache[no], no);
					}
				}
			}
		}
		// 释放缓存引用
		for (int i = 0; i < sum; i++) {
			tileCache[i] = null;
		}

		// 反射标志
		byte tmp;
		for (int layer = 0; layer < tileLayer; layer++) {
			for (int x = 0; x < tileXSum; x++) {
				for (int y = 0; y < tileYSum; y++) {
					tmp = dis.readByte();
					if (mapArray[layer][y][x] != null) {
						mapArray[layer][y][x].setRotate(tmp);
					}
				}
			}
		}

		// 地图阻碍
		pass = new byte[tileYSum][tileXSum];
		for (int x = 0; x < tileXSum; x++) {
			for (int y = 0; y < tileYSum; y++) {
				// With BYTE_LOGIC_MAP each cell is a raw pass byte; otherwise a boolean where true
				// becomes 0 (passable) and false becomes 1.
				if (Sys.BYTE_LOGIC_MAP) {
					pass[y][x] = dis.readByte();
				} else {
					pass[y][x] = dis.readBoolean() ? (byte) 0 : (byte) 1;
				}
			}
		}

		// An optional enemy list: a count, then the enemy number and the x and y ints for each,
		// handed to ScFuncLib.loadEnemy.
		boolean save = dis.readBoolean();
		int num;
		if (save) {
			int enemyNo;
			num = dis.readInt();
			for (int i = 0; i < num; i++) {
				enemyNo = dis.readInt();
				int tmpX = dis.readInt();
				int tmpY = dis.readInt();
				ScFuncLib.loadEnemy(mm, enemyNo, 0, tmpX, tmpY);
			}
		}
		SimpleGame.loadingStop = 50;
		mm.game.forceRepaint();

		// 底层精灵
		num = dis.readInt();
		mapSprite_bottom = new Block[num];
		Block block;
		for (int i = 0; i < num; i++) {
			int frameNo;
			String aniName;
			if (dis.readBoolean()) {
				// 动画精灵类型
				frameNo = dis.readInt();
				aniName = dis.readUTF();
				AnimatedBlock spr = new AnimatedBlock();
				block = spr;
				spr.setAni(aniName, frameNo);
				// Animated blocks are registered for collision or hurt checks according to their
				// current frame; static blocks never are.
				if (spr.ag.withCollisionBlock(frameNo)) {
					excitableBlock.addElement(block);
				}

				if (spr.ag.withHurtBlock(frameNo)) {
					hittableBlock.addElement(block);
				}
			} else {
				// 静态精灵类型
				StillBlock spr = new StillBlock();
				block = spr;
				spr.setRotate(dis.readByte());
				spr.name = dis.readUTF();
				spr.img = getImage(spr.name);
			}
			block.id = i;
			block.x = dis.readInt();
			block.y = dis.readInt();
			block.width = dis.readInt();
			block.height = dis.readInt();
			block.hurtValue = (short) dis.readShort();
			block.depth = (short) dis.readShort();
			mapSprite_bottom[i] = block;
		}
		// 中层精灵
		num = dis.readInt();
		mapSprite = new Block[num];
		for (int i = 0; i < num; i++) {
			int frameNo;
			String aniName;
			if (dis.readBoolean()) {
				// 动画精灵类型
				frameNo = dis.readInt();
				aniName = dis.readUTF();
				AnimatedBlock spr = new AnimatedBlock();
				block = spr;
				spr.setAni(aniName, frameNo);
				if (spr.ag.withCollisionBlock(frameNo)) {
					excitableBlock.addElement(block);
				}
				if (spr.ag.withHurtBlock(frameNo)) {
					hittableBlock.addElement(block);
				}
			} else {
				// 静态精灵类型
				StillBlock spr = new StillBlock();
				block = spr;
				spr.setRotate(dis.readByte());
				spr.name = dis.readUTF();
				spr.img = getImage(spr.name);
			}
			block.id = i;
			block.x = dis.readInt();
			block.y = dis.readInt();
			block.width = dis.readInt();
			block.height = dis.readInt();
			block.hurtValue = (short) dis.readShort();
			block.depth = (short) dis.readShort();
			mapSprite[i] = block;
		}
		// 高层精灵
		num = dis.readInt();
		mapSprite_top = new Block[num];
		for (int i = 0; i < num; i++) {
			int frameNo;
			String aniName;
			if (dis.readBoolean()) {
				// 动画精灵类型
				frameNo = dis.readInt();
				aniName = dis.readUTF();
				AnimatedBlock spr = new AnimatedBlock();
				block = spr;
				spr.setAni(aniName, frameNo);
				if (spr.ag.withCollisionBlock(frameNo)) {
					excitableBlock.addElement(block);
				}
				if (spr.ag.withHurtBlock(frameNo)) {
					hittableBlock.addElement(block);
				}
			} else {
				// 静态精灵类型
				StillBlock spr = new StillBlock();
				block = spr;
				spr.setRotate(dis.readByte());
				spr.name = dis.readUTF();
				spr.img = getImage(spr.name);
			}
			block.id = i;
			block.x = dis.readInt();
			block.y = dis.readInt();
			block.width = dis.readInt();
			block.height = dis.readInt();
			block.hurtValue = (short) dis.readShort();
			block.depth = (short) dis.readShort();
			mapSprite_top[i] = block;
		}
		SimpleGame.loadingStop = 70;
		mm.game.forceRepaint();
	}

	/**
	 * Reads a byte count of layers, lets each MapLayer read its own data, then reads the
	 * background colour int.
	 */
	public void loadBgNFg(DataInputStream dis) throws IOException {
		byte bgNum = dis.readByte();
		this.layer = new MapLayer[bgNum];
		for (int i = 0; i < layer.length; i++) {
			this.layer[i] = new MapLayer(this);
			this.layer[i].read(dis);
		}
		this.bgColor = dis.readInt();
	}

	/**
	 * Each event record holds four shorts, a type byte, an auto flag, a script name, a param short
	 * and a once flag. Type 1 events are registered only when force is set; loadMap passes its
	 * repaint flag as force.
	 */
	public void loadEvent(DataInputStream dis, boolean force)
			throws IOException {
		int eventNum = dis.readInt();
		for (int i = 0; i < eventNum; i++) {
			short x = dis.readShort();
			short y = dis.readShort();
			short width = dis.readShort();
			short height = dis.readShort();
			byte type = dis.readByte();
			boolean auto = dis.readBoolean();
			String scriptName = dis.readUTF();
			scriptName = Sys.scriptRoot + scriptName;
			short param = dis.readShort();
			boolean once = dis.readBoolean();
			if (force || !(type == 1))
				ScFuncLib
						.loadEvent(this, x, y, width, height, type, auto, scriptName, param, once);
		}
	}

	/**
	 * With free set, npcs and events are skipped, the view is not refocused and the subsystem is
	 * not switched. Otherwise, if the npc list holds no main hero, the heroes are placed at the
	 * centre of the start tile. An IOException is logged and ends the load early.
	 */
	public void loadMap(String filename, int xTile, int yTile, boolean free,
			boolean repaint) {
		SimpleGame.setLoadingProgress(0);
		mm.game.repaint();

		ScInterPreter.clearScript();
		ScInterPreter.clearBufScript();

		mm.game.forceRepaint();
		try {
			// The previous map's images and arrays are released before the new stream is read, and
			// the role, block and event lists are emptied.
			this.release();
			this.roleList.removeAll();
			this.excitableBlock.removeAllElements();
			this.hittableBlock.removeAllElements();
			this.evtList.removeAllElements();
			roleList.removeAll();
			cleared = false;
			boolean hasLoad = true;

			// A missing ".map" suffix is appended, and the completed name is what mapName and save
			// record.
			if (!filename.endsWith(".map"))
				filename += ".map";

			this.mapName = filename;
			DataInputStream dis = Tool.getDataInputStream(Sys.mapRoot
					+ filename);

			SimpleGame.loadingStop = 20;
			mm.game.forceRepaint();

			loadBaseMap(dis);
			this.adjustViewPort();

			if (free) {
				skipNpc(dis);
				skipEvent(dis);
			} else {
				hasLoad = loadNpc(dis);
				loadEvent(dis, repaint);
			}
			SimpleGame.loadingStop = 70;
			mm.game.forceRepaint();

			// The link count is one byte; each link gets an animated marker sprite centred in its
			// rectangle.
			int temp = dis.readByte();
			this.mapLinkList = new MapLink[temp];
			this.jumpSprite = new Block[temp];
			for (int i = 0; i < temp; i++) {
				mapLinkList[i] = new MapLink();
				mapLinkList[i].read(dis);
				AnimatedBlock sprite = new AnimatedBlock();
				sprite.x = mapLinkList[i].x + mapLinkList[i].width / 2;
				sprite.y = mapLinkList[i].y + mapLinkList[i].height / 2;
				sprite.setAni(new Playerr(Sys.spriteRoot + "Link"), 0);
				this.jumpSprite[i] = sprite;
			}
			mm.game.forceRepaint();

			this.loadBgNFg(dis);
			SimpleGame.loadingStop = 80;
			mm.game.forceRepaint();

			if (!hasLoad) {
				// E.g. start tile (3, 5) with tileWH 16 puts the heroes at (56, 88).
				mm.setHeroesLoc(xTile * PMap.tileWH + PMap.tileWH / 2, yTile
						* PMap.tileWH + PMap.tileWH / 2);
			}
			mm.clearFollowPath();

			// sortedSprite is sized for every role plus every middle block before the first merged
			// draw.
			sortedSprite = new Block[roleList.size + mapSprite.length];
			needSortSpr = true;
			mm.game.forceRepaint();
			if (!free) {
				needResetOffset = true;
				setFocusByRole();
			}
			SimpleGame.loadingStop = 90;
			mm.game.forceRepaint();

			SimpleGame.loadingStop = 100;
			mm.game.forceRepaint();

			if (!free) {
				// The setCurrSys flags differ depending on whether this manager is already the
				// game's current subsystem.
				if (mm.equals(mm.game.currSubSys)) {
					mm.game.setCurrSys(mm, 0, false, false, true);
				} else
					mm.game.setCurrSys(mm, 0, true, true, true);
			}
			// Auto events run only when repaint is set, which is also what lets type 1 events be
			// loaded.
			if (repaint) {
				this.runAutoEvent();
			}
		} catch (IOException e) {
			CatLog.printError(e);
		}
	}

	/**
	 * Adds the heroes to the list first, then reads records of three ints and two bytes, 14 bytes
	 * each, which is the npcDataLen that skipNpc skips. A record whose number equals the main
	 * hero's id moves the hero and makes the method return true; every other record creates a new
	 * Role.
	 */
	public boolean loadNpc(DataInputStream dis) throws IOException {
		mm.addHeroes(roleList);
		int n = dis.readInt();
		Role role;
		int cx;
		int cy;
		int no;
		int strategy;
		int direct;
		boolean hasLoad = false;
		for (int i = 0; i < n; i++) {
			cx = dis.readInt();
			cy = dis.readInt();
			no = dis.readInt();
			strategy = dis.readByte();
			direct = dis.readByte();
			if (no == mm.getMainHero().id) {
				role = mm.getMainHero();
				mm.setHeroesLoc(cx, cy);
				hasLoad = true;
				Gdx.app.debug("cat-engine","hero load at " + cx + " " + cy);
			} else {
				role = new Role(no, mm.getMainHero(), mm.entity,this);
				addRole(role);
			}
			role.setLocation(cx, cy);
			role.setMoveStyle(strategy);
			role.setDirForce(direct);
		}
		return hasLoad;
	}

	public void logic() {
	}

	/**
	 * Draw order from back to front: fill colour, background layers, tiles, bottom blocks, link
	 * sprites, roles merged with middle blocks, top blocks, foreground layers, then radar. Sprite
	 * offsets subtract viewX and viewY to turn map coordinates into screen coordinates.
	 */
	public void paint(Graphics g, float offX, float offY, boolean convert) {
		g.setColor2D(bgColor);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);

		// 关闭地图绘制
		if (shutDownMap) {
			Role node = roleList.start;
			while (node != null) {
				if (node.inScreen(viewX, viewY, viewWidth,
						viewHeight))
					node.paint(g, offX - viewX, offY - viewY);
				node = node.next;
			}
			return;
		}

		drawBg(g, true, offX, offY);
		drawNormalTile(g, offX, offY);

		if (needSortBottomSpr) {
			sort(mapSprite_bottom);
			needSortBottomSpr = false;
		}

		if (needSortTopSpr) {
			sort(mapSprite_top);
			needSortTopSpr = false;
		}

		drawSprites(mapSprite_bottom, g, offX - viewX, offY - viewY, false);
		drawSprites(this.jumpSprite, g, offX - viewX, offY - viewY, false);

		drawSprites(roleList, mapSprite, g, offX - viewX, offY - viewY, convert);
		drawSprites(mapSprite_top, g, offX - viewX, offY - viewY, true);

		drawBg(g, false, offX, offY);
		if (Sys.ENABLE_RADAR && openRadar) {
			drawSmallMap(g);
		}
	}

	/**
	 * The single place where blocks are drawn, used by both drawSprites methods.
	 */
	public void paintBlock(Block block, Graphics g, float offX, float offY) {
		block.paint(g, offX, offY);
	}

	/**
	 * Reads the 9-byte record written by saveNPC: id, x and y shorts, then direction and status
	 * bytes. The role is looked up by id in the given map's list, so it must already exist there.
	 */
	public void readNPC(DataInputStream dis, PMap map) throws IOException {
		short nodeID = dis.readShort();
		short x = dis.readShort();
		short y = dis.readShort();

		byte direct = dis.readByte();
		byte actionStatus = dis.readByte();

		Role node = map.roleList.getRole(nodeID);
		node.x = x;
		node.y = y;
		node.setDirForce(direct);
		node.status = actionStatus;
		Gdx.app.debug("cat-engine","load npc " + nodeID);
	}

	/**
	 * Clears the resources, then, if tiles were loaded, drops the tile, pass, block, link and
	 * layer arrays so a new map can be read.
	 */
	public void release() {
		this.clear();
		if (mapArray != null) {
			for (int i = 0; i < mapArray.length; i++) {
				mapArray[i] = null;
			}
			mapArray = null;
			for (int i = 0; i < pass.length; i++) {
				pass[i] = null;
			}
			pass = null;
			this.jumpSprite = null;
			this.mapSprite_bottom = null;
			this.mapSprite = null;
			this.mapSprite_top = null;
			this.mapLinkList = null;
			this.layer = null;
		}
	}

	/**
	 * Works only after clear. It recuts the tile cells with the same numbering as loadBaseMap and
	 * gives each existing MapTile the cell with its stored number. Static blocks fetch their image
	 * again by name, every other block is reloaded as an AnimatedBlock, and the roles reload
	 * themselves.
	 */
	public void reload() {
		if (cleared) {
			Gdx.app.debug("cat-engine","=================map reload=================");
			Image[] mapImg = new Image[imgName.length];
			int[] max = new int[imgName.length];
			int sum = 0;
			for (int i = 0; i < mapImg.length; i++) {
				mapImg[i] = Tool.getImage(Sys.imgRoot + imgName[i]);
				sum += (mapImg[i].getWidth() / getCellWidth())
						* (mapImg[i].getHeight() / getCellHeight());
				max[i] = sum;
			}

			int offsetIndex = 0;
			int tileX = 0;
			int tileY = 0;
			Image[] tileCache = new Image[sum];
			for (int i = 0; i < max.length; i++) {
				int w = mapImg[i].getWidth() / tileWH;
				int index;
				if (i == 0)
					index = 0;
				else
					index = max[i - 1];
				for (offsetIndex = index; offsetIndex < max[i]; offsetIndex++) {
					tileX = (offsetIndex - index) % w;
					tileX *= tileWH;
					tileY = (offsetIndex - index) / w;
					tileY *= tileWH;
					tileCache[offsetIndex] = Image.createImage(mapImg[i],
							tileX, tileY, tileWH, tileWH, 0);
				}
			}

			for (int layer = 0; layer < mapArray.length; layer++) {
				for (int y = 0; y < mapArray[layer].length; y++) {
					for (int x = 0; x < mapArray[layer][y].length; x++) {
						if (mapArray[layer][y][x] == null)
							continue;
						if (mapArray[layer][y][x].no >= 0)
							mapArray[layer][y][x].img = tileCache[mapArray[layer][y][x].no];
					}
				}
			}

			// 释放缓存引用
			for (int i = 0; i < sum; i++) {
				tileCache[i] = null;
			}

			StillBlock spr;
			for (int i = 0; i < mapSprite_bottom.length; i++) {
				if (mapSprite_bottom[i] instanceof StillBlock) {
					spr = (StillBlock) mapSprite_bottom[i];
					spr.img = getImage(spr.name);
				} else {
					((AnimatedBlock) mapSprite_bottom[i]).reload();
				}
			}
			for (int i = 0; i < mapSprite.length; i++) {
				if (mapSprite[i] instanceof StillBlock) {
					spr = (StillBlock) mapSprite[i];
					spr.img = getImage(spr.name);
				} else {
					((AnimatedBlock) mapSprite[i]).reload();
				}
			}
			for (int i = 0; i < mapSprite_top.length; i++) {
				if (mapSprite_top[i] instanceof StillBlock) {
					spr = (StillBlock) mapSprite_top[i];
					spr.img = getImage(spr.name);
				} else {
					((AnimatedBlock) mapSprite_top[i]).reload();
				}
			}

			for (Role node = roleList.start; node != null; node = node.next) {
				node.reload();
			}
			adjustViewPort();
			cleared = false;
		}
	}

	/**
	 * Removes every entry equal to spr and then clears spr, even when it was not in the level; an
	 * empty level returns before anything is cleared. The middle level also gets a resized cache
	 * and a pending resort.
	 */
	public void removeSprite(Block spr, int level) {
		Block[] src = null;
		switch (level) {
		case LEVEL_BOTTOM:
			src = mapSprite_bottom;
			break;
		case LEVEL_NORMAL:
			src = mapSprite;
			break;
		case LEVEL_TOP:
			src = mapSprite_top;
			break;
		}
		if (src.length <= 0) {
			return;
		}
		Vector tmp = new Vector(src.length - 1);
		Block block;
		for (int i = 0; i < src.length; i++) {
			block = src[i];
			if (!block.equals(spr)) {
				tmp.addElement(block);
			}
		}
		spr.clear();

		Block[] result = new Block[tmp.size()];
		tmp.copyInto(result);

		switch (level) {
		case LEVEL_BOTTOM:
			this.mapSprite_bottom = result;
			break;
		case LEVEL_NORMAL:
			this.mapSprite = result;
			this.sortedSprite = new Block[roleList.size + mapSprite.length];
			this.needSortSpr = true;
			break;
		case LEVEL_TOP:
			this.mapSprite_top = result;
			break;
		}
		sortSprite(result);
	}

	/**
	 * Keeps the blocks that match none of sprs and clears each one that does; the level is then
	 * installed and sorted as in removeSprite.
	 */
	public void removeSprites(Block[] sprs, int level) {
		Block[] src = null;
		switch (level) {
		case LEVEL_BOTTOM:
			src = mapSprite_bottom;
			break;
		case LEVEL_NORMAL:
			src = mapSprite;
			break;
		case LEVEL_TOP:
			src = mapSprite_top;
			break;
		}

		Vector tmp = new Vector(src.length - 1);
		Block s;
		for (int i = 0; i < src.length; i++) {
			s = src[i];
			boolean find = false;
			for (int j = 0; j < sprs.length; j++) {
				if (s.equals(sprs[j])) {
					find = true;
					break;
				}
			}
			if (find) {
				s.clear();
			} else {
				tmp.addElement(s);
			}
		}

		Block[] result = new Block[tmp.size()];
		tmp.copyInto(result);

		switch (level) {
		case LEVEL_BOTTOM:
			this.mapSprite_bottom = result;
			break;
		case LEVEL_NORMAL:
			this.mapSprite = result;
			this.sortedSprite = new Block[roleList.size + mapSprite.length];
			this.needSortSpr = true;
			break;
		case LEVEL_TOP:
			this.mapSprite_top = result;
			break;
		}
		sortSprite(result);
	}

	/**
	 * Checks each type 1 event against the manager, in list order.
	 */
	public void runAutoEvent() {
		for (int i = 0; i < evtList.size(); i++) {
			Event event = (Event) evtList.elementAt(i);
			if (event.type == 1) {
				event.checkEvent(mm);
			}
		}
	}

	/**
	 * The hero tile is the position cast to short and then divided by tileWH, e.g. x 200 gives 12.
	 * Roles with a negative id are neither counted nor written, so the count matches the records
	 * that follow.
	 */
	@Override
	public void save(DataBase db) {
		/*
		 * 1.地图数据 2.所有NPC数据
		 */
		db.putUTF(mm.map.mapName);
		db.putShort((short) mm.getMainHero().x / tileWH);
		db.putShort((short) mm.getMainHero().y / tileWH);
		Role node = roleList.start;
		int count = 0;
		while (node != null) {
			if (node.id < 0)
				count++;
			node = node.next;
		}
		db.putShort(roleList.size - count);
		Gdx.app.debug("cat-engine","saved npc " + (roleList.size - count));
		node = roleList.start;
		while (node != null) {
			if (node.id >= 0) {
				saveNPC(db, node);
			}
			node = node.next;
		}
	}

	/**
	 * Writes the 9-byte record that readNPC reads back.
	 */
	public void saveNPC(DataBase db, Role node) {
		db.putShort(node.id);
		db.putShort((short) node.x);
		db.putShort((short) node.y);

		db.putByte(node.getDirect());
		db.putByte(node.status);
		Gdx.app.debug("cat-engine","save npc " + node.id);
	}

	/**
	 * Sets the view origin without clamping; setFocusByRole and setMapOffset clamp before calling
	 * it.
	 */
	public void scrollTo(int x, int y) {
		this.viewX = x;
		this.viewY = y;
	}

	/**
	 * A focusNpc of -1 turns this off. A missing focus role falls back to the main hero, whose id
	 * is recorded. E.g. viewWidth 320: node.x 100 gives 0, and node.x 600 on a 640-wide map gives
	 * 440, which is capped to 320; the last max with 0 handles maps smaller than the view.
	 */
	public void setFocusByRole() {
		if (Global.focusNpc == -1 || !needResetOffset)
			return;
		Role node = roleList.getRole(Global.focusNpc);
		if (node == null) {
			node = mm.getMainHero();
			Global.focusNpc = node.id;
		}
		int xx = (int) (node.x - (viewWidth >> 1)) > 0 ? (int) (node.x - (viewWidth >> 1))
				: 0;
		int yy = (int) (node.y - (viewHeight >> 1)) > 0 ? (int) (node.y - (viewHeight >> 1))
				: 0;
		if (xx >= this.mapRealWidth - viewWidth)
			xx = mapRealWidth - viewWidth;
		if (yy >= this.mapRealHeight - viewHeight)
			yy = mapRealHeight - viewHeight;
		xx = xx > 0 ? xx : 0;
		yy = yy > 0 ? yy : 0;

		scrollTo(xx, yy);
		needResetOffset = false;
	}

	/**
	 * Shrinks the limit rect to the screen's aspect ratio and centres it. E.g. a 480x320 view on
	 * an 800x480 screen gives ratios 0.6 and 0.667, so th becomes 288 and the rect is (0, 16, 480,
	 * 288).
	 */
	public void setForceMinRect(boolean rect) {
		this.forceRect = rect;
		if (rect) {
			int tw = viewWidth;
			int th = viewHeight;
			if ((float) viewWidth / Global.scrWidth > (float) viewHeight
					/ Global.scrHeight) {
				tw = (int) ((float) viewHeight / Global.scrHeight * Global.scrWidth);
			} else if ((float) viewWidth / Global.scrWidth < (float) viewHeight
					/ Global.scrHeight) {
				th = (int) ((float) viewWidth / Global.scrWidth * Global.scrHeight);
			}
			StageApplicationAdapter.instance.setLimitRect((viewWidth - tw) / 2,
					(viewHeight - th) / 2, tw, th);
		} else {
			StageApplicationAdapter.instance.setLimitRect(0, 0, viewWidth,
					viewHeight);
		}
	}

	/**
	 * Clamps the requested offset to the map like setFocusByRole and marks the offset as set.
	 */
	public void setMapOffset(int x, int y) {
		if (x <= 0)
			x = 0;
		if (y <= 0)
			y = 0;
		if (x >= mapRealWidth - viewWidth)
			x = mapRealWidth - viewWidth;
		if (y >= mapRealHeight - viewHeight)
			y = mapRealHeight - viewHeight;

		x = x > 0 ? x : 0;
		y = y > 0 ? y : 0;
		scrollTo(x, y);
		needResetOffset = false;
	}

	public void setRadarState(boolean radarOpen) {
		openRadar = radarOpen;
	}

	public void setTime(int time) {
	}

	/**
	 * Sets the view without clamping and resets the limit rect to the whole view.
	 */
	public void setViewport(int x, int y, int w, int h) {
		this.viewX = x;
		this.viewY = y;
		this.viewWidth = w;
		this.viewHeight = h;
		StageApplicationAdapter.instance.setLimitRect(0, 0, viewWidth,
				viewHeight);
	}

	/**
	 * Consumes exactly what loadEvent reads: 9 fixed bytes, the auto flag, the script name, the
	 * 2-byte param and the once flag.
	 */
	public void skipEvent(DataInputStream dis) throws IOException {
		int eventNum = dis.readInt();
		for (int i = 0; i < eventNum; i++) {
			// x, y, width, height (short) and type (byte)
			dis.skip(4 * 2 + 1);
			dis.readBoolean();
			dis.readUTF();
			dis.skip(2);
			dis.readBoolean();
		}
	}

	/**
	 * Skips n fixed-size npc records of npcDataLen bytes each.
	 */
	public void skipNpc(DataInputStream dis) throws IOException {
		int n = dis.readInt();
		dis.skip(n * npcDataLen);
	}

	/**
	 * An in-place exchange sort into ascending bottom y, so sprites lower on screen are drawn
	 * later; sortSprite performs the same sort.
	 */
	public void sort(Block[] spr) {
		for (int i = 0; i < spr.length; i++) {
			for (int j = i + 1; j < spr.length; j++) {
				if (spr[i].getBottomY() > spr[j].getBottomY()) {
					Block temp = spr[i];
					spr[i] = spr[j];
					spr[j] = temp;
				}
			}
		}
	}

	/**
	 * Only requests a rebuild of the merged role and block order on the next draw.
	 */
	public void sortAllSpr() {
		this.needSortSpr = true;
	}

	/**
	 * Requests the same rebuild as sortAllSpr, whatever node and changed hold.
	 */
	public void sortSpr(Role node, boolean changed) {
		this.needSortSpr = true;
	}

	public void sortSprite(Block[] spr) {
		for (int i = 0; i < spr.length; i++) {
			for (int j = i + 1; j < spr.length; j++) {
				if (spr[i].getBottomY() > spr[j].getBottomY()) {
					Block temp = spr[i];
					spr[i] = spr[j];
					spr[j] = temp;
				}
			}
		}
	}
}
