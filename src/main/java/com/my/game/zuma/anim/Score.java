/*
 * Floating score text that drifts upward and fades out. newObject pools instances the same way the
 * other effects do, and set starts one opaque with vy -1. logic moves it up and lowers alpha until
 * isDead reports it gone, and paint draws the string centred.
 */
package com.my.game.zuma.anim;

import com.brivavan.j2me.lcdui.Graphics;
import com.my.game.zuma.ZumaGame;

public class Score extends BaseBullet {
	public float x, y;
	public String number;
	public int color;
	public float alpha;
	public float vx, vy;
	public float reserved;

	private static Score[] pool = new Score[32];

	public Score(String number, int color, float x, float y) {
		this.alpha = 1f;
		set(number, color, x, y);
	}

	public static Score newObject(String number, int color, float x, float y) {
		for (int i = 0; i < pool.length; i++) {
			if (pool[i] == null) {
				pool[i] = new Score(number, color, x, y);
				return pool[i];
			} else if (!pool[i].inUse) {
				return pool[i].set(number, color, x, y);
			}
		}

		Score[] newPool = new Score[pool.length * 2];
		for (int i = 0; i < pool.length; i++) {
			newPool[i] = pool[i];
		}
		pool = newPool;
		return newObject(number, color, x, y);
	}

	public static void releasePool() {
		for (int i = 0; i < pool.length; i++) {
			if (pool[i] != null) {
				pool[i] = null;
			}
		}
	}

	public void clear() {
		this.inUse = false;
	}

	/**
	 * Clamps a negative alpha to 0 and reports the text as finished.
	 */
	public boolean isDead() {
		if (this.alpha < 0) {
			this.alpha = 0;
			return true;
		}
		return false;
	}

	public void logic() {
		if (!dead) {
			y += vy;
			// Alpha falls 0.01 per tick from 1, so the text lasts about 100 ticks and rises about
			// 100 units.
			alpha -= 0.01f;
			if (isDead()) {
				this.dead = true;
			}
		}
	}

	public void paint(Graphics g, float cameraX, float cameraY) {
		if (dead) {
			return;
		}
		// setColor2D fills g.r, g.g and g.b from the packed colour, which are then reused with the
		// fading alpha; cameraX and cameraY are not applied.
		g.setFont(ZumaGame.scoreFont.setTrueTypeSize(16));
		g.setColor2D(color);
		g.setColor(g.r, g.g, g.b, alpha);
		g.drawString(number, x, y, g.HCENTER | g.VCENTER);
		g.setColor(1f, 1f, 1f, 1f);
	}

	public Score set(String number, int color, float x, float y) {
		this.number = number;
		this.color = color;
		this.x = x;
		this.y = y;
		dead = false;
		inUse = true;
		alpha = 1f;
		vy = -1f;
		return this;
	}
}
