/*
 * Pooled star that shrinks away. set starts life at 3, and logic lowers it by 0.1 per tick and
 * calls callback.onFinish once it falls below 0.1. paint draws frame 19 of the UI_Game sprite
 * scaled by life.
 */
package com.my.game.zuma.anim;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

public class Star extends BaseBullet {

	public float x, y;
	public Playerr ani;

	private static int poolCount;
	private static Star[] pool = new Star[32];
	private float life;

	public Star(float x, float y) {
		ani = new Playerr(Sys.spriteRoot + "UI_Game", true, true);
		set(x, y);
	}

	public static Star newObject(float x, float y) {
		for (int i = 0; i < pool.length; i++) {
			if (pool[i] == null) {
				pool[i] = new Star(x, y);
				return pool[i];
			} else if (!pool[i].inUse) {
				return pool[i].set(x, y);
			}
		}

		Star[] newPool = new Star[pool.length * 2];
		for (int i = 0; i < pool.length; i++) {
			newPool[i] = pool[i];
		}
		pool = newPool;

		return newObject(x, y);
	}

	public static void releasePool() {
		poolCount = 0;
		for (int i = 0; i < pool.length; i++) {
			if (pool[i] != null) {
				Star temp = pool[i];
				temp.ani.clear();
				temp.ani = null;
				pool[i] = null;
			}
		}
	}

	public void clear() {
		inUse = false;
	}

	public void logic() {
		if (!dead) {
			life -= 0.1f;
			// Starting from 3, life drops under 0.1 after roughly 29 ticks, so the star shrinks
			// from triple size to nearly nothing.
			if (life < 0.1f) {
				dead = true;
				callback.onFinish();
			}
		}
	}

	public void paint(Graphics g, float cameraX, float cameraY) {
		if (!dead) {
			ani.getFrame(19).paintFrame(g, x + cameraX, y + cameraY, 0, false, life, life);
		}
	}

	public Star set(float x, float y) {
		this.x = x;
		this.y = y;
		dead = false;
		inUse = true;
		this.life = 3;
		return this;
	}
}
