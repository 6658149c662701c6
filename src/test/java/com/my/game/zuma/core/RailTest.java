/*
 * Builds a headless app once, then each test loads level 2 of set 1 through LevelJson with a
 * chosen scene mode. The tests check the loaded rails' anchor lists and the engine parameters
 * built from LevelData. All of them read table entry 20, which start() prepares.
 */
package com.my.game.zuma.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brivavan.TestApp;
import com.brivavan.engine.Sys;
import com.my.game.zuma.LevelData;
import com.my.game.zuma.Static;
import com.my.game.zuma.ZumaScene;
import com.my.game.zuma.level.LevelJson;

/**
 * A level file (def/1/level02.json here, levelNo 20) read by LevelJson into rails, whose anchors
 * come from the cubic Bezier segments, and into engine parameters from LevelData's tables.
 */
public class RailTest {

	@BeforeClass
	public static void start() {
		TestApp.headless();
		Sys.setRootSuffix("com/my/game/zuma/core/");
		// load() reaches the scene through ZumaScene.instance, so a scene is built before any test
		// runs.
		new ZumaScene(null).levelNo = 20;
		// This offset is why the arch, which begins at x 0, gives a first anchor at x 40. It is
		// also why the line, which ends at 300, ends at 340.
		LevelData.levelOffsetX[20] = 40;
	}

	private static LevelJson load(int mode) {
		// The mode must be set before loadLevel. With mode 1, ballTotal comes out as
		// Integer.MAX_VALUE instead of the table value.
		ZumaScene.instance.mode = mode;
		LevelJson lj = new LevelJson();
		lj.loadLevel(1, 2);
		return lj;
	}

	@Test
	public void anchorsFollowTheCurveOneUnitApart() {
		LevelJson lj = load(0);
		assertEquals(2, lj.getRailSum());
		// an arch from (0,0) up to (150,150) and back to (300,0), shifted by the level's offset
		ArrayList arch = lj.getRail(0).AnchorList;
		float[] first = (float[]) arch.get(0);
		// The middle anchor sits at the arch's apex, (150,150), plus the offset of 40, which gives
		// x 190.
		float[] mid = (float[]) arch.get((arch.size() - 1) / 2);
		assertEquals(40, first[0], 0.1f);
		assertEquals(1, first[1], 0.1f);
		assertEquals(90, first[2], 1);
		assertEquals(190, mid[0], 2);
		assertEquals(150, mid[1], 2);
		assertEquals(0, mid[2], 2);
		// a straight line whose control points crowd its end still gets evenly spaced anchors
		ArrayList line = lj.getRail(1).AnchorList;
		// A 300-unit line with anchors one unit apart yields about 300 of them. The bounds allow
		// for rounding at the ends.
		assertTrue(line.size() > 295 && line.size() <= 302);
		// The pair that includes the last anchor is left out, because the final step may be
		// shorter than one unit.
		for (int i = 1; i < line.size() - 1; i++) {
			float[] a = (float[]) line.get(i - 1), b = (float[]) line.get(i);
			assertEquals(1, b[0] - a[0], 0.02f);
			assertEquals(400, b[1], 0.001f);
		}
		assertEquals(340, ((float[]) line.get(line.size() - 1))[0], 0.05f);
	}

	@Test
	public void engineParamsComeFromTheLevelTables() {
		RollEngine.EngineParam p = load(0).getEngineParam();
		assertEquals(LevelData.initBall[20], p.initBallCount);
		assertEquals(LevelData.totalBall[20], p.ballTotal);
		assertEquals(LevelData.ballsColor[20], Static.ColorSum);
		assertEquals(Integer.MAX_VALUE, load(1).getEngineParam().ballTotal);
	}
}
