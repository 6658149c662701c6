/*
 * When the animation ends, only removes the ball from the engine's removedBalls; the chain and
 * score are left as they are.
 */
package com.my.game.zuma.core;

import com.my.game.zuma.anim.AnimCallback;

final class BallRemoveCallback implements AnimCallback {
	private final Ball ball;
	final RollEngine engine; BallRemoveCallback(RollEngine engine, Ball ball) {
		super();
		this.engine = engine;
		this.ball = ball;
	}
	
	@Override
	public final void onFinish() {
		engine.removedBalls.remove(ball);
	}
}
