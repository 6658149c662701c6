/*
 * Finish callback bound to one ball and its RollEngine: when the clearing effect ends, it pops the
 * ball and floats a score text at the ball's position through ZumaScene.
 */
package com.my.game.zuma.core;

import com.my.game.zuma.Static;
import com.my.game.zuma.ZumaScene;
import com.my.game.zuma.anim.AnimCallback;
import com.my.game.zuma.anim.Score;

final class ColorClearCallback implements AnimCallback {
	private final Ball ball;
	/**
	 * engine is package-visible and ball is fixed per callback, so each popped ball needs its own
	 * instance.
	 */
	final RollEngine engine;ColorClearCallback(RollEngine engine, Ball ball) {
		super();
		this.engine = engine;
		this.ball = ball;
	}
	
	@Override
	public final void onFinish() {
		// Removes the ball from the chain and from removedBalls before scoring, so the pop is
		// already applied when the score animation starts.
		engine.removeBallFromChain(ball);
		engine.removedBalls.remove(ball);
		
		// The "+N" text shows the value addScore returns, which need not be the 200 passed in.
		int score = Static.getInstance().addScore(200);
		ZumaScene.addAnimation(Score.newObject(
				"+" + score, 
				16777215, 
				ball.x, ball.y
				));
	}
}
