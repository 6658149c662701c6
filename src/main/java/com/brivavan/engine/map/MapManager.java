/*
 * Runs the map scene: it owns the PMap, the party of hero roles and a weather overlay, and each
 * frame is driven by logic() and then paint(). logic advances the map and moves roles. In the
 * NORMAL state it also fires map events and runs the walking hero's own logic once no script is
 * active; DEAD keeps roles moving until fire is pressed. resetSettings builds the heroes through
 * initHero, and setMainHeroId chains the others to follow the main hero while updating
 * Global.walkHero and Global.focusNpc. setEffect swaps the weather buffers that drawWeatherEffect
 * animates, and save/load handle hero state before the map's own data.
 */
package com.brivavan.engine.map;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.event.Event;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.map.sprite.RoleList;
import com.brivavan.engine.notifier.InfoNotify;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.Painter;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;

public class MapManager extends BaseSystem {

	public SimpleGame game;
	public PMap map;
	public Entity entity;
	/**
	 * Scene mode, either NORMAL or DEAD; logic and paint switch on it.
	 */
	public int state;
	public static final int NORMAL = 0;
	public static final int DEAD = 1;

	public Role[] heroes = null;
	public int heroSum = 1;
	/**
	 * Index into heroes of the hero the player controls; load and setMainHeroId set it, and save
	 * writes it.
	 */
	private int mainHeroIndex;
	public int blur = -1;

	public int blurIndex;

	public static final int FOG = 3;
	public static final int RAIN = 1;
	public static final int SNOW = 2;

	/**
	 * Holds RAIN, SNOW, FOG or 0, which the NORMAL case of drawWeatherEffect treats as no weather.
	 */
	public int weatherType;
	public int wLevel;
	public int wWind;

	/**
	 * Particle count shared by whichever weather is active, sized by setEffect from the level; the
	 * rain and fog loops in drawWeatherEffect use it as the array bound.
	 */
	int effectCount;
	public MapManager(SimpleGame game) {
		this.game = game;
		entity = new Entity(this);
		// Subclasses can override the protected initMap to build the map differently.
		initMap();
		state = NORMAL;
	}

	protected void initMap() {
		map = new PMap(this);
	}

	public void init() {
		map.reload();
	}

	public void addHeroes(RoleList rList) {
		int i = 0;
		// Clears the pre/next links first so links left over from a previous list are dropped
		// before each hero is re-added.
		for(int j = 0; heroes != null && j < heroes.length; j++) {
			heroes[j].pre = null;
			heroes[j].next = null;
		}
		for (; heroes != null && i < heroes.length; i++) {
			heroes[i].reload();
			rList.add(heroes[i]);
		}
	}

	protected void initHero() {
		heroes = new Role[heroSum];

		for (int i = 0; i < heroSum; i++) {
			heroes[i] = new Role(i, null, entity, map);
			heroes[i].setMoveStyle(0);
			heroes[i].setVisible(false);
			heroes[i].type = 1;
		}
		// heroes[0] is the walking hero until setMainHeroId picks another.
		Global.walkHero = heroes[0];
	}

	public void clear() {
		game.resetRect();
		map.clear();
		map.roleList.start = null;
	}

