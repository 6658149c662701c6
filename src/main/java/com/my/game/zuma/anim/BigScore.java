/*
 * Keeps its own static pool: newObject reuses the first free or empty slot with no further match,
 * and doubles the array and retries when every slot is taken.
 */
package com.my.game.zuma.anim;

import com.brivavan.j2me.lcdui.Graphics;
import com.my.game.zuma.ZumaGame;

/**
 * Pooled floating text like Score, in a bigger font (multiplier, gap and coin bonus).
 */
public class BigScore extends Score {

	private static BigScore[] pool = new BigScore[32];

	public BigScore(String number, int color, float x, float y) {
		super(number, color, x, y);
	}

	public static BigScore newObject(String number, int color, float x, float y) {
		for (int i = 0; i < pool.length; i++) {
			if (pool[i] == null) {
				pool[i] = new BigScore(number, color, x, y);
				return pool[i];
			} else if (!pool[i].inUse) {
				// The cast is needed because the inherited set is not declared to return BigScore.
				return (BigScore) pool[i].set(number, color, x, y);
			}
		}

		BigScore[] newPool = new BigScore[pool.length * 2];
		for (int i = 0; i < pool.length; i++) {
			newPool[i] = pool[i];
		}
		pool = newPool;
		return newObject(number, color, x, y);
	}

	public static void releasePool() {
		for (int i = 0; i < pool.length; i++) {
			pool[i] = null;
		}
	}

	public void paint(Graphics g, float cameraX, float cameraY) {
		if (dead) {
			return;
		}
		// Like Score, the camera offsets are ignored, so HUD and world lists draw it alike.
		g.setFont(ZumaGame.scoreFont.setTrueTypeSize(28));
		g.setColor2D(color);
		// Keeps the RGB just taken from color and replaces only the alpha.
		g.setColor(g.r, g.g, g.b, alpha);
		g.drawString(number, x, y, g.HCENTER | g.VCENTER);
		// Restores opaque white so later drawing on the same Graphics is neither tinted nor faded.
		g.setColor(1f, 1f, 1f, 1f);
	}
}
