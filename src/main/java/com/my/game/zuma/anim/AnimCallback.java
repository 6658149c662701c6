/*
 * Single-method callback interface used for finish notices.
 */
package com.my.game.zuma.anim;

/**
 * Called once when an animation or bullet has finished.
 */
public interface AnimCallback {
	public void onFinish();
}