	public void drawWeatherEffect(Graphics g) {
		switch (weatherType) {
			case NORMAL: {

			} break;
			case RAIN: {
				int maxW = Global.scrWidth; // 整个画面可见范围
				int maxH = Global.scrHeight; // 整个画面可见范围
				int rainlen = 0; // 雨的长度, 下雨效果
				int rainLX = 0; // 雨滴的X
				int rainLY = 0; // 雨滴的Y
				g.setColor2D(0xffffffff);
				// Each frame draws effectCount fresh random streaks. The top is shifted left by
				// rainlen*rainSlant/10, so a 20-pixel drop with slant 2 starts 4 pixels left. When
				// a slot's timer reaches 0, the streak's end is stored as a splash point and the
				// timer restarts at 3.
				for (int i = 0; i < effectCount; i++) {
					rainLX = Tool.getRandom() % maxW;
					rainLY = Tool.getRandom() % maxH;
					rainlen = Tool.getRandom() % rainLenRange + rainLenBase;
					g.drawLine(rainLX - (rainlen * rainSlant / 10), rainLY, rainLX, rainLY + rainlen);
					if (rainTimer[i] == 0) {
						rainX[i] = rainLX;
						rainY[i] = rainLY + rainlen;
						rainTimer[i] = 3;
					} else {
						rainTimer[i]--;
					}
				}
				// Splash rings change size with the timer. At t=3 the arc is 10x6, at t=2 it is
				// 7x4, at t=1 it is 4x2, and at t=0 it is 1x0. The two side marks appear only
				// while t is above 1.
				for (int i = 0; i < effectCount; i++) {
					if (rainTimer[i] > 1) {
						g.drawLine(rainX[i] - 3 - rainTimer[i], rainY[i] - 3, rainX[i] - 3 - rainTimer[i], rainY[i] - 3);
						g.drawLine(rainX[i] + 3 + rainTimer[i], rainY[i] - 3, rainX[i] + 3 + rainTimer[i], rainY[i] - 3);
					}
					g.drawArc(rainX[i] - rainTimer[i], rainY[i] + (6 - rainTimer[i]), (10 - (3 - rainTimer[i]) * 3), (6 - (3 - rainTimer[i]) * 2), 0, 360);
				}
			} break;
			case SNOW: {
				// A gust lasts 120 frames, and each gust frame shifts every flake one pixel in a
				// direction chosen from four.
				if (gustTimer > 0) {
					gustTimer--;
					switch (gustDir) {
						case 0: {
							for (int i = 0; i < snowY.length; i++)
								snowY[i]++;
						} break;
						case 1: {
							for (int i = 0; i < snowY.length; i++)
								snowY[i]--;
						} break;
						case 2: {
							for (int i = 0; i < snowX.length; i++)
								snowX[i]--;
						} break;
						case 3: {
							for (int i = 0; i < snowX.length; i++)
								snowX[i]++;
						} break;
					}
				} else {
					// Outside a gust, each frame has a 1-in-100 chance to start a new one.
					gustTimer = Tool.getProb(1, 100) ? 120 : 0;
					if (gustTimer > 0) {
						gustDir = Tool.getRandom() % 4;
					}
				}

				g.setColor2D(0xffffffff);
				for (int i = 0; i < snowX.length; i++) {
					g.drawRect(snowX[i], snowY[i], snowBig[i], snowBig[i]);
				}
				// Adding 20 modulo 19 steps the counter by one, 0→1→…→18→0. This re-randomizes
				// drift and speed for a strided subset of flakes once every 19 frames.
				snowTick = (snowTick + 20) % 19;
				if (snowTick == 0) {
					int idx = Tool.getRandom() % 10;
					int step = Tool.getRandom() % 10 + 1;
					for (; idx < snowX.length; idx += step) {
						snowDriftLeft[idx] = (Tool.getRandom() % 2 == 0 ? true : false);
						snowSpeedX[idx] = Tool.getRandom() % 2 + wWind;
						snowSpeedY[idx] = Tool.getRandom() % 2 + 1;
					}
				}

				for (int i = 0; i < snowX.length; i++) {
					snowY[i] += snowSpeedY[i];
					snowX[i] = snowDriftLeft[i] ? snowX[i] - snowSpeedX[i] : snowX[i] + snowSpeedX[i];
					snowX[i] = snowX[i] % Global.scrWidth;

					// A flake that passes the bottom restarts at the top with a new random column,
					// drift, speeds and size.
					if (snowY[i] >= Global.scrHeight) {
						snowY[i] = 0;
						snowX[i] = Tool.getRandom() % Global.scrWidth;
						snowDriftLeft[i] = (Tool.getRandom() % 2 == 0 ? true : false);
						snowSpeedX[i] = Tool.getRandom() % 2 + wWind;
						snowSpeedY[i] = Tool.getRandom() % 2 + 1;
						snowBig[i] = Tool.getRandom() % 3 <= 0 ? 1 : 0;
					}
				}
			} break;
			case FOG: {
				int i = 0, j;

				// Tiles the base fog image with one extra column and row so the remainder is
				// covered. For example, a 240-wide screen with a 100-wide image gives 3 columns.
				for (i = 0; i < Global.scrWidth / fogImage.getWidth() + 1; i++)
					for (j = 0; j < Global.scrHeight / fogImage.getHeight() + 1; j++) {
						g.drawImage(fogImage, fogImage.getWidth() * i, fogImage.getHeight() * j, 20);
					}
				for (i = 0; i < effectCount; i++) {
					g.drawImage(fogVariant[i] ? fogImageA : fogImageB, fogX[i], fogY[i], 20);
					fogX[i] += fogSpeed;

					// Patches wrap in both directions. Leaving past the right edge re-enters just
					// off the left, and passing fully off the left re-enters at the right edge, so
					// a negative fogSpeed also works.
					if (fogX[i] > Global.scrWidth) {
						fogX[i] = -(fogVariant[i] ? fogImageA.getWidth() : fogImageB.getWidth());
						fogY[i] = Tool.getRandom(Global.scrHeight);
					} else if (fogX[i] + (fogVariant[i] ? fogImageA.getWidth() : fogImageB.getWidth()) < 0) {
						fogX[i] = Global.scrWidth;
						fogY[i] = Tool.getRandom(Global.scrHeight);
					}
				}

			} break;
		}
	}

