/*
 * Runs one level of a ball-chain shooting game: it loads sprites over several loadResource calls,
 * builds blocks, rails, roll engines and the blaster from level data, then on each tick advances
 * engines, blaster, particles and pooled animations and paints the map, the chains, the HUD and
 * the pause or finish overlays. The state field (NORMAL, PAUSE, FINISH, HELP) decides what logic
 * and paint do. Play-field touches aim and fire the blaster, while HUD touches drive the menu
 * button and the pause and finish menus. Challenge mode counts timeLeft down and awards stars by
 * score thresholds; story mode ends through checkFailResultStory.
 */
package com.my.game.zuma;

import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.CatParticleSystem;
import com.my.game.zuma.anim.Animation;
import com.my.game.zuma.anim.BaseBullet;
import com.my.game.zuma.anim.BigScore;
import com.my.game.zuma.anim.Blast;
import com.my.game.zuma.anim.Coin;
import com.my.game.zuma.anim.Lightning;
import com.my.game.zuma.anim.Score;
import com.my.game.zuma.anim.Star;
import com.my.game.zuma.anim.Treasures;
import com.my.game.zuma.anim.Wild;
import com.my.game.zuma.core.Ball;
import com.my.game.zuma.core.BallTrigger;
import com.my.game.zuma.core.Blaster;
import com.my.game.zuma.core.Block;
import com.my.game.zuma.core.PropTrigger;
import com.my.game.zuma.core.Rail;
import com.my.game.zuma.core.RollEngine;
import com.my.game.zuma.lan.Lan;
import com.my.game.zuma.level.LevelJson;

import java.io.DataInputStream;
import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

/**
 * Scene for a single level; the constructor publishes itself through the static instance field,
 * and input is ignored until loadResource has run to its last step.
 */
public class ZumaScene extends BaseSystem {
	/**
	 * Set by the constructor, so it always points at the most recently constructed scene.
	 */
	public static ZumaScene instance;
	public ZumaGame game;
	public Block[] blocks;
	Blaster blaster;
	public RollEngine[] engines;
	public RollEngine.EngineBridge bridge;
	private Rail[] rails;
	public int state;
	public int mode;// 0:story/1:challange
	/**
	 * Scene index, 0 to 4, because bgmNames has five entries indexed by it; levelOrder is scene *
	 * 18 + sceneLevelIndex, and levelNo is looked up from LevelData.levelOrder and indexes most
	 * per-level tables.
	 */
	public int scene;
	public int levelOrder;
	public int levelNo;
	/**
	 * Static lists, so they are shared with any code that calls addAnimation or addAnimationHUD
	 * and they outlive a single scene until clear empties them; updateAnimations prunes dead
	 * entries from all but particles.
	 */
	public static Vector animation = new Vector();
	public static Vector coins = new Vector();
	public static Vector animationHUD = new Vector();
	public static Vector particles = new Vector();
	/**
	 * False until the final loadResource step; every pointer and HUD handler returns early while
	 * it is false.
	 */
	private boolean loaded;
	private Playerr mapSprite;
	private Playerr mapLayerSprite;
	private Playerr uiSprite;
	private Playerr treasuresSprite;
	private Playerr uiMenuSprite;
	private Playerr bombSprite;
	private Playerr ballsSprite;
	/**
	 * Value the progress bar actually shows; paintHUD2 moves it by 1 per paint toward the computed
	 * target, so the bar eases instead of jumping.
	 */
	private float displayPercent;
	public boolean dangerStatus;
	/**
	 * Game ticks left; the timer text treats 40 ticks as one second, and logic decrements it on
	 * every NORMAL tick in both modes.
	 */
	private int timeLeft;
	/**
	 * Areas taken from UI frames: controlArea[0] level label, [1] star slots, [2] progress bar,
	 * [3] score, [4] menu button; menuArea holds six pause entries, and the finish arrays hold
	 * stars at 0 to 2, the title at 3 and buttons from 4.
	 */
	public CollisionArea[] controlArea;
	public CollisionArea[] menuArea;
	public CollisionArea[] finishArea;
	public CollisionArea[] finishArea2;
	public static final int NORMAL = 0;
	public static final int PAUSE = 1;
	public static final int FINISH = 2;
	public static final int HELP = 4;
	public boolean menuPressed;
	private boolean menuOpen;
	private int menuStep;
	public boolean victory;
	private boolean newRecord;
	/**
	 * Twenty-three vertical offsets indexed by menuStep: the panel slides in from -600, overshoots
	 * to 50 and settles at 0 (index 22); menuStep also scales the dark overlay alpha.
	 */
	private int[] menuOffsets = new int[] { -600, -550, -500, -450, -400, -350, -300, -250, -200, -150, -100, -50, 0, 10, 20, 30, 40, 50, 40, 30, 20, 10, 0 };
	/**
	 * Set by a HUD press on the menu button or by the pause-menu restart; pointerReleased clears
	 * it and drops that one release, so the touch does not also fire a ball.
	 */
	private boolean inputLocked;
	public float alpha;
	private int sceneLevelIndex;
	/**
	 * Index of the pressed menu entry, or -1 for none; HUDPointerReleased acts only when the
	 * release lands in the same entry, then resets it.
	 */
	private int selectedIndex = -1;
	/**
	 * Frames counted after entering FINISH before the result panel appears; setState picks 100 for
	 * a win and 5 for a loss.
	 */
	public int finishWaitStep = 0;
	public int finishWaitStepMax = 100;
	/**
	 * Direction of the shared danger-marker pulse in paintScene: true while alpha rises.
	 */
	public boolean alphaAdd = true;
	private boolean debugAutoShoot;
	private boolean debugFrozen;
	private boolean unusedFlag;
	/**
	 * Output buffer for convertXY, reused on every call instead of allocating a new array.
	 */
	private float[] convertedXY = new float[2];
	/**
	 * Music track per scene, indexed by scene in stopBGM and playBGM.
	 */
	private String[] bgmNames = new String[] { "bgm_game0", "bgm_game1", "bgm_game0", "bgm_game1", "bgm_game1" };
	public CollisionArea[] coinsArea;

	public ZumaScene(ZumaGame game) {
		super();
		instance = this;
		this.game = game;
	}

	/**
	 * Walks the three updated lists in order; each dead entry is cleared, marked as no longer in a
	 * list and removed, while each live one runs its logic for the tick.
	 */
	private static void updateAnimations() {
		// update animation
		for (int i = 0; i < animation.size(); i++) {
			BaseBullet temp = (BaseBullet) animation.elementAt(i);
			if (temp.dead) {
				temp.clear();
				temp.inArray = false;
				animation.removeElement(temp);
				// Steps the index back after a removal so the element that shifted into slot i is
				// not skipped.
				i--;
			} else {
				temp.logic();
			}
		}
		// update coins
		for (int i = 0; i < coins.size(); i++) {
			BaseBullet temp = (BaseBullet) coins.elementAt(i);
			if (temp.dead) {
				temp.clear();
				temp.inArray = false;
				coins.removeElement(temp);
				i--;
			} else {
				temp.logic();
			}
		}
		// update animation Hud
		for (int i = 0; i < animationHUD.size(); i++) {
			BaseBullet temp = (BaseBullet) animationHUD.elementAt(i);
			if (temp.dead) {
				temp.clear();
				temp.inArray = false;
				animationHUD.removeElement(temp);
				i--;
			} else {
				temp.logic();
			}
		}

	}

