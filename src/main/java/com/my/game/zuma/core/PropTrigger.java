/*
 * Gives props to balls on a rail: after one unused random draw, it makes five independent rolls
 * for prop types 1 to 5, each passing with its level percentage, so one call can apply several
 * types.
 */
package com.my.game.zuma.core;

import com.brivavan.engine.util.Tool;
import com.my.game.zuma.Static;

import java.util.LinkedList;

public class PropTrigger {

	public void produceProp(LinkedList balls) {
		// An empty list returns before any random number is drawn.
		if(balls.isEmpty()){
			return;
		}
		// 先消耗一次随机数，结果不使用
		Tool.getRandom(1000);
		if(Tool.getRandom(1000)>(1000 -Static.PROP_PERCENT_REAL[Static.levels[Static.NO_PROP_BACK]])){
			Ball.setPropType(balls, 1);
		}
		if(Tool.getRandom(1000)>(1000 -Static.PROP_PERCENT_REAL[Static.levels[Static.NO_PROP_SLOW]])){
			Ball.setPropType(balls, 2);
		}
		if(Tool.getRandom(1000)>(1000 -Static.PROP_PERCENT_REAL[Static.levels[Static.NO_PROP_PAUSE]])){
			Ball.setPropType(balls, 3);
		}
		if(Tool.getRandom(1000)>(1000 -Static.PROP_PERCENT_REAL[Static.levels[Static.NO_PROP_AIM]])){
			Ball.setPropType(balls, 4);
		}
		if(Tool.getRandom(1000)>(1000 -Static.PROP_PERCENT_REAL[Static.levels[Static.NO_PROP_BOMB]])){
			Ball.setPropType(balls, 5);
		}
	}

}
