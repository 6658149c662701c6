/*
 * Lets the Universal Tween Engine read and write a Ball's position. getValues copies x and y into
 * the tween's array, plus the angle for POSITION_XYR, and returns how many slots it filled.
 * setValues writes the tweened numbers back into the ball.
 */
package com.my.game.zuma.core;

import aurelienribon.tweenengine.TweenAccessor;

public class BallAccessor implements TweenAccessor<Ball> {

    public static final int POSITION_X = 1;
    public static final int POSITION_Y = 2;
    public static final int POSITION_XY = 3;
    public static final int POSITION_XYR = 4;
    @Override
    public int getValues(Ball target, int tweenType, float[] returnValues) {
        // Stays -1 for an unknown tween type when assertions are disabled.
        int tipval = -1;

        switch (tweenType) {
        case POSITION_X: returnValues[0] = target.x; tipval=1; break;
        case POSITION_Y: returnValues[0] = target.y; tipval=1; break;
        case POSITION_XY:returnValues[0] = target.x;
                           returnValues[1] = target.y;
                           tipval=2; break;

        case POSITION_XYR:returnValues[0] = target.x;
                			returnValues[1] = target.y;
                			returnValues[2] = target.getDegree();
                			tipval=3; break;
        // Unknown types fail here only when assertions are enabled.
        default: assert false;
    }

    return tipval;
}
	@Override
	public void setValues(Ball target, int tweenType, float[] newValues) {
		switch (tweenType) {
	        case POSITION_X: target.setX(newValues[0]); break;
	        case POSITION_Y: target.setY(newValues[0]); break;
	        // The whole array is passed, so the setter reads as many entries as it needs.
	        case POSITION_XY: target.setXYNotDegress(newValues);break;
	        // After this ball moves, the engine is asked to reposition the ball that follows it.
	        case POSITION_XYR: target.setXYNotDegress(newValues);target.getEngine().nextBallUpdatePos(target);break;
	        default: assert false;
	    }
	}

}
