/*
 * Shared state and a movement helper for pooled effects, with subclasses supplying the per-frame
 * logic, drawing and slot release.
 */
package com.my.game.zuma.anim;

import com.brivavan.j2me.lcdui.Graphics;

/**
 * Base of every pooled effect held in the scene's animation lists. inUse marks a pool slot as
 * taken, inArray marks an entry held by one of the lists, dead ends logic and paint.
 */
public abstract class BaseBullet {
	public boolean dead, inUse, inArray;
	public float angle;
	// Effects that are never given a callback still call it when they finish.
	public AnimCallback callback = new BulletFinishCallback(this);

	public abstract void logic();

	public abstract void paint(Graphics g, float cameraX, float cameraY);

	public abstract void clear();

	public BaseBullet setCallback(AnimCallback callback) {
		this.callback = callback;
		return this;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	/**
	 * Returns the step {dx, dy} of length speed from (x, y) toward (tx, ty); within one step the
	 * step lands on the target.
	 */
	public float[] calcSpeed(float x, float y, float tx, float ty, float speed) {
		float dx = tx - x;
		float dy = ty - y;
		float dist = (float) Math.sqrt(dx * dx + dy * dy);
		// For example, from (0, 0) to (3, 4) the distance is 5, so speed 2 gives {1.2, 1.6} and
		// speed 10 gives {3, 4}; a zero distance with speed 0 or more returns {0, 0} without
		// dividing.
		if (dist <= speed) {
			return new float[] { dx, dy };
		}
		return new float[] { dx * speed / dist, dy * speed / dist };
	}
}
