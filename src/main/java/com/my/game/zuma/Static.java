/*
 * Holds the game's shared tuning constants and tables in static fields, plus one lazily created
 * instance that keeps the running score state of a game. Blast scoring starts at addBlastScore,
 * which reads and updates the chain, combo, gap and multiplier fields and then hands its amount to
 * addScore, the one method here that adds to totalScore. Call reset before a new game to restore
 * the base score, counters and multipliers.
 */
package com.my.game.zuma;

import com.my.game.zuma.anim.Score;
import com.my.game.zuma.core.Blaster;

public class Static {
	public static final boolean USE_JSON_BALLCOLOR_INFO = false;
	public static final boolean USE_JSON_TOTALBALL_INFO = false;
	public static final boolean USE_JSON_INITBALL_INFO = false;
	public static boolean DEBUG_GAP = false;
	public static boolean DEBUG_RAIL = false;
	public static boolean DEBUG_BALL = false;
	public static boolean ROTATE_MODE = false;
	public static boolean FREE_VERSION = false, TEST_ON = false, ENABLE_BGM = true;
	public static boolean COMBO_GAP = false;
	public static int ColorSum = 4, MAX_COLOR_SUM = 7, sameColorProb = 20;
	public static float VERY_SLOW_PERCENT = 0.9f, SLOW_PERCENT = 0.7f, FAST_PERCENT = 0.15f, FF_PERCENT = 0.3f, CHALLENGE_MAX_SPEED = 4.0f;
	public static int FAST_START_POS = 150, BLASTER_RADIUS = 40, SPEED_ADD_SUM = 120;
	public static int currStar = 0;
	public static int firstPlayDate = 0;
	public static int lastShowRateDate = 0;
	public static int NO_BALL_SPEED = 0, NO_PROP_BACK = 1, NO_PROP_SLOW = 2, NO_PROP_PAUSE = 3, NO_PROP_AIM = 4, NO_PROP_BOMB = 5, NO_PROP_CLEAR = 6, NO_PROP_UNIV = 7, NO_PROP_LIGHT = 8, NO_LUCKY = 9, NO_CLOUD = 10, NO_DAGGER = 11;
	public static int[] levels = new int[24];
	/**
	 * Each of these four tables has 15 entries, the same as PROP_MAXLEVEL.
	 */
	public static int[] BALL_SPEED = new int[] { 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38 };
	public static int[] PROP_PERCENT = new int[] { 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75 };
	public static int[] PROP_PERCENT_REAL = new int[] { 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36, 38, 40 };
	public static int[] LUCKY = new int[] { 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36, 38, 40 };
	public static int PROP_AVAILABLE = 11, PROP_MAXLEVEL = 15;
	/**
	 * 11 rows, matching PROP_AVAILABLE, each with 15 entries, matching PROP_MAXLEVEL; every row
	 * rises from left to right.
	 */
	public static int[][] price = { { 100, 200, 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 3000 }, { 100, 200, 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 3000 }, { 100, 200, 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 3000 }, { 100, 200, 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 3000 }, { 100, 200, 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 3000 }, { 100, 200, 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 3000 }, { 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 2800, 3000, 3200 }, { 100, 200, 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 3000 }, { 200, 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 2800, 3200 }, { 100, 200, 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 3000 }, { 100, 200, 400, 600, 800, 1000, 1200, 1400, 1600, 1800, 2000, 2200, 2400, 2600, 3000 } };
	public static final String REC_SHOP = "zuma_anubis";
	public static final int FPS = 40;
	/**
	 * Seconds per frame: 1 / 40 = 0.025.
	 */
	public static final float INTERVAL = 1f / FPS;
	/**
	 * Sized by integer division: 90 entries for each star array and 270 for each score array.
	 */
	public static int[] levelStoryStars = new int[180 / 2];
	public static int[] levelStoryScores = new int[540 / 2];
	public static int[] levelChallengeStars = new int[180 / 2];
	public static int[] levelChallengeScores = new int[540 / 2];
	private static Static instance = null;
	public final static int NoProp = 0;
	public final static int BackProp = 1;
	public final static int SlowProp = 2;
	public final static int PauseProp = 3;
	public final static int AimProp = 4;
	public final static int BombProp = 5;
	public final static int ClearProp = 6;
	public final static int UniversalProp = 7;
	public final static int LightningProp = 8;
	public final static int FastProp = 9;
	public final static int CloudBall = 10;
	public final static int Dagger = 11;
	public static int energyBallDelay = 320;
	public static final int BALL_RADIUS = 16;
	/**
	 * Ball diameter, 32.
	 */
	public static final int BALL_RADIUS2 = BALL_RADIUS * 2;
	public static final int BACK_FORCE = 32;
	public static final int COLOR_ADD_SUM = 130;
	public int maxCombo, maxChain;
	public int totalScore;
	public int gap;
	public int currCombo, currChain, multiScore2Count;
	public boolean gapState;
	public int baseScore = 100;
	public float multiScore = 1; // score multiplier
	public float multiScore2 = 0; // big combo bonus multiplier
	/**
	 * 40 frames per second times 16 gives 640.
	 */
	public int multiScore2CountMax = (int) (FPS * 16);

