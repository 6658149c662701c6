/*
 * Turns blast events into score feedback. blastTrigger adds the blast score and shows a "+score"
 * animation at the blast point. It then spawns one treasure animation for each score threshold
 * passed, each given the Blaster position. notBlastTrigger resets the combo and chain.
 */
package com.my.game.zuma.core;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
import com.my.game.zuma.Static;
import com.my.game.zuma.ZumaScene;
import com.my.game.zuma.anim.Score;
import com.my.game.zuma.anim.Treasures;

public class BallTrigger {
	
	/**
	 * Values 0 to 6 appear twice and 7 once, so with a uniform index each of 0 to 6 is twice as
	 * likely as 7 (2/15 against 1/15).
	 */
	public int[] randomList = new int[]{0,1,2,3,4,5,6,0,1,2,3,4,5,6,7};

	public void blastTrigger(int type,int ball,float x,float y,int rolling) {
		int score = Static.getInstance().addBlastScore(ball,rolling);
		ZumaScene.addAnimation(Score.newObject("+"+score, 0xffffff, x,y));
		// The thresholds add up. A score of 1500 passes 500 and 1000 and spawns two treasures;
		// 6000 passes all five and spawns five.
		if(score> 500) {
			// Each treasure starts up to 30 pixels away from the blast point on each axis.
			ZumaScene.addAnimation(Treasures.newObject(Sys.spriteRoot+"treasures", randomList[Tool.getRandom(randomList.length)],true, x + Tool.getRandomIn(-30, 30), y + Tool.getRandomIn(-30, 30), Blaster.x, Blaster.y));
		}
		if(score > 1000) {
			ZumaScene.addAnimation(Treasures.newObject(Sys.spriteRoot+"treasures", randomList[Tool.getRandom(randomList.length)],true, x + Tool.getRandomIn(-30, 30), y + Tool.getRandomIn(-30, 30), Blaster.x, Blaster.y));
		}
		if(score > 2000) {
			ZumaScene.addAnimation(Treasures.newObject(Sys.spriteRoot+"treasures", randomList[Tool.getRandom(randomList.length)],true, x + Tool.getRandomIn(-30, 30), y + Tool.getRandomIn(-30, 30), Blaster.x, Blaster.y));
		}
		if(score > 3000) {
			ZumaScene.addAnimation(Treasures.newObject(Sys.spriteRoot+"treasures", randomList[Tool.getRandom(randomList.length)],true, x + Tool.getRandomIn(-30, 30), y + Tool.getRandomIn(-30, 30), Blaster.x, Blaster.y));
		}
		if(score > 5000) {
			ZumaScene.addAnimation(Treasures.newObject(Sys.spriteRoot+"treasures", randomList[Tool.getRandom(randomList.length)],true, x + Tool.getRandomIn(-30, 30), y + Tool.getRandomIn(-30, 30), Blaster.x, Blaster.y));
		}
	}
	
	public void notBlastTrigger() {
		// A shot that does not blast clears the combo and chain counters.
		Static.getInstance().clearComboAndChain();
	}
}
