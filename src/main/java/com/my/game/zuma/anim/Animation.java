/*
 * Animations live in a static array that grows by doubling; newObject hands out a slot, logic
 * advances one step per call, and clear frees the slot.
 */
package com.my.game.zuma.anim;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * Pooled one-shot sprite animation: plays action aniNo once, then is dead and calls its callback.
 * Like Blast, a free slot is reused only if it holds the same sprite file.
 */
public class Animation extends BaseBullet {

	public float x, y;
	public Playerr ani;

	/**
	 * Slots are nulled only all at once by releasePool, so null slots always sit at the tail of
	 * the array.
	 */
	private static Animation[] pool = new Animation[32];

	public Animation(String spriteName, int aniNo, boolean shared, float scale, float x, float y) {
		if (shared) {
			this.ani = new Playerr(spriteName, true, true);
		} else {
			this.ani = new Playerr(spriteName);
		}
		set(aniNo, scale, x, y);
	}

	public static Animation newObject(String path, int aniNo, boolean shared, float x, float y) {
		return newObject(path, aniNo, shared, 1f, x, y);
	}

	public static Animation newObject(String path, int aniNo, boolean shared, float scale, float x, float y) {
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}

		// Returns whichever comes first, a free slot with the same file or the first null slot; a
		// new Playerr is built only in the null case, so shared matters only then.
		for (int i = 0; i < pool.length; i++) {
			if (pool[i] == null) {
				pool[i] = new Animation(path, aniNo, shared, scale, x, y);
				return pool[i];
			} else if (!pool[i].inUse) {
				if (pool[i].ani.ag.path.equals(path)) {
					return pool[i].set(aniNo, scale, x, y);
				}
			}
		}

		// When nothing matches, the array doubles (32 to 64) with the old slots kept, and the
		// retry finds the null slot at the old length.
		Animation[] newPool = new Animation[pool.length * 2];
		for (int i = 0; i < pool.length; i++) {
			newPool[i] = pool[i];
		}
		pool = newPool;
		return newObject(path, aniNo, shared, scale, x, y);
	}

	public static void releasePool() {
		for (int i = 0; i < pool.length; i++) {
			if (pool[i] != null) {
				Animation temp = pool[i];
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
		if (dead) {
			return;
		}
		ani.playAction();
		if (ani.isEnd()) {
			dead = true;
			// dead is set first, so the callback runs once per play; set leaves callback as it
			// was, so a reused slot keeps the previous one unless replaced.
			callback.onFinish();
		}
	}

	public void paint(Graphics g, float cameraX, float cameraY) {
		if (dead) {
			return;
		}
		ani.paint(g, x + cameraX, y + cameraY);
	}

	public Animation set(int aniNo, float scale, float x, float y) {
		this.x = x;
		this.y = y;
		dead = false;
		inUse = true;
		ani.setRotate(0);
		ani.setScale(scale);
		ani.setAction(aniNo, 1);
		return this;
	}
}
