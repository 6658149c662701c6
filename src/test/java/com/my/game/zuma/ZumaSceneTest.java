/*
 * Drives the Zuma scene through rounds of story level 21, each inside TestApp.gl. start creates
 * the game through ZumaMain as the desktop launcher does, keeps its scene, points def lookups at
 * this package and zeroes the random prop chance; removeArchive deletes the save folder after the
 * class. Most tests call startLevel, which clears any earlier round, loads the level and runs
 * frames until the first chain is rolling. They then recolour balls, hold the chains, shoot at
 * exact points and run frames until a condition holds, failing if it never does. Star, score and
 * level tables are fields of Static kept across tests, so each test sets the entries it checks.
 */
package com.my.game.zuma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.TestApp;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.my.game.zuma.core.Ball;
import com.my.game.zuma.core.RollEngine;
import com.my.game.zuma.core.RollEngine.EngineState;

/**
 * The game started as ZumaDesktop starts it, playing levelNo 21 read from this package's
 * def/1/level03.json: two straight parallel rails under the frog at (400, 100).
 */
public class ZumaSceneTest {
	/**
	 * Shared by every test; set once in start from the game's instance.
	 */
	private static ZumaScene scene;

	@BeforeClass
	public static void start() throws Throwable {
		TestApp.gl(new Runnable() {
			public void run() {
				IZumaHandlerAdapter handler = new IZumaHandlerAdapter();
				new ZumaMain(handler, handler).create();
				scene = ZumaGame.instance.mm;
				Sys.defRoot = "com/my/game/zuma/def/";
				// no random props, so only the props a test sets come into play
				Static.PROP_PERCENT_REAL[0] = 0;
			}
		});
	}

	@AfterClass
	public static void removeArchive() {
		// Removes the directory that holds the archive files, with its contents.
		Gdx.files.local(ZumaMain.REC_PATH).parent().deleteDirectory();
	}

	/** Starts story level 21 and runs until the chains have rolled in. */
	private static void startLevel() {
		// Null before the first level, so clear only runs when an earlier round left engines
		// behind.
		if (scene.engines != null) {
			scene.clear();
		}
		scene.init();
		// a gap bonus still pending from an earlier level carries over; none here
		Static.getInstance().gapState = false;
		// If 21 is missing from levelOrder this loop runs past the end and throws.
		int d = 0;
		while (LevelData.levelOrder[d] != 21) {
			d++;
		}
		// The index is split in 18s; for example d = 40 gives 2 and 4.
		scene.setLevel(d / 18, d % 18, 0);
		for (int i = 0; i < 7; i++) {
			scene.loadResource();
		}
		// One engine per rail.
		assertEquals(2, scene.engines.length);
		tick(2000, new Until() {
			boolean done() {
				return scene.engines[0].bridge.engineState == EngineState.NormalState;
			}
		});
	}

	private abstract static class Until {
		abstract boolean done();
	}

	private static void tick(int max, Until until) {
		// The condition is checked before each frame, so nothing runs if it already holds; the
		// assert fails the test when max frames pass without it.
		for (int i = 0; i < max && !until.done(); i++) {
			scene.logic();
		}
		assertTrue(until.done());
	}

	/**
	 * Picks the ball whose x is closest; ties keep the lower index, and an empty list gives 0.
	 */
	private static int nearest(LinkedList balls, float x) {
		int best = 0;
		for (int i = 0; i < balls.size(); i++) {
			if (Math.abs(((Ball) balls.get(i)).x - x) < Math.abs(((Ball) balls.get(best)).x - x)) {
				best = i;
			}
		}
		return best;
	}

	/** Gives balls lo.. the colours, and the others alternating colours 3 and 4 (4 just before lo, 3 just after). */
	private static void colour(LinkedList balls, int lo, int... colours) {
		// For lo = 2, colours {1, 1} and six balls this gives 3, 4, 1, 1, 3, 4: no ball outside
		// the set shares a colour with its neighbours or with the set's ends. clearProp first, so
		// no earlier prop changes the result.
		for (int i = 0; i < balls.size(); i++) {
			Ball b = (Ball) balls.get(i);
			b.clearProp();
			if (i < lo) {
				b.setId(4 - (lo - 1 - i) % 2);
			} else if (i < lo + colours.length) {
				b.setId(colours[i - lo]);
			} else {
				b.setId(3 + (i - lo - colours.length) % 2);
			}
		}
	}

