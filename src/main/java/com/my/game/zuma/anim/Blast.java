/*
 * Pooled, colour-tinted one-shot animation drawn at a point on screen. The newObject overloads
 * scan a static array that only ever grows. They either construct a Blast in the first empty slot
 * or re-arm a free one whose sprite path matches, through set. logic advances the animation and
 * calls callback.onFinish once it ends, and paint draws it each frame. clear hands the slot back,
 * and releasePool drops every instance.
 */
package com.my.game.zuma.anim;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.my.game.zuma.core.Ball;

public class Blast extends BaseBullet {

	public float x, y;
	public Playerr ani;

	public int aniNo;
	private int frameCounter;
	private boolean filter;
	public int cycleTime;

	private static int poolCount;
	/**
	 * Slots fill from the front and are only emptied all at once by releasePool, so the first null
	 * slot means no later slot is occupied.
	 */
	private static Blast[] pool = new Blast[32];

	public Blast(String spriteName, int aniNo, boolean shared, float x, float y, boolean filter) {
		if (shared) {
			this.ani = new Playerr(spriteName, true, true);
		} else {
			this.ani = new Playerr(spriteName);
		}
		set(aniNo, x, y, filter, -1);
	}

	/**
	 * The path is forced to end in .bin so the comparison with ani.ag.path uses the same form. A
	 * free slot is reused only if its sprite came from that same path. If no slot fits, the array
	 * doubles (32 to 64) and the retry lands in the first new null slot.
	 */
	public static Blast newObject(String path, int aniNo, boolean shared, float x, float y) {
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}

		for (int i = 0; i < pool.length; i++) {
			if (pool[i] == null) {
				pool[i] = new Blast(path, aniNo, shared, x, y, false);
				return pool[i];
			} else if (!pool[i].inUse) {
				if (pool[i].ani.ag.path.equals(path)) {
					return pool[i].set(aniNo, x, y, false, -1);
				}
			}
		}

		Blast[] newPool = new Blast[pool.length * 2];
		for (int i = 0; i < pool.length; i++) {
			newPool[i] = pool[i];
		}
		pool = newPool;
		return newObject(path, aniNo, shared, x, y);
	}

	/**
	 * Same search as the first overload but passes filter through; the retry goes to the
	 * seven-argument overload with cycleTime -1.
	 */
	public static Blast newObject(String path, int aniNo, boolean shared, float x, float y, boolean filter) {
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}

		for (int i = 0; i < pool.length; i++) {
			if (pool[i] == null) {
				pool[i] = new Blast(path, aniNo, shared, x, y, filter);
				return pool[i];
			} else if (!pool[i].inUse) {
				if (pool[i].ani.ag.path.equals(path)) {
					return pool[i].set(aniNo, x, y, filter, -1);
				}
			}
		}

		Blast[] newPool = new Blast[pool.length * 2];
		for (int i = 0; i < pool.length; i++) {
			newPool[i] = pool[i];
		}
		pool = newPool;
		return newObject(path, aniNo, shared, x, y, filter, -1);
	}

	/**
	 * A non-negative cycleTime holds off the end-of-animation check in logic for that many extra
	 * ticks.
	 */
	public static Blast newObject(String path, int aniNo, boolean shared, float x, float y, boolean filter,
			int cycleTime) {
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}

		for (int i = 0; i < pool.length; i++) {
			if (pool[i] == null) {
				pool[i] = new Blast(path, aniNo, shared, x, y, filter);
				return pool[i];
			} else if (!pool[i].inUse) {
				if (pool[i].ani.ag.path.equals(path)) {
					return pool[i].set(aniNo, x, y, filter, cycleTime);
				}
			}
		}

		Blast[] newPool = new Blast[pool.length * 2];
		for (int i = 0; i < pool.length; i++) {
			newPool[i] = pool[i];
		}
		pool = newPool;
		return newObject(path, aniNo, shared, x, y, filter, cycleTime);
	}

	/**
	 * Variant that always plays action 0 with aniNo 0, so paint tints with Ball.colorRGB[0].
	 */
	public static Blast newObject(String path, boolean shared, float x, float y) {
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}

		for (int i = 0; i < pool.length; i++) {
			if (pool[i] == null) {
				pool[i] = new Blast(path, 0, shared, x, y, false);
				return pool[i];
			} else if (!pool[i].inUse) {
				if (pool[i].ani.ag.path.equals(path)) {
					return pool[i].set(0, x, y, false, -1);
				}
			}
		}

		Blast[] newPool = new Blast[pool.length * 2];
		for (int i = 0; i < pool.length; i++) {
			newPool[i] = pool[i];
		}
		pool = newPool;
		return newObject(path, shared, x, y);
	}

	/**
	 * Clears each instance's Playerr and empties every slot, so the next newObject builds fresh
	 * objects; the array keeps whatever length it grew to.
	 */
	public static void releasePool() {
		poolCount = 0;
		for (int i = 0; i < pool.length; i++) {
			if (pool[i] != null) {
				Blast temp = pool[i];
				temp.ani.clear();
				temp.ani = null;
				pool[i] = null;
			}
		}
	}

	/**
	 * Only frees the slot for reuse; dead and the animation state stay as they are until set
	 * re-arms it.
	 */
	public void clear() {
		inUse = false;
	}

	public void logic() {

		if (dead) {
			return;
		}

		// The animation advances only on even counts, half the logic rate.
		frameCounter++;
		if (frameCounter % 2 == 0) {
			ani.playAction();
		}
		// cycleTime counts down to -1 before the end check can fire. From 3 it goes 3, 2, 1, 0,
		// -1, so the check first runs on the fourth tick; from -1 it runs on the first.
		if (cycleTime >= 0) {
			cycleTime--;
		}
		if (cycleTime == -1) {
			if (ani.isEnd()) {
				// Setting dead before the callback keeps onFinish from firing again on later
				// ticks, since logic returns early once dead.
				dead = true;
				callback.onFinish();
			}
		}
	}

	public void paint(Graphics g, float cameraX, float cameraY) {
		if (dead) {
			return;
		}
		if(filter){
			g.setFilter(true);
		}
		// The first pass tints the frame with the ball colour at index aniNo, which must be a
		// valid index into Ball.colorRGB. The second pass redraws it in plain white at full
		// opacity over that.
		g.setColor2DWithRender(Ball.colorRGB[aniNo]);
		this.ani.getCurrFrame().paintFrame(g, this.x + cameraX, this.y + cameraY, 0, false, 1.5f, 1.5f);
		g.setColor(1f, 1f, 1f, 1f);
		this.ani.getCurrFrame().paintFrame(g, this.x + cameraX, this.y + cameraY, 0, false, 1.5f, 1.5f);
		if(filter){
			g.setFilter(false);
		}
	}

	/**
	 * Re-arms the instance: clears dead, resets rotation and restarts action 0, so logic and paint
	 * run again.
	 */
	public Blast set(int aniNo, float x, float y, boolean filter, int cycleTime) {
		this.aniNo = aniNo;
		this.x = x;
		this.y = y;
		dead = false;
		inUse = true;
		this.filter = filter;
		this.cycleTime = cycleTime;
		ani.setRotate(0);
		ani.setAction(0, 1);
		return this;
	}
}
