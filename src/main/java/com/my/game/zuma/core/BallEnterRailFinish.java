/*
 * Tween callback for a ball entering the rail. On completion it places the ball one ball size
 * ahead of or behind the reference ball and unlocks its position. It then resumes the engine and
 * checks the ball for a blast.
 */
package com.my.game.zuma.core;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

public class BallEnterRailFinish implements TweenCallback {

	Ball ball;
	boolean forward;
	
	public BallEnterRailFinish(Ball ball,boolean forward) {
		this.ball = ball;
		this.forward = forward;
	}
	
	@Override
	public void onEvent(int type, BaseTween<?> source) {
		 // Only COMPLETE events act, and the tween's user data must be the RollEngine.
		 if (type == COMPLETE) {
		    	Ball b = (Ball) ((Tween)source).getTarget();
		    	RollEngine e = (RollEngine)source.getUserData();
		    	ball.getPOS();
		    	if(forward) {
		    		// For example, a reference position of 100 and a ball size of 32 give 132
		    		// here, or 68 in the backward case.
		    		b.setPos(ball.getPOS()+Rail.getBallSize());
		    	} else {
		    		b.setPos(ball.getPOS()-Rail.getBallSize());
		    	}
		    	b.unlockPosition();
		    	e.nextBallBegin();
				e.blastBall(b, 0, true, true);
		    }
	}

}