	/** Holds the chains still as a pause prop does, then shoots a plain ball of the colour at (x, y). */
	private static Ball shoot(float x, float y, int colour) {
		scene.engines[0].setEngineState(Static.PauseProp);
		// Aims the blaster at the point before firing.
		scene.blaster.changeDegree(new Vector3(x, y, 0));
		scene.blaster.shootBall();
		Ball shot = scene.blaster.getShootedBall();
		// Prop and colour are set after firing, on the ball the blaster hands back.
		shot.clearProp();
		shot.setId(colour);
		return shot;
	}

	@Test
	public void shotJoinsTwoOfItsColourPopsThemAndTheEndsMeetInACombo() throws Throwable {
		TestApp.gl(new Runnable() {
			public void run() {
				startLevel();
				final LinkedList balls = scene.engines[0].balls;
				int k = nearest(balls, 400);
				// B B A A B: the shot A pops the A's, then the two B ends are pulled together
				colour(balls, k - 3, 1, 1, 0, 0, 1);
				final Ball a = (Ball) balls.get(k);
				// After the A's pop, this prop leaves the first engine in SlowState.
				a.setPropType(Static.SlowProp);
				final Ball shot = shoot(a.x, a.y, 0);
				tick(200, new Until() {
					boolean done() {
						return !balls.contains(a) && !balls.contains(shot);
					}
				});
				// Three balls, the shot and the two A's, at 100 each.
				assertEquals(300, Static.getInstance().totalScore);
				assertEquals(EngineState.SlowState, scene.engines[0].bridge.engineState);
				final int before = balls.size();
				// Waits for the gap left by the pop to close and set off the first combo.
				tick(400, new Until() {
					boolean done() {
						return Static.getInstance().maxCombo == 1;
					}
				});
				// the combo pops the three B's for 100 * 3 * (1 + 1)
				assertEquals(900, Static.getInstance().totalScore);
				// At least two balls are gone after the combo.
				assertTrue(balls.size() <= before - 2);
			}
		});
	}

	@Test
	public void shotThroughAGapInOneChainCountsAGap() throws Throwable {
		TestApp.gl(new Runnable() {
			public void run() {
				startLevel();
				LinkedList front = scene.engines[0].balls, back = scene.engines[1].balls;
				int j = nearest(back, 400);
				final Ball target = (Ball) back.get(j);
				// Balls j-1 and j of the back chain become colour 0, the rest alternate 3 and 4.
				colour(back, j - 1, 0, 0);
				colour(front, 0);
				int k = nearest(front, target.x);
				for (int i = 0; i < 3; i++) {
					// Removes balls k-1, k and k+1 of the front chain, opening a gap in front of
					// the target on the parallel rail.
					front.remove(k - 1);
				}
				// The colour-0 shot passes through that gap and joins the two colour-0 balls in
				// the back chain.
				shoot(target.x, target.y, 0);
				final LinkedList balls = back;
				tick(200, new Until() {
					boolean done() {
						return !balls.contains(target);
					}
				});
				assertEquals(1, Static.getInstance().gap);
				assertTrue(Static.getInstance().gapState);
			}
		});
	}

	@Test
	public void emptyRailsWithNoSupplyLeftWinStarsAndOpenTheNextThreeLevels() throws Throwable {
		TestApp.gl(new Runnable() {
			public void run() {
				startLevel();
				int[] stars = Static.levelStoryStars;
				// -1 marks levels not yet opened; every level before 21 in levelOrder gets 3 and
				// level 21 gets 0.
				Arrays.fill(stars, -1);
				int d = 0;
				for (; LevelData.levelOrder[d] != 21; d++) {
					stars[LevelData.levelOrder[d]] = 3;
				}
				stars[21] = 0;
				for (int i = 0; i < scene.engines.length; i++) {
					scene.engines[i].balls.clear();
				}
				// while balls are still to come, empty rails win nothing
				scene.blaster.update(0.025f);
				assertFalse(scene.victory);
				for (int i = 0; i < scene.engines.length; i++) {
					// No supply left, so the next empty rails can end the level.
					scene.engines[i].param.setBallTotalSum(0);
					scene.engines[i].balls.clear();
				}
				tick(1000, new Until() {
					boolean done() {
						return scene.state == ZumaScene.FINISH;
					}
				});
				assertTrue(scene.victory);
				// the front ball stopped before half the rail
				assertEquals(3, stars[21]);
				for (int i = 1; i <= 3; i++) {
					assertEquals(0, stars[LevelData.levelOrder[d + i]]);
				}
				// Only the next three levels in levelOrder are opened, each with 0 stars; the
				// fourth stays -1.
				assertEquals(-1, stars[LevelData.levelOrder[d + 4]]);
			}
		});
	}