	/**
	 * Creates the instance on the first call and returns that same object afterwards, so every
	 * caller shares one score state.
	 */
	public static Static getInstance() {
		if (instance == null) {
			instance = new Static();
		}
		return instance;
	}

	/**
	 * called every time a blast is formed up
	 */
	public int addBlastScore(int blastVote, int Ex) {
		int score = 0;
		if (Ex == 0) { // Cluster(CHAIN)
			// The chain case adds one baseScore per earlier chain step before incrementing: with
			// baseScore 100, blastVote 3 and currChain 1, score is 300 + 100 = 400, currChain
			// becomes 2 and the label reads "CHAIN * 1".
			score = baseScore * blastVote + currChain * baseScore;
			currChain++;
			if (maxChain < currChain) {
				maxChain = currChain;
			}
			if (currChain > 1) {
				ZumaScene.addAnimation(Score.newObject("CHAIN * " + (currChain - 1), 0xffffff, Blaster.x, Blaster.y));
			}
		} else { // combo *  (COMBO SCORE)
			// The combo case scales by Ex + 1 and leaves currChain alone: blastVote 3 with Ex 2
			// gives 100 * 3 * 3 = 900.
			score = baseScore * blastVote * (Ex + 1);
			if (maxCombo < Ex) {
				maxCombo = Ex;
			}
			ZumaScene.addAnimation(Score.newObject("COMBO * " + Ex, 0xffffff, Blaster.x, Blaster.y));
		}
		// A pending gap bonus doubles exactly one blast and is then cleared.
		if (gapState) {
			score *= 2;
			gapState = false;
		}
		// Only in mode 1; the compound assignment truncates the float product back to int, e.g.
		// 400 * 1.5 = 600, and multiScore2 counts only while multiScore2Count is non-zero.
		if (ZumaScene.instance.mode == 1) {
			// check big combo
			float t = getInstance().multiScore2Count == 0 ? 0 : multiScore2;
			// multi score
			score *= (t + multiScore);
		}
		addScore(score);
		// The returned value is taken before addScore rounds it, so it can differ from what was
		// added to totalScore.
		return score;
	}

	public void addBlasteScore(int blastVote) {
		int score = 0;
		score = baseScore * blastVote;
		addScore(score);
	}

	public void addChainScore(int blastVote) {
		int score = 0;
		score = baseScore * blastVote + currChain * baseScore;
		addScore(score);
	}

	public void addGapScore(int blastVote) {
		int score = 0;
		score = baseScore * blastVote + currChain * baseScore;
		score *= 2;
		addScore(score);
	}

	public int addScore(int score) {
		// Integer division rounds toward zero to a multiple of 10: 457 becomes 450 and -457
		// becomes -450.
		score = (score / 10) * 10;
		totalScore += score;
		return score;
	}

	/**
	 * Resets the score multiplier and the current chain
	 */
	public void ballDead() {
		multiScore = 1.0f;
		currChain = 0;
	}

	public void clearComboAndChain() {
		currCombo = 0;
		currChain = 0;
	}

	public int getTotalScore() {
		return (totalScore / 10) * 10;
	}

	public void reset() {
		baseScore = 100;
		currChain = 0;
		maxChain = 0;
		currCombo = 0;
		maxCombo = 0;
		totalScore = 0;
		gap = 0;

		multiScore = 1;
		multiScore2 = 0;
		multiScore2Count = 0;
	}

	/**
	 * Arms gapState so that the next addBlastScore doubles its score.
	 */
	public void setNumGap(int num) {
		this.gap = num;
		this.gapState = true;
	}
}
