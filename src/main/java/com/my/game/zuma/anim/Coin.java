/*
 * Pooled coin sprite that plays an animation for a fixed life and then stops drawing. newObject
 * reuses any free slot, since every Coin loads the same treasures sprite, or doubles the array
 * when all are busy. set re-arms a coin with a 400-tick life that logic counts down.
 */
package com.my.game.zuma.anim;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

public class Coin extends BaseBullet {

	public float x, y;
	public Playerr ani;

	public int index;
	public int cycleTime;

	private static int poolCount;
	private static Coin[] pool = new Coin[32];

	public Coin(float x, float y, int index) {
		ani = new Playerr(Sys.spriteRoot + "treasures", true, true);
		set(x, y, index);
	}

	public static Coin newObject(float x, float y, int index) {
		for (int i = 0; i < pool.length; i++) {
			if (pool[i] == null) {
				pool[i] = new Coin(x, y, index);
				return pool[i];
			} else if (!pool[i].inUse) {
				// No path check is needed because all coins share one sprite.
				return pool[i].set(x, y, index);
			}
		}

		Coin[] newPool = new Coin[pool.length * 2];
		for (int i = 0; i < pool.length; i++) {
			newPool[i] = pool[i];
		}
		pool = newPool;
		return newObject(x, y, index);
	}

	public static void releasePool() {
		poolCount = 0;
		for (int i = 0; i < pool.length; i++) {
			if (pool[i] != null) {
				Coin temp = pool[i];
				temp.ani.clear();
				temp.ani = null;
				pool[i] = null;
			}
		}
	}

	public void clear() {
		inUse = false;
	}

	public void dead() {
		this.dead = true;
	}

	public void logic() {
		if (!dead) {
			ani.playAction();
			// Life ends when cycleTime reaches 0, so a coin set with 400 is marked dead on its
			// 400th tick and no callback is fired.
			if (cycleTime > 0) {
				cycleTime--;
			}
			if (cycleTime == 0) {
				this.dead();
			}
		}
	}

	public void paint(Graphics g, float cameraX, float cameraY) {
		if (!dead) {
			ani.paint(g, this.x + cameraX, this.y + cameraY);
			// The second pass draws the same frame with additive blending to brighten it, then
			// normal alpha blending is restored.
			g.setBlendFunction(770, 1);
			ani.paint(g, this.x + cameraX, this.y + cameraY);
			g.setBlendFunction(770, 771);
		}
	}

	public Coin set(float x, float y, int index) {
		this.x = x;
		this.y = y;
		this.index = index;
		dead = false;
		inUse = true;
		cycleTime = 400;
		ani.setRotate(0);
		ani.setScale(0.8f);
		ani.setAction(9, -1);
		return this;
	}
}