	@Test
	public void aBallPastTheRailEndLoses() throws Throwable {
		TestApp.gl(new Runnable() {
			public void run() {
				startLevel();
				Static.levelStoryStars[21] = 0;
				RollEngine e = scene.engines[1];
				// Moves the last ball 5 past the rail's last position; if that were 1000 with the
				// last ball at 800, shift would be 205. Every ball gets the same shift, so the
				// spacing stays.
				float shift = e.rail.getLastPos() - ((Ball) e.balls.getLast()).getPOS() + 5;
				for (Object b : e.balls) {
					((Ball) b).setPos(((Ball) b).getPOS() + shift);
				}
				tick(1000, new Until() {
					boolean done() {
						return scene.state == ZumaScene.FINISH;
					}
				});
				assertFalse(scene.victory);
				// A loss leaves the level's stars at 0.
				assertEquals(0, Static.levelStoryStars[21]);
			}
		});
	}

	@Test
	public void theCoverLeftForALevelAndEnteredAgainHoldsItsSpritesOnce() throws Throwable {
		TestApp.gl(new Runnable() {
			public void run() {
				ZumaCover cover = ZumaGame.instance.cover;
				// Starts from level select, then startLevel and back2Cover leave the level and
				// return to the cover.
				cover.state = ZumaCover.LEVEL_SELECT;
				cover.init();
				cover.startGame();
				startLevel();
				scene.back2Cover();
				int i = Playerr.loadedActionFile.indexOf(Sys.spriteRoot + "UI_Cover.bin");
				// UI_Cover.bin is counted once in the loaded files even after the cover was
				// entered a second time.
				assertEquals(1, ((Integer) Playerr.loadedActionFileSum.get(i)).intValue());
			}
		});
	}

	@Test
	public void archiveIsReadBackAsWritten() throws Throwable {
		TestApp.gl(new Runnable() {
			public void run() {
				ZumaCover cover = ZumaGame.instance.cover;
				// One chosen entry in each table plus the coins and the music flag, all set before
				// saving.
				Static.levelStoryStars[89] = 2;
				Static.levelChallengeStars[5] = 3;
				Static.levelStoryScores[269] = 1234;
				Static.levelChallengeScores[0] = 98765;
				Static.levels[Static.NO_LUCKY] = 4;
				cover.coins = 777;
				Static.ENABLE_BGM = false;
				cover.saveArchive();
				assertEquals(2994, Gdx.files.local(ZumaMain.REC_PATH + Static.REC_SHOP).length());
				// Zeroed, with the flag turned back on, so that only loadArchive can restore the
				// values checked below.
				Static.levelStoryStars[89] = Static.levelChallengeStars[5] = Static.levelStoryScores[269] = 0;
				Static.levelChallengeScores[0] = Static.levels[Static.NO_LUCKY] = cover.coins = 0;
				Static.ENABLE_BGM = true;
				cover.loadArchive();
				assertEquals(2, Static.levelStoryStars[89]);
				assertEquals(3, Static.levelChallengeStars[5]);
				assertEquals(1234, Static.levelStoryScores[269]);
				assertEquals(98765, Static.levelChallengeScores[0]);
				assertEquals(4, Static.levels[Static.NO_LUCKY]);
				// Loading the level at NO_LUCKY also sets sameColorProb from LUCKY for that value.
				assertEquals(Static.LUCKY[4], Static.sameColorProb);
				assertEquals(777, cover.coins);
				assertFalse(Static.ENABLE_BGM);
			}
		});
	}
}