	/**
	 * Draws the HUD: the progress bar eased toward a target percentage, a second bar from
	 * multiScore2Count, the timer in challenge mode, star slots, level and score labels and the
	 * menu button. In story mode the target is the lowest percentage over all engines; in
	 * challenge mode it is the progress inside the current star band.
	 */
	private void paintHUD2(Graphics g) {
		uiMenuSprite.getFrame(0).paintFrame(g);
		float currentPercent = 100;
		if (mode == 0) {
			for (int i = 0; i < engines.length; i++) {
				currentPercent = Math.min(currentPercent, engines[i].getPercent());
			}
		} else if (mode == 1) {
			if (Static.currStar == 0) {
				// No star yet: score as a share of the first threshold; the integer division
				// happens before the float assignment.
				currentPercent = (Static.getInstance().totalScore * 100) / LevelData.challangeScore[Static.currStar][levelNo];
			} else if (Static.currStar > 0 && Static.currStar < 3) {
				// Progress between the previous and next threshold, e.g. thresholds 1000 and 2000
				// with score 1500 give (501 * 100) / 1000 = 50.
				currentPercent = ((Static.getInstance().totalScore + 1 - LevelData.challangeScore[Static.currStar - 1][levelNo]) * 100) / (LevelData.challangeScore[Static.currStar][levelNo] - LevelData.challangeScore[Static.currStar - 1][levelNo]);
			} else {
				currentPercent = 100;
			}
			if (currentPercent > 100) {
				currentPercent = 100;
			}
			// Thresholds must be strictly exceeded, and the stored best only ever rises, so a
			// weaker run never lowers levelChallengeStars.
			if (Static.getInstance().totalScore > LevelData.challangeScore[2][levelNo]) {
				if (Static.levelChallengeStars[levelNo] < 3) {
					Static.levelChallengeStars[levelNo] = 3;
				}
			} else if (Static.getInstance().totalScore > LevelData.challangeScore[1][levelNo]) {
				if (Static.levelChallengeStars[levelNo] < 2) {
					Static.levelChallengeStars[levelNo] = 2;
				}
			} else if (Static.getInstance().totalScore > LevelData.challangeScore[0][levelNo]) {
				if (Static.levelChallengeStars[levelNo] <= 0) {
					Static.levelChallengeStars[levelNo] = 1;
				}
			}

		} else {
			currentPercent = 100;
		}
		// Moves the shown value by at most 1 per paint, e.g. going from 100 to a target of 40
		// takes 60 paints.
		if (displayPercent < currentPercent) {
			displayPercent += 1;
			if (displayPercent > currentPercent) {
				displayPercent = currentPercent;
			}
		} else if (displayPercent > currentPercent) {
			displayPercent -= 1;
			if (displayPercent < currentPercent) {
				displayPercent = currentPercent;
			}
		}
		currentPercent = displayPercent;
		// In rotated mode the clip rectangle is built from the frame's collision box with axes
		// swapped, so the bar fills along the rotated screen.
		if (Static.ROTATE_MODE) {
			CollisionArea frame8 = uiMenuSprite.getFrame(0).collides[2];
			g.setClipF(Global.scrWidth - (frame8.y + Global.halfScrW) - frame8.height, frame8.x + Global.halfScrH, frame8.height, (frame8.width) * currentPercent / 100.0f);
		} else {
			g.setClipF(controlArea[2].x, controlArea[2].y, controlArea[2].width * currentPercent / 100.0f, controlArea[2].height);
		}
		uiMenuSprite.getFrame(16).paintFrame(g);
		g.resetClip();

		// Integer percentage of multiScore2Count against its maximum, drawn as a second pass over
		// the same bar area.
		int currentScore2 = (Static.getInstance().multiScore2Count * 100) / Static.getInstance().multiScore2CountMax;

		if (Static.ROTATE_MODE) {
			CollisionArea frame8 = uiMenuSprite.getFrame(0).collides[2];
			g.setClipF(Global.scrWidth - (frame8.y + Global.halfScrW) - frame8.height, frame8.x + Global.halfScrH, frame8.height, currentScore2 * (frame8.width) / 100.0f);
		} else {
			g.setClipF(controlArea[2].x, controlArea[2].y, currentScore2 * controlArea[2].width / 100.0f, controlArea[2].height);
		}
		uiMenuSprite.getFrame(16).paint(g, true);
		g.resetClip();
		// The bar-end marker is drawn at full size below 90 percent; from 90 up it scales by (100
		// - p) / 10, e.g. 95 gives 0.5 and 100 gives 0, so it fades into the full bar.
		if (currentPercent < 90) {
			uiMenuSprite.getFrame(17).paintFrame(g, controlArea[2].x + currentPercent * controlArea[2].width / 100.0f, controlArea[2].centerY());
		} else {
			uiMenuSprite.getFrame(17).paintFrame(g, controlArea[2].x + controlArea[2].width * currentPercent / 100.0f, controlArea[2].centerY(), 0, true, 1.0f, (100 - currentPercent) * 1.0f / 10.0f);
		}
		// draw time left as text at center of status bar
		if (mode == 1) {
			// At 40 ticks per second, 7200 ticks give minute 3 and second 0, shown as "03: 00".
			int minute = (timeLeft / 40 / 60);
			int second = (timeLeft / 40) % 60;
			String m = "";
			String s = "";
			if (minute < 10) {
				m += "0";
			}
			m += minute;
			if (second < 10) {
				s += "0";
			}
			s += second;

			ZumaGame.drawString(g, m + ": " + s, controlArea[2].centerX(), controlArea[2].centerY() - 2, 3, 0xffffff, Global.fontBoldFree.setTrueTypeSize(32));
			// Reaching zero ends a challenge run from inside paint; setState ignores repeats, so
			// later paints at zero change nothing.
			if (minute <= 0 && second <= 0) {
				this.setState(FINISH);
			}
		}
		// end

		for (int i = 0; i < 3; i++) {
			// Three empty star slots 50 pixels apart, starting 30 pixels into the star area.
			uiMenuSprite.getFrame(18).paintFrame(g, controlArea[1].x + i * 50 + 30, controlArea[1].centerY());
		}
		// When the score passes a threshold, currStar is raised once and a star animation is sent
		// to the matching slot (x offsets 30, 80, 130) along with the banner; a score below the
		// first threshold resets currStar to 0.
		if (mode == 1) {
			if (Static.getInstance().totalScore > LevelData.challangeScore[2][levelNo]) {
				if (Static.currStar < 3) {
					Static.currStar = 3;
					addAnimation(Star.newObject(controlArea[1].x + 100 + 30, controlArea[1].centerY()).setCallback(new StarAddSoundCallback(this)));
					addAnimation(Wild.newObject("W I L D !", 0xffffff, Global.halfScrW, Global.halfScrH).setCallback(new SetWildCallback(this)));
				}
			} else if (Static.getInstance().totalScore > LevelData.challangeScore[1][levelNo]) {
				if (Static.currStar < 2) {
					Static.currStar = 2;
					SoundPlayer.play("staradd");
					addAnimation(Star.newObject(controlArea[1].x + 50 + 30, controlArea[1].centerY()).setCallback(new StarAddSoundCallback2(this)));
					addAnimation(Wild.newObject("W I L D !", 0xffffff, Global.halfScrW, Global.halfScrH).setCallback(new SetWildCallback2(this)));
				}
			} else if (Static.getInstance().totalScore > LevelData.challangeScore[0][levelNo]) {
				if (Static.currStar <= 0) {
					Static.currStar = 1;
					SoundPlayer.play("staradd");
					addAnimation(Star.newObject(controlArea[1].x + 30, controlArea[1].centerY()).setCallback(new StarAddSoundCallback3(this)));
					addAnimation(Wild.newObject("W I L D !", 0xffffff, Global.halfScrW, Global.halfScrH).setCallback(new SetWildCallback3(this)));
				}
			} else {
				Static.currStar = 0;
			}
		}
		// Story mode shows the level's saved stars, challenge mode the stars earned in the current
		// run.
		for (int i = 0; i < (mode == 0 ? Static.levelStoryStars[levelNo] : Static.currStar); i++) {
			uiMenuSprite.getFrame(19).paintFrame(g, controlArea[1].x + i * 50 + 30, controlArea[1].centerY());
		}
		// Shows the one-based level order with two digits, e.g. levelOrder 4 gives "Lv 05".
		ZumaGame.drawString(g, "Lv " + ((levelOrder + 1) < 10 ? "0" : "") + (levelOrder + 1), controlArea[0].x, controlArea[0].centerY(), 6, 0xffffff, Global.fontBoldFree.setTrueTypeSize(32));
		ZumaGame.drawString(g, "SCORE: " + Static.getInstance().getTotalScore(), controlArea[3].x, controlArea[3].centerY(), 6, 0xffffff, Global.fontBoldFree.setTrueTypeSize(32));
		uiMenuSprite.getFrame(24).paintFrame(g);
		// A pressed button is drawn a second time with a grey tint over the normal draw.
		if (menuPressed) {
			g.setColor(0.5f, 0.5f, 0.5f, 1f);
			uiMenuSprite.getFrame(24).paintFrame(g);
			g.setColor(1f, 1f, 1f, 1f);
		}
	}