	protected void drawNormal(Graphics g, float dx, float dy) {
		map.paint(g, dx, dy, true);

		// Shows the name of only the first visible non-main role that the main hero is close to.
		Role r = map.roleList.start;
		for (; r != null; r = r.next) {
			if (r.id != getMainHero().id && r.isVisible() && getMainHero().closeTo(r)) {
				r.drawName(g);
				break;
			}
		}

		// Weather draws over the map and names, and the place text is drawn last so it stays on
		// top.
		if (weatherType > 0) {
			drawWeatherEffect(g);
		}

		if(Sys.DEBUG_DRAW_ON) {
			for (int i = 0; i < map.evtList.size(); i++) {
				((Event) map.evtList.elementAt(i)).paint(g, map.viewX, map.viewY);
			}
		}

		Painter.drawString(g, map.mapPlace, 0, 0, 20, 0, 0xffffff);
	}
	public Role getMainHero() {
		// Returns null until initHero has built the heroes array.
		return heroes == null ? null : heroes[mainHeroIndex];
	}
	public int[] amount = new int[] {100, 103, 106, 109, 112, 114, 116};

	public void paint(Graphics g, float dx, float dy) {

		switch (state) {
			case NORMAL: {
				drawNormal(g, dx, dy);
			} break;

			case DEAD: {
				// The dead screen keeps the live scene underneath and overlays the two red
				// messages.
				drawNormal(g, dx, dy);
				int x = 0, y = 10;
				g.setFont(Sys.fontLarge);
				Painter.drawString(g, "英雄请重新来过！", Global.scrWidth / 2, Global.scrHeight / 2, 65, 0xff000000, 0xffff0000);

				g.setFont(Sys.font);
				x = Global.scrWidth / 2;
				y = Global.scrHeight - 10;

				Painter.drawString(g, "按5键退出", x, y, 65, 0xff000000, 0xffff0000);
			} break;
		}
	}

	public void paintHUD(Graphics g) {
	}

	public void roleMove() {
		// While NPC actions are paused, only the main hero moves; otherwise every role in the list
		// moves.
		if (map.pauseNpcAction) {
			getMainHero().move(map);
		} else {
			Role r = map.roleList.start;
			for (; r != null; r = r.next) {
				r.move(map);
			}
		}
	}

	protected void caseNormal() {
		// The camera follows the focused role only when no manual focus movement is pending.
		if (Global.focusMoveX == 0 && Global.focusMoveY == 0)
			map.setFocusByRole();

		roleMove();

		if (Global.noneActiveScript) {
			for (int i = 0; i < map.evtList.size(); i++) {
				Event event = (Event) map.evtList.elementAt(i);
				// Events are checked only while the main hero stands still. The && skips
				// checkEvent otherwise, and the first event that reports true ends the scan for
				// this frame.
				if (getMainHero().isStand() && event.checkEvent(this)) {
					break;
				}
			}

			Role hero = Global.walkHero;
			// A jump is checked only when the walking hero has entered a new tile.
			if (hero.notifyChangedTile)
				map.checkJump(hero.x, hero.y);

			// The hero's own logic runs only when it is unlocked, has no pending step and is not
			// following a path.
			if (!hero.isLocked() && hero.moveX == 0 && hero.moveY == 0 && !hero.inPath()) {
				hero.logic();
			}
		}
	}
	public void logic() {
		// The map advances in every state, before the state-specific work.
		map.logic();
		switch (state) {
			case NORMAL: {
				caseNormal();
			} break;
			case DEAD: {
				if (Global.focusMoveX == 0 && Global.focusMoveY == 0)
					map.setFocusByRole();
				roleMove();
				// Fire returns the scene to NORMAL and posts an info notice.
				if (Global.Fire()) {
					state = NORMAL;
					Global.notify.addElement(new InfoNotify("需要回主界面！", true));
				}
			} break;
		}
	}

