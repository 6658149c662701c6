/*
 * Holds a bullet for an animation callback whose finish does nothing.
 */
package com.my.game.zuma.anim;

final class BulletFinishCallback implements AnimCallback {
	final BaseBullet bullet;

	BulletFinishCallback(BaseBullet bullet1) {
		bullet = bullet1;
	}

	@Override
	public final void onFinish() {
	}
}