	/**
	 * Paints the field in layers: map frame 0, danger markers and rails, map frame 2, engine
	 * stars, balls in the level's id ranges, map frame 1, the scene layer, the blaster base and
	 * blaster, then particles, animations and coins on top. Only the map frames (and the scene 2
	 * layer) are shifted by the level's horizontal offset.
	 */
	private void paintScene(Graphics g, float x, float y) {
		int levelOffsetX=LevelData.levelOffsetX[levelNo];
		g.translate(levelOffsetX,0);
		mapSprite.getFrame(0).paint(g);
		g.translate(-levelOffsetX,0);
		// draw danger anchors, then the engine
		for (int i = 0; i < engines.length; i++) {
			if (engines[i].rail.danger) {
				int c = engines[i].rail.AnchorList.size();
				// Markers skip the first VERY_SLOW_PERCENT share of the anchors and then sit every
				// 60 anchors along a rail that is in danger.
				int skip = (int) (c * Static.VERY_SLOW_PERCENT);
				// alpha is shared and stepped once per endangered engine per paint, so with two
				// rails in danger the pulse runs twice as fast.
				if (alphaAdd) {
					alpha += 0.082f;
					if (alpha >= 1) {
						alpha = 1;
						alphaAdd = false;
					}
				} else {
					alpha -= 0.041f;
					if (alpha <= 0) {
						alpha = 0;
						alphaAdd = true;
					}
				}
				for (int c2 = skip; c2 < c; c2 += 60) {
					float[] temp = (float[]) engines[i].rail.AnchorList.get(c2);
					// Draws each marker twice at the same pulsing alpha, first tinted red and then
					// white, before restoring an opaque white colour and the filter.
					g.setFilter(true);
					g.setColor(1f, 0f, 0f, alpha);
					ballsSprite.getFrame(0).paintFrame(g, temp[0], temp[1], 180.0f + temp[2], false, 0.5f, 0.5f);
					g.setColor(1f, 1f, 1f, alpha);
					ballsSprite.getFrame(0).paintFrame(g, temp[0], temp[1], 180.0f + temp[2], false, 0.5f, 0.5f);
					g.setColor(1f, 1f, 1f, 1f);
					g.setFilter(false);
				}
			}
			engines[i].render(g);
		}
		g.translate(levelOffsetX,0);
		mapSprite.getFrame(2).paint(g);
		g.translate(-levelOffsetX,0);
		for (int i = 0; i < engines.length; i++) {
			engines[i].renderStars(g);
		}
		// balls
		for (int i = 0; i < engines.length; i++) {
			// Each level may have two ball-id ranges; a range is rendered only when its maximum is
			// above 0.
			if (LevelData.maxIds[0][levelNo] > 0) {
				engines[i].render(g, LevelData.minIds[0][levelNo], LevelData.maxIds[0][levelNo]);
			}
			if (LevelData.maxIds[1][levelNo] > 0) {
				engines[i].render(g, LevelData.minIds[1][levelNo], LevelData.maxIds[1][levelNo]);
			}
		}
		g.translate(levelOffsetX,0);
		mapSprite.getFrame(1).paint(g);
		// Scene 2 draws its overlay layer inside the level offset, the other scenes draw it after
		// the offset is undone.
		if (scene == 2) {
			mapLayerSprite.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH, 0, false, 1, 1);
		}
		g.translate(-levelOffsetX,0);
		if (scene != 2) {
			mapLayerSprite.getFrame(0).paintFrame(g, Global.halfScrW, Global.halfScrH, 0, false, 1, 1);
		}
		if (scene == 0 || scene == 1) {
			ballsSprite.getAction(12).getFrame(0).paintFrame(g, Blaster.x, Blaster.y);
		}
		blaster.render(g);
		for (int i = 0; i < particles.size(); i++) {
			((CatParticleSystem) particles.elementAt(i)).paint(g, x, y);
		}
		for (int i = 0; i < animation.size(); i++) {
			BaseBullet temp = (BaseBullet) animation.elementAt(i);
			temp.paint(g, x, y);
		}
		for (int i = 0; i < coins.size(); i++) {
			// The coins list is cast to Coin here, so only Coin objects may be added to it.
			Coin temp = (Coin) coins.get(i);
			temp.paint(g, x, y);
		}
	}

	/**
	 * Resets score, stars, danger and blocks and rebuilds rails, engines and blaster from
	 * LevelJson; when inner is true it first reloads the map and layer sprites, otherwise the
	 * current ones are reused. The blaster must exist before the engines because every engine
	 * receives it.
	 */
	private void initLevel(boolean inner) {
		// resoure init
		if (inner) {
			// map
			if (mapSprite != null) {
				mapSprite.clear();
				mapSprite = null;
			}
			// Map sprite name uses a two-digit level number, e.g. levelNo 7 loads "Map07"; its
			// frame 0 collision areas become the coin spawn points.
			mapSprite = new Playerr(Sys.spriteRoot + "Map" + (levelNo < 10 ? "0" : "") + levelNo, true, true);
			mapSprite.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			coinsArea = mapSprite.getFrame(0).getReformedCollisionAreas();
			// map Layer
			if (mapLayerSprite != null) {
				mapLayerSprite.clear();
				mapLayerSprite = null;
			}
			mapLayerSprite = new Playerr(Sys.spriteRoot + "MapLayer" + scene, true, true);
		}
		MusicPlayer.setLooping("bgm_heart", false);
		Static.getInstance().reset();
		Static.currStar = 0;
		displayPercent = 100;
		dangerStatus = false;
		// logic init
		blocks = new Block[3];
		for (int i = 0; i < blocks.length; i++) {
			blocks[i] = new Block();
			blocks[i].start = LevelData.blockStart[i][levelNo];
			blocks[i].end = LevelData.blockEnd[i][levelNo];
		}
		LevelJson lj = new LevelJson();
		// Levels are stored as file group and index within 18, e.g. levelNo 40 loads (2, 4).
		lj.loadLevel(levelNo / 18, levelNo % 18);
		// Speed is indexed by scene * 18 + sceneLevelIndex, i.e. by levelOrder, whereas the other
		// tables use levelNo.
		Ball.setSpeedMulti(LevelData.speedMulti[scene * 18 + sceneLevelIndex]);
		BallTrigger bt = new BallTrigger();
		PropTrigger pt = new PropTrigger();
		bridge = new RollEngine.EngineBridge();
		RollEngine.EngineParam p = lj.getEngineParam();
		int size = lj.getRailSum();
		System.out.println("ZumaScene.initLevel()railSum=" + size);
		engines = new RollEngine[size];
		rails = new Rail[size];
		blaster = lj.getFrog(this);
		for (int i = 0; i < rails.length; i++) {
			rails[i] = lj.getRail(i);
		}
		// engines init
		for (int i = 0; i < engines.length; i++) {
			// Every engine shares the same triggers, bridge and parameters, and each rail keeps a
			// back reference to its engine.
			engines[i] = new RollEngine(rails[i], blaster, bt, pt, bridge, p);
			rails[i].setEngine(engines[i]);
		}

	}

	/**
	 * Flags the object as held in a list before adding it; updateAnimations clears the flag when
	 * it drops a dead entry.
	 */
	public static void addAnimation(BaseBullet animation2) {
		animation2.inArray = true;
		animation.add(animation2);
	}

	public static void addAnimationHUD(BaseBullet animation2) {
		animation2.inArray = true;
		animationHUD.add(animation2);
	}

	/**
	 * Challenge mode gets 40 * 180 = 7200 ticks (three shown minutes); initLevel(false) keeps
	 * loaded sprites. Music is stopped and started again after dangerStatus is cleared, so the
	 * normal scene track restarts.
	 */
	private void restartLevel() {
		if (mode == 1) {
			this.timeLeft = 40 * 180;
		} else {
			this.timeLeft = 0;
		}
		initLevel(false);
		setState(NORMAL);
		stopBGM();
		dangerStatus = false;
		playBGM();

	}

	@Override
	public void logic() {
		switch (state) {
		case NORMAL:
			// Fixed step of 0.025 per tick, matching the 40-ticks-per-second timer.
			if (!debugFrozen) {
				for (int i = 0; i < engines.length; i++) {
					engines[i].update(0.025f);
				}
				blaster.update(0.025f);
				for (int i = 0; i < particles.size(); i++) {
					((CatParticleSystem) particles.elementAt(i)).onUpdate();
				}
				updateAnimations();
				timeLeft--;
				// Every 800 ticks (20 shown seconds) the coin list is emptied and one coin placed
				// at a random spawn area; abs is needed because story mode starts timeLeft at 0
				// and counts below it, reaching -800 on the first spawn.
				if (Math.abs(timeLeft) % (20 * 40) == 0) {
					if (coinsArea != null && coinsArea.length > 0) {
						coins.clear();
						int r = Tool.getRandom(coinsArea.length);
						CollisionArea c = coinsArea[r];
						coins.add(Coin.newObject(c.centerX(), c.centerY(), r));
					}
				}
			}
			break;
		case HELP:
			break;
		case PAUSE:
			break;
		// After the game ends, engines and blaster stop but particles and animations keep running.
		case FINISH:
			for (int i = 0; i < particles.size(); i++) {
				((CatParticleSystem) particles.elementAt(i)).onUpdate();
			}
			updateAnimations();
			break;
		}

	}

	@Override
	public void init() {
		// Forces loadResource to run its steps again before input is accepted.
		loaded = false;
	}

	@Override
	public void load(DataInputStream data) {
	}

	@Override
	public void save(DataBase db) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void pointerPressed(float x, float y, int i) {
		if (!loaded) {
			return;
		}
		if (inputLocked) {
			return;
		}
		// Aiming is allowed in normal play and during the short wait after a finish, before the
		// result panel appears.
		if (state == NORMAL || (state == FINISH && finishWaitStep < finishWaitStepMax)) {
			if (!(Tool.getDistanceF(x, y, Blaster.x, Blaster.y) < Static.BLASTER_RADIUS)) {
				blaster.hideHalo();
			}
			// Blaster type 0 rotates toward the touch, type 1 slides horizontally and keeps its y.
			if (blaster.blasterType == 0) {
				Vector3 touchPos = new Vector3();
				touchPos.set(x, y, 0);
				blaster.changeDegree(touchPos);
			} else if (blaster.blasterType == 1) {
				blaster.setXY(x, Blaster.y);
			}
			blaster.targetX = x;
			blaster.targetY = y;
		}
	}

	@Override
	public void pointerDragged(float x, float y, int i) {
		if (!loaded) {
			return;
		}
		if (inputLocked) {
			return;
		}
		// Same aiming rules as pointerPressed, applied on every drag so the aim follows the
		// finger.
		if (state == NORMAL || (state == FINISH && finishWaitStep < finishWaitStepMax)) {
			if (!(Tool.getDistanceF(x, y, Blaster.x, Blaster.y) < Static.BLASTER_RADIUS)) {
				blaster.hideHalo();
			}
			if (blaster.blasterType == 0) {
				Vector3 touchPos = new Vector3();
				touchPos.set(x, y, 0);
				blaster.changeDegree(touchPos);
			} else if (blaster.blasterType == 1) {
				blaster.setXY(x, Blaster.y);
			}
			blaster.targetX = x;
			blaster.targetY = y;
		}
	}

	@Override
	public void pointerReleased(float x, float y, int i) {
		if (!loaded) {
			return;
		}
		if (inputLocked) {
			inputLocked = false;
			return;// swallow the release that follows a HUD press
		}
		// Release near the blaster shows the swap halo the first time and swaps balls while it is
		// shown; release anywhere else hides the halo and fires.
		if (state == NORMAL || (state == FINISH && finishWaitStep < finishWaitStepMax)) {
			if (Tool.getDistanceF(x, y, Blaster.x, Blaster.y) < Static.BLASTER_RADIUS) {
				if (!blaster.showChangeBallHalo) {
					blaster.showHalo();
				} else {
					blaster.changeBall();
				}
			} else {
				blaster.hideHalo();
				blaster.shootBall();
				blaster.targetX = x;
				blaster.targetY = y;
			}
		}
	}

	/**
	 * Maps a touch on the rotated screen back to layout coordinates; e.g. the centre (halfScrW,
	 * halfScrH) becomes (halfScrW, scrHeight - halfScrH).
	 */
	public void convertXY(float x, float y) {
		float tempX = x - Global.halfScrW + Global.halfScrH;
		float tempY = y - Global.halfScrH + Global.halfScrW;
		convertedXY[0] = tempY;
		convertedXY[1] = Global.scrHeight - tempX;
	}

	@Override
	public void keyUp(int keyCode) {
		super.keyUp(keyCode);
		// back key
		if (keyCode == 4) {
			if (state == NORMAL) {
				menuOpen = true;
				menuStep = 0;
				setState(PAUSE);
			} else if (state == PAUSE) {
				menuOpen = false;
				menuStep = menuOffsets.length - 1;
			}
		}
		// test-----------------------------------------------------------------------
		if (keyCode == 48) {
			Static.TEST_ON = !Static.TEST_ON;
		}
		if (Static.TEST_ON) {
			if (keyCode == 22) {
				debugAutoShoot = !debugAutoShoot;
			}
			if (keyCode == 54) {
				debugFrozen = !debugFrozen;
			} else if (keyCode == 52) {
				StageApplicationAdapter.instance.setFps(40);
			} else if (keyCode == 41) {
				StageApplicationAdapter.instance.setFps(10);
			} else if (keyCode == 38) {
				Static.DEBUG_RAIL = !Static.DEBUG_RAIL;
			} else if (keyCode == 39) {
				Static.DEBUG_BALL = !Static.DEBUG_BALL;
			} else if (keyCode == 40) {
				Static.DEBUG_GAP = !Static.DEBUG_GAP;
			} else if (keyCode == 45) {
				blaster.setBallType(7);
			} else if (keyCode == 51) {
				blaster.setBallType(6);
			} else if (keyCode == 33) {
				blaster.setBallType(8);
			} else if (keyCode == 46) {
				blaster.setBallType(10);
			} else if (keyCode == 53) {
				blaster.setBallId(0);
			} else if (keyCode == 49) {
				blaster.setBallId(1);
			} else if (keyCode == 37) {
				blaster.setBallId(2);
			} else if (keyCode == 43) {
				blaster.setBallId(3);
			} else if (keyCode == 44) {
				blaster.setBallId(4);
			} else if (keyCode == 29) {
				// Gives five randomly picked balls of the first engine prop types 1 to 5; the same
				// ball may be picked twice, and then the later type wins.
				Random random = new Random();
				LinkedList<Ball> temp = engines[0].balls;
				if (temp.size() > 0) {
					temp.get(random.nextInt(temp.size())).setPropType(1);
					temp.get(random.nextInt(temp.size())).setPropType(2);
					temp.get(random.nextInt(temp.size())).setPropType(3);
					temp.get(random.nextInt(temp.size())).setPropType(4);
					temp.get(random.nextInt(temp.size())).setPropType(5);
				}
			} else if (keyCode == 47) {
				Random random = new Random();
				LinkedList<Ball> temp = engines[0].balls;
				if (temp.size() > 0) {
					temp.get(random.nextInt(temp.size())).setPropType(1);
					temp.get(random.nextInt(temp.size())).setPropType(2);
					temp.get(random.nextInt(temp.size())).setPropType(3);
					temp.get(random.nextInt(temp.size())).setPropType(4);
					temp.get(random.nextInt(temp.size())).setPropType(5);
				}
			} else if (keyCode == 8) {
				for (int i = 0; i < engines.length; i++) {
					engines[i].setEngineState(1);
				}
			} else if (keyCode == 9) {
				for (int i = 0; i < engines.length; i++) {
					engines[i].setEngineState(2);
				}
			} else if (keyCode == 10) {
				for (int i = 0; i < engines.length; i++) {
					engines[i].setEngineState(3);
				}
			} else if (keyCode == 11) {
				for (int i = 0; i < engines.length; i++) {
					engines[i].setEngineState(4);
				}
			} else if (keyCode == 12) {
				for (int i = 0; i < engines.length; i++) {
					engines[i].setEngineState(9);
				}
			} else if (keyCode == 7) {
				nextLevel();
			} else if (keyCode == 16) {
				restartLevel();
			} else if (keyCode == 15) {
				previousLevel();
			}
		}
		// end----------------------------------------------------------------------------
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		switch (state) {
		case NORMAL:
			// render engines here
			paintScene(g, x, y);
			paintHUD2(g);
			paintHUDAnimations(g);
			break;
		case PAUSE:
			paintScene(g, x, y);
			paintHUD2(g);
			// Overlay darkens with menuStep, up to 22 * 0.75 / 23, about 0.72 alpha.
			g.setColor(0, 0, 0, menuStep * 0.75f / menuOffsets.length);
			g.fillRect(-160, 0, 1280, 1440);
			g.setColor(1, 1, 1, 1);
			// menuStep advances by one per paint, so the slide speed follows the paint rate rather
			// than logic ticks.
			if (menuOpen && menuStep < menuOffsets.length - 1) {
				menuStep++;
			} else if (!menuOpen && menuStep > 0) {
				menuStep--;
			}
			if (!menuOpen && menuStep == 0) {
				setState(NORMAL);
			} else {
				uiMenuSprite.getFrame(1).paintFrame(g, Global.halfScrW, Global.halfScrH + menuOffsets[menuStep]);
				// Six entries: a pressed entry shows frame 8 + i, entry 3 shows the sound on or
				// off frame, entry 5 the music on or off frame, and the others frame 2 + i.
				for (int i = 0; i < 6; i++) {
					float x2 = menuArea[i].centerX();
					float y2 = menuArea[i].centerY() + menuOffsets[menuStep];
					if (selectedIndex == i) {
						uiMenuSprite.getFrame(8 + i).paintFrame(g, x2, y2);
					} else {
						if (i == 3) {
							if (Global.enableSound) {
								uiMenuSprite.getFrame(5).paintFrame(g, x2, y2);
							} else {
								uiMenuSprite.getFrame(14).paintFrame(g, x2, y2);
							}
						} else if (i == 5) {
							if (Static.ENABLE_BGM) {
								uiMenuSprite.getFrame(7).paintFrame(g, x2, y2);
							} else {
								uiMenuSprite.getFrame(15).paintFrame(g, x2, y2);
							}
						} else {
							uiMenuSprite.getFrame(2 + i).paintFrame(g, x2, y2);
						}
					}
					if (selectedIndex == i) {
						ZumaGame.drawString0(g, Lan.innerMenu[i], x2 + 3, y2 + 3, 3, 0x22000000, 0x88888888, Global.fontItalicFree.setTrueTypeSize(36));
					} else {
						ZumaGame.drawString0(g, Lan.innerMenu[i], x2, y2, 3, 0x000000, 0xffffff, Global.fontItalicFree.setTrueTypeSize(36));
					}
				}
			}
			paintHUDAnimations(g);
			break;
		case FINISH:
			paintScene(g, x, y);
			paintHUD2(g);
			// The panel only appears after finishWaitStep has counted up to finishWaitStepMax;
			// until then the else branch below counts frames.
			if (finishWaitStep >= finishWaitStepMax) {
				g.setColor(0, 0, 0, menuStep * 0.75f / menuOffsets.length);
				g.fillRect(-160, 0, 1280, 1440);
				g.setColor(1, 1, 1, 1);
				if (menuStep < menuOffsets.length - 1) {
					menuStep++;
				}
				// Challenge mode uses the first finish layout, story mode the second, which has an
				// extra area 7 for the bonus lines.
				CollisionArea[] areas = mode == 1 ? finishArea : finishArea2;
				uiMenuSprite.getFrame(20).paintFrame(g, Global.halfScrW, Global.halfScrH + menuOffsets[menuStep]);
				String vic = victory ? Lan.vic : Lan.fail;
				float x2 = areas[3].centerX();
				float y2 = areas[3].centerY();
				ZumaGame.drawString0(g, vic, x2, y2 + menuOffsets[menuStep], 3, 0x000000, 0xffffff, Global.fontItalicFree.setTrueTypeSize(44));
				for (int i = 0; i < 3; i++) {
					uiMenuSprite.getFrame(18).paintFrame(g, areas[i].centerX(), areas[i].centerY() + menuOffsets[menuStep]);
				}
				for (int i = 0; i < Static.currStar; i++) {
					uiMenuSprite.getFrame(19).paintFrame(g, areas[i].centerX(), areas[i].centerY() + menuOffsets[menuStep]);
				}
				// Buttons 4 (restart) and 5 (cover) always appear; button 6 (next) appears only
				// after a story win; button i uses frame i + 17.
				for (int i = 4; i < (victory && mode == 0 ? 7 : 6); i++) {
					float x3 = areas[i].centerX();
					float y3 = areas[i].centerY() + menuOffsets[menuStep];
					if (selectedIndex == i) {
						uiMenuSprite.getFrame(i - 4 + 20 + 1).paintFrame(g, x3, y3);
						uiMenuSprite.getFrame(i - 4 + 20 + 1).paint(g, x3, y3, true);
					} else {
						uiMenuSprite.getFrame(i - 4 + 20 + 1).paintFrame(g, x3, y3);
					}
					if (selectedIndex == i) {
						ZumaGame.drawString0(g, Lan.finishMenu[i - 4], x3, 50 + y3, 3, 0xFFC75A, 0xAF7C40, Global.fontFree.setTrueTypeSize(36));
					} else {
						ZumaGame.drawString0(g, Lan.finishMenu[i - 4], x3, 50 + y3, 3, 0xB9914A, 0x592919, Global.fontFree.setTrueTypeSize(36));
					}
				}
				// Challenge results list the three stored best scores for this level and, on a
				// win, the run's score.
				if (mode == 1) {
					float x3 = areas[6].x + 30;
					float x4 = areas[6].right();
					float y3 = areas[6].y + 10 + menuOffsets[menuStep];
					ZumaGame.drawString0(g, Lan.ranks[0], x3, y3, 24, 0xFFC75A, 0x592919, Global.fontFree.setTrueTypeSize(24));
					ZumaGame.drawString0(g, Lan.ranks[1], x3, y3 + 25 * 1, 24, 0xFFC75A, 0x592919, Global.fontFree.setTrueTypeSize(24));
					ZumaGame.drawString0(g, Lan.ranks[2], x3, y3 + 25 * 2, 24, 0xFFC75A, 0x592919, Global.fontFree.setTrueTypeSize(24));
					if (victory) {
						ZumaGame.drawString0(g, Lan.yourscore, x3, y3 + 25 * 3, 24, 0xFFC75A, 0x592919, Global.fontFree.setTrueTypeSize(24));
					}
					ZumaGame.drawString0(g, "" + Static.levelChallengeScores[levelNo * 3], x4, y3, 20, 0xFFC75A, 0x592919, Global.fontFree.setTrueTypeSize(24));
					ZumaGame.drawString0(g, "" + Static.levelChallengeScores[levelNo * 3 + 1], x4, y3 + 25 * 1, 20, 0xFFC75A, 0x592919, Global.fontFree.setTrueTypeSize(24));
					ZumaGame.drawString0(g, "" + Static.levelChallengeScores[levelNo * 3 + 2], x4, y3 + 25 * 2, 20, 0xFFC75A, 0x592919, Global.fontFree.setTrueTypeSize(24));
					ZumaGame.drawString0(g, "____________________________", areas[4].x, y3 + 25 * 2, 20, 0xFFC75A, 0x592919, Global.fontFree.setTrueTypeSize(24));
					if (victory) {
						ZumaGame.drawString0(g, "" + Static.getInstance().totalScore, x4, y3 + 25 * 3, 20, 0xFFC75A, 0x592919, Global.fontFree.setTrueTypeSize(24));
					}
				} else {
					// Story bonus is maxCombo * 2 + maxChain + gap * 3, e.g. combo 5, chain 10 and
					// gap 2 give 26 points.
					float y3 = areas[7].y + menuOffsets[menuStep];
					ZumaGame.drawString0(g, "Max Combo x " + Static.getInstance().maxCombo, areas[7].x, y3, 20, 0xFFC75A, 0x592919, Global.fontFree.setTrueTypeSize(24));
					ZumaGame.drawString0(g, (Static.getInstance().maxCombo * 2) + " Pt", areas[7].right(), y3, 24, 0xFFC75A, 0x592919, Global.fontFree.setTrueTypeSize(24));
					ZumaGame.drawString0(g, "Max Chain x " + Static.getInstance().maxChain, areas[7].x, y3 + 25 * 1, 20, 0xFFC75A, 0x592919, Global.fontFree.setTrueTypeSize(24));
					ZumaGame.drawString0(g, (Static.getInstance().maxChain * 1) + " Pt", areas[7].right(), y3 + 25 * 1, 24, 0xFFC75A, 0x592919, Global.fontFree.setTrueTypeSize(24));
					ZumaGame.drawString0(g, "Gap x " + Static.getInstance().gap, areas[7].x, y3 + 25 * 2, 20, 0xFFC75A, 0x592919, Global.fontFree.setTrueTypeSize(24));
					ZumaGame.drawString0(g, (Static.getInstance().gap * 3) + " Pt", areas[7].right(), y3 + 25 * 2, 24, 0xFFC75A, 0x592919, Global.fontFree.setTrueTypeSize(24));
					int total = Static.getInstance().maxCombo * 2 + Static.getInstance().maxChain * 1 + Static.getInstance().gap * 3;
					ZumaGame.drawString0(g, "Total Points ", areas[7].x, y3 + 25 * 3, 20, 0xFFC75A, 0x592919, Global.fontFree.setTrueTypeSize(24));
					ZumaGame.drawString0(g, total + " Pt", areas[7].right(), y3 + 25 * 3, 24, 0xFFC75A, 0x592919, Global.fontFree.setTrueTypeSize(24));
					// menuStep reaches 21 on exactly one paint while it climbs to 22 and stays
					// there, so coins (twice the points, e.g. 52 for 26) are granted and saved
					// once per finish.
					if (menuStep == menuOffsets.length - 2) {
						if (mode == 0) {
							addAnimationHUD(BigScore.newObject("+ " + (total * 2) + " COINS", 0xffffff, areas[7].centerX(), y3));
							ZumaCover.instance.coins += total * 2;
							ZumaCover.instance.saveArchive();
						}
					}
				}
			} else {
				// On the frame the wait ends, challenge results and records are computed, the
				// archive is saved and the win or fail sound plays.
				finishWaitStep++;
				if (finishWaitStep == finishWaitStepMax) {
					checkFailResultChallenge();// challange
					game.cover.saveArchive();
					if (victory) {
						SoundPlayer.play("vic");
					} else {
						SoundPlayer.play("fail");
					}
				}
			}
			paintHUDAnimations(g);
			break;
		case HELP:
			paintScene(g, x, y);
			paintHUD2(g);
			paintHUDAnimations(g);
			break;
		}
		// Test-only auto fire shoots on every paint.
		if (debugAutoShoot) {
			blaster.shootBall();
		}
	}

	/**
	 * HUD animations are painted with the HUD half-size offsets instead of the world offsets.
	 */
	private static void paintHUDAnimations(Graphics g) {
		// paint animation Hud
		for (int i = 0; i < animationHUD.size(); i++) {
			BaseBullet temp = (BaseBullet) animationHUD.elementAt(i);
			temp.paint(g, Global.halfHUDW, Global.halfHUDH);
		}
	}

	/**
	 * Does nothing when the state is unchanged, so entering FINISH resets the wait and menuStep
	 * only once; victory must already be set because it picks a wait of 100 or 5 frames. Ad
	 * requests are enabled only in PAUSE and FINISH.
	 */
	public void setState(int state) {
		if (this.state != state) {
			this.state = state;
			if (state == FINISH) {
				finishWaitStep = 0;
				if (victory) {
					finishWaitStepMax = 100;
				} else {
					finishWaitStepMax = 5;
				}
				menuStep = 0;
			}
			if (state == PAUSE || state == FINISH) {
				ZumaMain.instance.handler.setEnableAdRequest(true);
			} else {
				ZumaMain.instance.handler.setEnableAdRequest(false);
			}
		}
	}

	/**
	 * Challenge mode only: sets currStar and victory from the strictly exceeded thresholds, raises
	 * the saved stars, and merges the run's score into the three stored best scores.
	 */
	public void checkFailResultChallenge() {
		if (mode == 1) {
			if (Static.getInstance().totalScore > LevelData.challangeScore[2][levelNo]) {
				Static.currStar = 3;
				if (Static.levelChallengeStars[levelNo] < 3) {
					Static.levelChallengeStars[levelNo] = 3;
				}
				victory = true;
			} else if (Static.getInstance().totalScore > LevelData.challangeScore[1][levelNo]) {
				Static.currStar = 2;
				if (Static.levelChallengeStars[levelNo] < 2) {
					Static.levelChallengeStars[levelNo] = 2;
				}
				victory = true;
			} else if (Static.getInstance().totalScore > LevelData.challangeScore[0][levelNo]) {
				Static.currStar = 1;
				if (Static.levelChallengeStars[levelNo] <= 0) {
					Static.levelChallengeStars[levelNo] = 1;
				}
				victory = true;
			} else {
				Static.currStar = 0;
				victory = false;
			}
			newRecord = false;
			if (victory) {
				for (int i = 0; i < 3; i++) {
					if (Static.getInstance().totalScore > Static.levelChallengeScores[levelNo * 3 + i]) {
						newRecord = true;
					}
				}
			}
			// Sorts the run's score and the three stored scores descending with pairwise swaps and
			// keeps the top three, e.g. 2500 with 3000, 2000, 1000 stores 3000, 2500, 2000; this
			// runs even when the run did not win.
			int[] rank = new int[] { Static.getInstance().totalScore, Static.levelChallengeScores[levelNo * 3], Static.levelChallengeScores[levelNo * 3 + 1], Static.levelChallengeScores[levelNo * 3 + 2] };
			for (int i = 0; i < rank.length; i++) {
				for (int j = i + 1; j < rank.length; j++) {
					int a0 = rank[i];
					int a1 = rank[j];
					if (a0 <= a1) {
						rank[i] = a1;
						rank[j] = a0;
					}
				}
			}
			for (int i = 0; i < 3; i++) {
				System.out.println("rank[" + i + "]=" + rank[i]);
				Static.levelChallengeScores[levelNo * 3 + i] = rank[i];
			}
		}
	}

	/**
	 * Story mode loses at once, with victory cleared before setState so the short wait is used; in
	 * challenge mode timeLeft becomes 0 and the next paintHUD2 ends the run.
	 */
	public void checkFailResultStory() {
		if (mode == 0) {
			victory = false;
			setState(FINISH);
			// Event text uses the zero-based levelOrder padded to two digits.
			ZumaMain.instance.handler.notifyEvents("fail_level", "level = " + (levelOrder < 10 ? "0" : "") + levelOrder);
		} else {
			timeLeft = 0;
		}
	}

	/**
	 * Releases map sprites and engines, empties the shared lists, returns every pool and stops
	 * music; it expects initLevel(true) to have run, since the map sprites and engines are used
	 * without null checks.
	 */
	@Override
	public void clear() {
		mapSprite.clear();
		mapSprite = null;
		mapLayerSprite.clear();
		mapLayerSprite = null;
		for (int i = 0; i < engines.length; i++) {
			engines[i].dispose();
			engines[i] = null;
		}
		engines = null;
		animation.clear();
		coins.clear();
		animationHUD.clear();
		particles.clear();
		Animation.releasePool();
		BigScore.releasePool();
		Blast.releasePool();
		Coin.releasePool();
		Lightning.releasePool();
		Score.releasePool();
		Star.releasePool();
		Treasures.releasePool();
		Wild.releasePool();
		stopBGM();
	}

	/**
	 * Loads one resource per call, so the caller must keep calling it: bomb, game UI with
	 * controlArea, treasures, menu sprite with the menu and finish areas, balls, then the level,
	 * and on the seventh call from a fresh start it starts music, sets NORMAL and marks loaded.
	 */
	public void loadResource() {
		if (!loaded) {
			if (bombSprite == null) {
				bombSprite = new Playerr(Sys.spriteRoot + "Bomb", true, true);
				bombSprite.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			} else if (uiSprite == null) {
				uiSprite = new Playerr(Sys.spriteRoot + "UI_Game", true, true);
				uiSprite.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				controlArea = uiSprite.getFrame(0).getReformedCollisionAreas();
			} else if (treasuresSprite == null) {
				treasuresSprite = new Playerr(Sys.spriteRoot + "treasures", true, true);
				treasuresSprite.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			} else if (uiMenuSprite == null) {
				uiMenuSprite = new Playerr(Sys.spriteRoot + "UI_Game", true, true);
				// The menu and finish areas are read from uiSprite frames 1, 20 and 25, so
				// uiSprite must already be loaded by the earlier step.
				menuArea = uiSprite.getFrame(1).getReformedCollisionAreas();
				finishArea = uiSprite.getFrame(20).getReformedCollisionAreas();
				finishArea2 = uiSprite.getFrame(25).getReformedCollisionAreas();
			} else if (ballsSprite == null) {
				ballsSprite = new Playerr(Sys.spriteRoot + "Balls", true, true);
			} else if (mapSprite == null) {
				initLevel(true);
			} else {
				playBGM();
				setState(NORMAL);
				loaded = true;
			}
		}
	}

	/**
	 * Saves progress, switches to the cover system and sets its door fields and state before
	 * control returns.
	 */
	public void back2Cover() {
		game.cover.saveArchive();
		game.setCurrSys(game.cover, -1, true, true, true);
		game.cover.doorOpen = true;
		game.cover.doorOffset = 400;
		game.cover.state = 2;
	}

	/**
	 * e.g. scene 1 and index 3 give levelOrder 21, and levelNo becomes LevelData.levelOrder[21];
	 * only challenge mode resets the timer here.
	 */
	public void setLevel(int scene, int sceneLevelIndex, int mode) {
		this.scene = scene;
		this.sceneLevelIndex = sceneLevelIndex;
		levelOrder = scene * 18 + sceneLevelIndex;
		levelNo = LevelData.levelOrder[levelOrder];
		System.out.println("scene=" + scene + " level=" + sceneLevelIndex + " levelNo=" + levelNo);
		this.mode = mode;
		if (mode == 1) {
			this.timeLeft = 40 * 180;
		}
	}

	private void nextLevel() {
		// After index 17 it moves to index 0 of the next scene, stopping the old scene's track
		// first because bgmNames is indexed by scene.
		if (sceneLevelIndex < 17) {
			setLevel(scene, sceneLevelIndex + 1, mode);
		} else {
			stopBGM();
			scene++;
			sceneLevelIndex = 0;
			setLevel(scene, sceneLevelIndex, mode);
		}
		initLevel(true);
		setState(NORMAL);
		stopBGM();
		dangerStatus = false;
		playBGM();
	}

	/**
	 * Mirror of nextLevel, going from index 0 to index 17 of the previous scene; music is not
	 * restarted here.
	 */
	private void previousLevel() {
		if (sceneLevelIndex > 0) {
			setLevel(scene, sceneLevelIndex - 1, mode);
		} else {
			scene--;
			sceneLevelIndex = 17;
			setLevel(scene, sceneLevelIndex, mode);
		}
		initLevel(true);
		setState(NORMAL);
	}

	@Override
	public void HUDPointerPressed(float x, float y, int i) {
		if (!loaded) {
			return;
		}
		if (Static.ROTATE_MODE) {
			convertXY(x, y);
			x = convertedXY[0];
			y = convertedXY[1];
		}
		if (state == NORMAL) {
			if (controlArea[4].contains(x, y)) {
				menuPressed = true;
				inputLocked = true;
			}
		} else if (state == PAUSE) {
			for (int j = 0; j < menuArea.length; j++) {
				if (menuArea[j].contains(x, y)) {
					selectedIndex = j;
					break;
				}
			}
		} else if (state == FINISH) {
			CollisionArea[] areas = mode == 1 ? finishArea : finishArea2;
			// Same button range as the finish paint: 4 to 5, or 4 to 6 after a story win.
			for (int j = 4; j < (victory && mode == 0 ? 7 : 6); j++) {
				if (areas[j].contains(x, y)) {
					selectedIndex = j;
					break;
				}
			}
		}
	}

	@Override
	public void HUDPointerReleased(float x, float y, int i) {
		if (!loaded) {
			return;
		}
		if (Static.ROTATE_MODE) {
			convertXY(x, y);
			x = convertedXY[0];
			y = convertedXY[1];
		}
		if (state == NORMAL) {
			if (controlArea[4].contains(x, y) && menuPressed) {
				menuOpen = true;
				menuStep = 0;
				setState(PAUSE);
			}
		} else if (state == FINISH) {
			// Releases during the post-finish wait are ignored.
			if (finishWaitStep < finishWaitStepMax) {
			} else {
				CollisionArea[] areas = mode == 1 ? finishArea : finishArea2;
				for (int idx0 = 4; idx0 < (victory && mode == 0 ? 7 : 6); idx0++) {
					if (selectedIndex == idx0 && areas[idx0].contains(x, y)) {
						if (selectedIndex == 4) {
							restartLevel();
						} else if (selectedIndex == 5) {
							stopBGM();
							back2Cover();
						} else if (selectedIndex == 6) {
							// levelOrder 89 is the last of 5 * 18 levels, so finishing it returns
							// to the cover instead.
							if (levelOrder < 89) {
								nextLevel();
							} else {
								ZumaCover.instance.handler.showToast("Congratulations! You have finished all the levels!");
								stopBGM();
								back2Cover();
							}
						}
						break;
					}
				}
			}
		} else if (state == PAUSE) {
			if (menuArea[0].contains(x, y) && selectedIndex == 0) {
				// Resume starts the closing slide; paint returns to NORMAL when menuStep reaches
				// 0.
				menuOpen = false;
				menuStep = menuOffsets.length - 1;
			} else if (menuArea[1].contains(x, y) && selectedIndex == 1) {
				restartLevel();
				// Locks input so the release that follows the restart tap does not fire a ball.
				inputLocked = true;
			} else if (menuArea[2].contains(x, y) && selectedIndex == 2) {
				// go back to menu
				back2Cover();
			} else if (menuArea[3].contains(x, y) && selectedIndex == 3) {
				// toggle sound
				Global.enableSound = !Global.enableSound;
				game.cover.saveArchive();
			} else if (menuArea[4].contains(x, y) && selectedIndex == 4) {
				// no action for this entry
			} else if (menuArea[5].contains(x, y) && selectedIndex == 5) {
				// toggle bgm
				if (Static.ENABLE_BGM) {
					Static.ENABLE_BGM = false;
				} else {
					Static.ENABLE_BGM = true;
				}
				// Applies the new music setting immediately and saves it with the archive.
				if (Static.ENABLE_BGM) {
					playBGM();
				} else {
					stopBGM();
				}
				game.cover.saveArchive();
			}
		}
		selectedIndex = -1;
		menuPressed = false;
	}

	public void stopBGM() {
		MusicPlayer.stop(bgmNames[scene]);
		MusicPlayer.stop("bgm_danger");
	}

	/**
	 * Does nothing while music is disabled; in danger the scene track is stopped and the danger
	 * track forced on, otherwise the scene track is forced on.
	 */
	public void playBGM() {
		if (Static.ENABLE_BGM) {
			if (dangerStatus) {
				MusicPlayer.stop(bgmNames[scene]);
				MusicPlayer.forcePlay("bgm_danger");
			} else {
				MusicPlayer.forcePlay(bgmNames[scene]);
			}
		}
	}

}