	public void pointerDragged(float px, float py, int pointerId) {
	}

	public void pointerPressed(float px, float py, int pointerId) {
	}

	public void pointerReleased(float px, float py, int pointerId) {
	}

	public void HUDPointerDragged(float px, float py, int pointerId) {
	}

	public void HUDPointerPressed(float px, float py, int pointerId) {
	}

	public void HUDPointerReleased(float px, float py, int pointerId) {
	}

	public void clearFollowPath() {
		if (heroes != null) {
			for (int i = 0; i < heroes.length; i++)
				heroes[i].clearFollowPath();
		}
	}

	int rainLenBase;
	int rainLenRange;
	int rainSlant;

	int[] rainX;
	int[] rainY;
	int[] rainTimer;

	int[] snowX;
	int[] snowY;
	int[] snowBig;// snowflake size
	boolean[] snowDriftLeft;// move left
	int[] snowSpeedX;// horizontal speed
	int[] snowSpeedY;// vertical speed

	private Image fogImage, fogImageA, fogImageB;
	private int[] fogX, fogY; // 定义特效效果
	private boolean[] fogVariant;// 定义是否变化
	private int fogSpeed; // 定义移动速度

	private int gustTimer;
	private int gustDir;
	int snowTick;

	public void setEffect(int type, int level, int wind) {
		// Releases the buffers of the previous weather type before switching, so only the new
		// type's arrays are kept.
		switch (weatherType) {
			case RAIN: {
				rainX = null;
				rainY = null;
				rainTimer = null;
			} break;
			case SNOW: {
				snowX = null;
				snowY = null;
				snowSpeedX = null;
				snowSpeedY = null;
				snowBig = null;
			} break;
			case FOG: {
				fogX = null;
				fogY = null;
				fogVariant = null;
				fogImage = null;
				fogImageA = null;
				fogImageB = null;
			} break;
		}
		weatherType = type;
		wLevel = level;
		wWind = wind;

		switch (weatherType) {
			case NORMAL: {
			} break;
			case RAIN: {
				// The drop count grows with the level, for example level 3 gives 30 drops. The
				// length range shrinks by 5 per unit of wind, but never goes below 1, so the
				// remainder taken in drawWeatherEffect stays valid.
				effectCount = 10 * wLevel;
				rainLenBase = 10;
				rainLenRange = Math.max(1, 30 - Math.abs(wWind) * 5);
				rainSlant = wWind;

				rainX = new int[effectCount];
				rainY = new int[effectCount];
				rainTimer = new int[effectCount];

				for (int i = 0; i < effectCount; i++) {
					rainTimer[i] = Tool.getRandom() % 3;
				}
			} break;
			case SNOW: {
				// 64 flakes per level, so level 2 gives 128 flakes, each with a random start
				// position, drift, speed and size.
				effectCount = 64 * wLevel;

				snowX = new int[effectCount];
				snowY = new int[effectCount];
				snowDriftLeft = new boolean[effectCount];// move left
				snowSpeedX = new int[effectCount];// horizontal speed
				snowSpeedY = new int[effectCount];// vertical speed
				snowBig = new int[effectCount];// snowflake size
				for (int i = 0; i < snowX.length; i++) {
					snowX[i] = Tool.getRandom() % Global.scrWidth;
					snowY[i] = Tool.getRandom() % Global.scrHeight;
					snowDriftLeft[i] = (Tool.random.nextInt() % 2 == 0 ? true : false);
					snowSpeedX[i] = Tool.getRandom() % 2 + wWind;
					snowSpeedY[i] = Tool.getRandom() % 2 + 1;
					snowBig[i] = Tool.getRandom() % 3 <= 0 ? 1 : 0;
				}
			} break;
			case FOG: {
				fogImage = Tool.getImage(Sys.addPngRoot + "fog.png");
				fogImageA = Tool.getImage(Sys.addPngRoot + "fog01.png");
				fogImageB = Tool.getImage(Sys.addPngRoot + "fog02.png");

				// Two patches per level, with fogSpeed set from the wind, so positive wind moves
				// fog right and negative wind moves it left.
				effectCount = wLevel * 2; // 控制雾的数目
				fogSpeed = wWind;

				fogX = new int[effectCount];
				fogY = new int[effectCount];
				fogVariant = new boolean[effectCount];

				for (int i = 0; i < effectCount; i++) {
					fogX[i] = Tool.getRandom(Global.scrWidth);
					fogY[i] = Tool.getRandom(Global.scrHeight);
					fogVariant[i] = Tool.getRandomBoolean();
				}
			} break;
		}
	}

