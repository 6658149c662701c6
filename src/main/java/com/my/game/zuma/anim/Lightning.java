/*
 * Short-lived pooled lightning flash drawn from the Balls sprite. newObject reuses any free slot
 * or doubles the array, and set re-arms it with a 10-tick countdown at full opacity. logic fades
 * it and then calls callback.onFinish, while paint draws two randomly picked frames of the action
 * rotated by angle.
 */
package com.my.game.zuma.anim;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

public class Lightning extends BaseBullet {
	public float x, y;
	public float scale;
	public Playerr ani;
	public AnimCallback callback;

	public int cycleTime;

	private static int poolCount;
	private static Lightning[] pool = new Lightning[32];

	private boolean additive;

	public Lightning(float angle, float x, float y, boolean additive) {
		// The default finish callback is installed only here. set does not reset it, so one passed
		// to setCallback stays with the pooled instance when it is reused.
		this.callback = new LightningFinishCallback(this);
		this.ani = new Playerr(Sys.spriteRoot + "Balls", true, true);
		set(angle, x, y, additive);
	}

	public static Lightning newObject(float angle, float x, float y, boolean additive) {
		for (int i = 0; i < pool.length; i++) {
			if (pool[i] == null) {
				pool[i] = new Lightning(angle, x, y, additive);
				return pool[i];
			} else if (!pool[i].inUse) {
				return pool[i].set(angle, x, y, additive);
			}
		}

		Lightning[] newPool = new Lightning[pool.length * 2];
		for (int i = 0; i < pool.length; i++) {
			newPool[i] = pool[i];
		}
		pool = newPool;
		return newObject(angle, x, y, additive);
	}

	public static void releasePool() {
		poolCount = 0;
		for (int i = 0; i < pool.length; i++) {
			if (pool[i] != null) {
				Lightning temp = pool[i];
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
			ani.playAction();
			// This branch runs while cycleTime goes from 10 down to 0, eleven ticks, taking scale
			// from 1 to about 0.12. The twelfth tick marks it dead and fires the callback.
			if (cycleTime >= 0) {
				this.scale -= 0.08f;
				cycleTime--;
			} else {
				this.dead = true;
				callback.onFinish();
			}
		}
	}

	public void paint(Graphics g, float cameraX, float cameraY) {
		if (dead) {
			return;
		}

		if (additive) {
			g.setBlendFunction(770, 1);
		} // 线性叠加

		// A random frame on each paint makes the bolt flicker. The second frame is two further
		// along, wrapping through the modulo, and both are drawn with scale as alpha.
		int n = Tool.getRandom(ani.getCurrActionFrameSum());
		g.setColor(1, 1, 1, this.scale);
		this.ani.getCurrAction().frames[n].paintFrame(g, this.x + cameraX, this.y + cameraY, -this.angle + 90, true, 1,
				1);
		this.ani.getCurrAction().frames[(n + 2) % this.ani.getCurrActionFrameSum()].paintFrame(g, this.x + cameraX,
				this.y + cameraY, -this.angle + 90, true, 1, 1);

		g.setColor(1, 1, 1, 1);
		if (additive) {
			g.setBlendFunction(770, 771);
		} // 透明度

	}

	public Lightning set(float angle, float x, float y, boolean additive) {
		this.x = x;
		this.y = y;
		dead = false;
		inUse = true;
		this.additive = additive;
		cycleTime = 10;
		this.scale = 1f;
		this.angle = angle;
		ani.setAction(10, 2);
		return this;
	}

	@Override
	public Lightning setCallback(AnimCallback callback) {
		this.callback = callback;
		return this;
	}
}