	public void initDefaultStart() {
		Gdx.app.debug("cat-engine", "MapManager.initDefaultStart()");
		// Resets first, so the heroes exist before the init script is loaded against the main
		// hero.
		resetSettings();
		ScInterPreter.regScript(ScInterPreter.LoadScript(Sys.scriptRoot + Sys.initScript, heroes[mainHeroIndex], true));
	}

	public void resetSettings() {
		for (int i = 0; i < Global.itemList.length; i++) {
			Global.itemList[i].setValue(0);
		}
		for (int i = 0; i < Global.missions.length; i++) {
			Global.missions[i].state = 0;
		}
		Global.sconst.clear();
		game.parser.loadDefaultVars();
		// initHero must come before setMainHeroId, which indexes the newly created heroes array.
		initHero();
		for (int i = 0; i < heroes.length; i++)
			heroes[i].setVisible(false);
		setMainHeroId(mainHeroIndex);
		Global.money = 0;
	}

	public void loadDefaultMap() {
		ScFuncLib.loadMap(game, Sys.initMap, Sys.initX, Sys.initY);
	}

	public void setHeroesLoc(int x, int y) {
		for (int i = 0; i < heroes.length; i++) {
			heroes[i].setLocation(x, y);
		}
	}

	public void load(DataInputStream dis) throws IOException {
		// The read order must match save: the main index, one visibility flag per hero, then the
		// map data. It also assumes heroes already holds as many roles as were saved.
		mainHeroIndex = dis.readInt();

		for (int i = 0; i < heroes.length; i++)
			heroes[i].setVisible(dis.readBoolean());
		// Re-applies the follow chain and the globals, since visibility alone does not restore
		// them.
		setMainHeroId(mainHeroIndex);
		map.load(dis);
	}

	public void save(DataBase db) {
		db.putInt(mainHeroIndex);
		for (int i = 0; i < heroes.length; i++) {
			db.putBool(heroes[i].isVisible());
		}
		map.save(db);
	}

	public void setMainHeroId(int id) {
		Gdx.app.debug("cat-engine", "==================setMainHero " + id);

		mainHeroIndex = id;
		// The main hero is made visible, moves under move style 0 and has no target.
		Role ft = heroes[mainHeroIndex];
		ft.setVisible(true);
		ft.setMoveStyle(0);
		ft.setTarget(null);

		// each other hero follows the one before it in the chain
		for (int i = 0; i < heroes.length; i++) {
			if (mainHeroIndex != i) {
				Gdx.app.debug("cat-engine", ((Role) heroes[i]).id + " follow " + ft.id);
				heroes[i].setMoveStyle(4);
				heroes[i].setTarget(ft);

				// Each non-main hero follows the previous one in the chain. With three heroes and
				// main index 1, hero 0 follows hero 1 and hero 2 follows hero 0.
				ft = heroes[i];
			}
		}
		Global.focusNpc = mainHeroIndex;
		Global.walkHero = heroes[mainHeroIndex];
	}

	public void setHero(Role r, int idx) {
		heroes[idx] = r;
		// Replacing the main hero's slot also repoints the globals to the new role.
		if (idx == mainHeroIndex) {
			Global.focusNpc = idx;
			Global.walkHero = heroes[mainHeroIndex];
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
}
