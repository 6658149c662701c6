/*
 * Runs the player's launcher: it aims at a target point, holds a front ball and a next ball, fires
 * at most one ball at a time, and each frame checks the rails for remaining colors and for level
 * completion. A caller sets the aim through targetX/targetY or changeDegree, calls shootBall to
 * fire, and calls update and render every frame. update moves the ball in flight, and render draws
 * it and checks for coin pickups. Shooting needs the bridge from setBridge, and canShoot, which
 * clearShoot turns off and nextShoot turns back on.
 */
package com.my.game.zuma.core;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.my.game.zuma.LevelData;
import com.my.game.zuma.Static;
import com.my.game.zuma.ZumaMain;
import com.my.game.zuma.ZumaScene;
import com.my.game.zuma.anim.Coin;
import com.my.game.zuma.anim.Lightning;
import com.my.game.zuma.anim.Treasures;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class Blaster{

	public static final int AIMMODE = 1; //瞄准模式
	public static final int NORMALMODE = 0;//正常模式
	public static final int BLASTER_MOVEX = 1;
	public static final int BLASTER_ROTATE = 0;
	/**
	 * In BLASTER_ROTATE, render turns the launcher toward the target each frame and computed
	 * positions carry the angle in slot 2; BLASTER_MOVEX leaves that slot alone.
	 */
	public int blasterType = BLASTER_ROTATE;

	/**
	 * balls[0] is fired next and balls[1] follows it; shootBall moves [1] into [0] and creates a
	 * fresh [1].
	 */
	private Ball[] balls = new Ball[2]; //待发射的球
	/**
	 * Holds at most one ball in flight, since shootBall only adds a ball when the list is empty.
	 */
	private ArrayList shootedBalls = new ArrayList();//发射出去的球，这里只允许吐出一个

	//发射角度
	private float degree;

	/**
	 * Colors present on any rail, indexed by color id; update and shootBall rebuild it to pick and
	 * correct ball colors.
	 */
	public boolean[] availableColors;
	
	/**
	 * setAimMode resets aim to this value and update subtracts dt from aim, so aim mode lasts
	 * while aim stays above 0.
	 */
	public float aimTime = 20.0f;

	private float[] ballPos = new float[3]; //待发射的球所在的位置
	private float[] shootPos = new float[3]; //打出的球所在的位置

	/**
	 * Length of the aim line: render grows it by 10 per frame up to 1000 while aim is positive and
	 * shrinks it back toward 150 otherwise.
	 */
	private float aimLength = 150;


	/**
	 * Static, so every Blaster shares one position, and the constructor and setXY overwrite it.
	 */
	public static float x; //发射器的位置
	public static float y;
	public static Blaster instance;
	public ZumaScene scene;
	public Playerr blaster;

	private boolean canShoot = true;


	private RollEngine.EngineBridge engineBridge;

	public float targetX;
	public float targetY;

	public boolean showChangeBallHalo;
	public float changeScale;
	public int changeColor;
	
	/**
	 * Number of upcoming next balls that shootBall still turns into prop type 8.
	 */
	public int wild;

	public float aim;

	public Blaster(ZumaScene scene,int type, float x, float y) {
		this.scene = scene;
		this.blasterType = type;
		if(Static.ROTATE_MODE){
			// In rotate mode the position shifts by half the width–height difference; on 800x480,
			// x gains 160 and y loses 160, matching Rail's offsets.
			this.x = (Global.scrWidth-Global.scrHeight)/2+x;
			this.y = (Global.scrHeight-Global.scrWidth)/2+y;
		}else{
			this.x =  x;
			this.y =  y;
		}

		this.targetX = this.x;
		this.targetY = 0;
		
		blaster = new Playerr(Sys.spriteRoot+"Blaster" ,true, true);
		balls[0] = new Ball(Ball.randomBall(),1,Blaster.x,Blaster.y, Ball.BALL_TYPE.LineBall);
		balls[1] = new Ball(Ball.randomBall(),1,Blaster.x,Blaster.y,Ball.BALL_TYPE.LineBall);

		updateBallPositions();
		instance = this;
	}

	//更新ball0和ball1的位置
	private void updateBallPositions(){

		// computeBallPos uses a length of zero, so both held balls sit exactly on the launcher
		// with the current angle.
		computeBallPos(Blaster.x,Blaster.y,ballPos);
		balls[0].setXYAll(ballPos);
		computeBallPos(Blaster.x,Blaster.y,ballPos);
		balls[1].setXYAll(ballPos);

	}

	private void computeShootPos(float ballX, float ballY,
			float degree,
			float length, float[] ret){
		// Moves length units from the start along degree - 90, so degree 0 points toward −y;
		// outside rotate mode slot 2 keeps its old value.
		ret[0] = MathUtils.cosDeg(degree - 90) * length + ballX;
		ret[1] = MathUtils.sinDeg(degree - 90) * length + ballY;
		if(blasterType == Blaster.BLASTER_ROTATE){
			ret[2] = degree;
		}
	}

	private void computeBallPos(float ballX, float ballY, float[] ret){
		ret[0] = MathUtils.cosDeg(degree - 90) * 0 + ballX;
		ret[1] = MathUtils.sinDeg(degree - 90) * 0 + ballY;
		if(blasterType == Blaster.BLASTER_ROTATE){
			ret[2] = degree;
		}
	}

	public void changeBall(){
		// Swaps only the color ids; prop types stay with their slots.
		int id = balls[0].getId();
		int id2 = balls[1].getId();
		balls[0].setId(id2);
		balls[1].setId(id);
		showChangeBallHalo = false;
		this.blaster.setAction(this.balls[1].getId(), 1);
		SoundPlayer.play("changeball");
	}

	public void changeDegree(Vector3 vec3){
		// A point straight toward −y gives atan2 -90 degrees, so degree becomes 0.
		float angle = MathUtils.atan2(vec3.y - y, vec3.x - x)*180/MathUtils.PI;
		degree = 90 + angle;
		updateBallPositions();
	}

	public void clearShoot(){
		// Drops any ball in flight and blocks shooting until nextShoot.
		shootedBalls.clear();
		canShoot = false;
	}

	public Ball getShootedBall(){
		if(shootedBalls.isEmpty()){
			return null;
		}
		return (Ball)shootedBalls.get(0);
	}

	public void hideHalo(){
		showChangeBallHalo = false;
	}

	public void nextShoot(){
		canShoot = true;
	}

	public void render(Graphics g) {

		if(blasterType == BLASTER_ROTATE){
			Vector3 vector = new Vector3();
			vector.set(targetX, targetY, 0);
			changeDegree(vector);
		}

		//瞄准点开始的脚本
		float currScale = Tool.getDistanceF(x, y, targetX, targetY)/256;

		if (aim > 0) {
			if (aimLength < 1000)
				aimLength += 10;
		} else {
			if (aimLength > 150) {
				aimLength -= 10;
			}
		}

		// A target beyond the aim line is pulled onto it; 270 + degree equals the atan2 angle, so
		// the direction is kept. For example, with aimLength 150 and a target 300 away, 300/256
		// exceeds 150/256, so the scale becomes about 0.59 and the target lands 150 units out.
		if (currScale > aimLength/256) {
			currScale = (1.0f * aimLength) / 256;
			targetX = (float) (x + (int) (Math.cos((270 + degree) * 0.017453292f) * aimLength));
			targetY = (float) (y + (int) (Math.sin((270 + degree) * 0.017453292f) * aimLength));
		}

		//绘制瞄准线
		g.setColor2D(Ball.colorRGB[balls[0].getId()]);

		// The aim line takes the front ball's color, opaque in aim mode and half transparent
		// otherwise.
		g.setColor(g.r, g.g, g.b, aim>0?1:0.5f);

		blaster.getFrame(0).paintFrame(g, (x + targetX) / 2, (y + targetY) / 2,
				-degree, true, 1f, currScale);

		//绘制二个球
		g.setColor(1f, 1f, 1f, 1f);
		if (!blaster.isEnd()) {
			blaster.playAction();
		}else{
			blaster.currActionId = balls[1].getId();
		}

		//计算当前发射点的位置
		float degree1 = 58 + degree;
		float degree2 = 122 + degree;
		float tempX1 = ((float) (43 * MathUtils
				.cos(degree1 * 0.017453292f)));
		float tempY1 = (float) (43 * MathUtils.sin(degree1
				* 0.017453292f));
		float tempX2 = ((float) (43 * MathUtils
				.cos(degree2 * 0.017453292f)));
		float tempY2 = (float) (43 * MathUtils.sin(degree2
				* 0.017453292f));
		balls[1].renderShoot(g, tempX1, tempY1,0.27f);
		balls[1].renderShoot(g, tempX2, tempY2,0.27f);

		blaster.setRotate(-degree);
		blaster.paint(g, x, y);

		balls[0].renderShoot(g, 0, 0,Ball.ballScale);

		shootLoop:
		for(Iterator itr = shootedBalls.iterator();itr.hasNext();){
			Ball ball = (Ball) itr.next();
			ball.renderShoot(g,0,0,Ball.ballScale);
			// A flying ball collects the first coin only inside the coin area whose index matches
			// that coin. The coin is then removed, a treasure flies to the launcher, ballDead runs
			// and the shot ends.
			if(scene.coinsArea != null&&scene.coinsArea.length>0&&ZumaScene.coins.size()>0){
				Coin coin = (Coin) ZumaScene.coins.get(0);
				for(int i=0;i<scene.coinsArea.length;i++){
					if(scene.coinsArea[i].contains(ball.x, ball.y)
							&&coin.index == i
							){
						SoundPlayer.play("staradd");
						((Coin) ZumaScene.coins.get(0)).dead();
						((Coin) ZumaScene.coins.get(0)).clear();
						ZumaScene.coins.clear();
						ZumaScene.addAnimation(Treasures.newObject(Sys.spriteRoot + "treasures", 8, true, ball.x, ball.y, Blaster.x, Blaster.y));
						Static.getInstance().ballDead();
						shootedBalls.clear();
						break shootLoop;
					}
				}
			}
		}

		// The halo grows by 0.2 per frame from 0.1 to about 1.1 while shown, then shrinks by 0.2
		// per frame until changeScale is no longer positive.
		if(showChangeBallHalo){
			g.setColor2D(this.changeColor);
			g.setColor(g.r, g.g, g.b, 0.5f);
			if(changeScale<1){
				changeScale+=0.2f;
			}
			blaster.getFrame(1).paintFrame(g, x, y, 0, true, changeScale, changeScale);
			g.setColor(1f, 1f, 1f, 1f);
		}else if(changeScale>0){
			g.setColor2D(this.changeColor);
			g.setColor(g.r, g.g, g.b, 0.5f);
			changeScale-=0.2f;
			blaster.getFrame(1).paintFrame(g, x, y, 0, true, changeScale, changeScale);
			g.setColor(1f, 1f, 1f, 1f);
		}
	}

	public void setAimMode() {
		this.aim = this.aimTime;
	}

	public void setBallId(int id){
		balls[0].setId(id);
	}

	public void setBallType(int type){
		balls[0].setPropType(type);
	}

	public void setBridge(RollEngine.EngineBridge engineBridge) {
		this.engineBridge = engineBridge;
	}



	public void setWild(){
		this.wild = 1;
		balls[0].setPropType(8);
		balls[1].setPropType(8);
	}

	public void setXY(float x, float y) {
		this.x = x;
		this.y = y;
		updateBallPositions();
	}

	public void shootBall() {
		if (!engineBridge.gameBegining()) {
			return;
		}

		// Requires that no ball is in flight and that clearShoot has not blocked shooting.
		if(shootedBalls.isEmpty()&&canShoot){
			this.blaster.setAction(this.balls[1].getId(), 1);
			Ball ball = balls[0].resetPos();
			ball.setShootPoint();

			computeShootPos(ball.getSx(),
					ball.getSy(),
					ball.getDegree(),
					ball.getPos(aim>0?1:0), shootPos);

			ball.setXYNotDegress(shootPos);

			shootedBalls.add(ball); //每次添加一个球
			// Prop 8 also starts a lightning animation along the aim. Prop 10 marks the ball as
			// shot and gives the next ball its color.
			if (ball.propType == 6) {
				SoundPlayer.play("clearsame");
			} else if(ball.propType == 8){
				SoundPlayer.play("lightning");
				ZumaScene.addAnimation(Lightning.newObject(degree,x,y,true));
			}else if(ball.propType == 10){
				SoundPlayer.play("colorcloud");
				ball.shooted = true;
				balls[1].setId(ball.getId());
				
			}else{
				SoundPlayer.play("shoot");
			}

			Ball ball2 = balls[1];
			// Each roll may give the next ball a prop. A later success overwrites an earlier one,
			// so 10 beats 8, 8 beats 6, and 6 beats 7.
			if(Tool.getRandom(1000)>(1000 -Static.PROP_PERCENT_REAL[Static.levels[Static.NO_PROP_UNIV]])){
				ball2.setPropType(7);
			}
			if(Tool.getRandom(1000)>(1000 -Static.PROP_PERCENT_REAL[Static.levels[Static.NO_PROP_CLEAR]])){
				ball2.setPropType(6);
			}
			if(Tool.getRandom(1000)>(1000 -Static.PROP_PERCENT_REAL[Static.levels[Static.NO_PROP_LIGHT]])){
				ball2.setPropType(8);
			}
			if(Tool.getRandom(1000)>(1000 -Static.PROP_PERCENT_REAL[Static.levels[Static.NO_CLOUD]])){
				ball2.setPropType(10);
			}


			//构造可用元素
			availableColors = new boolean[Static.MAX_COLOR_SUM];
			for(int i=0;i<scene.engines.length;i++){
				LinkedList list = scene.engines[i].balls;
				for(int j=0;j<list.size();j++){
					availableColors[((Ball)list.get(j)).getId()] = true;
				}
			}
			boolean allFalse = true;
			for(int i=0;i<availableColors.length;i++){
				if(availableColors[i]){
					allFalse = false;
					break;
				}
			}
			// With no balls on any rail, color 0 is enabled so the new next ball can still be
			// drawn.
			if(allFalse){
				availableColors[0] = true;
			}


			balls[0] = balls[1];
			balls[1] = new Ball(Ball.randomBall(availableColors),1,x,y,Ball.BALL_TYPE.LineBall);
			// While wild is positive, each new next ball gets prop 8 and the count drops by one.
			if(wild>0){
				wild--;
				balls[1].setPropType(8);
			}
			updateBallPositions();

		}
	}

	public void showHalo(){
		showChangeBallHalo = true;
		changeScale = 0.1f;
		changeColor = Ball.colorRGB[balls[1].getId()];
	}


	public void update(float dt) {

		boolean allFalse = true;
		availableColors = new boolean[Static.MAX_COLOR_SUM];
		for(int i=0;i<scene.engines.length;i++){
			LinkedList list = scene.engines[i].balls;
			for(int j=0;j<list.size();j++){
				availableColors[((Ball)list.get(j)).getId()] = true;
			}
		}

		if(availableColors!=null){
			for(int i=0;i<availableColors.length;i++){
				if(availableColors[i]){
					allFalse = false;
					break;
				}
			}
			if(allFalse){
				boolean allFinish = true;
				// Every engine must have finished both its balls and its victory sequence. The
				// vicSet guard keeps setVic to once per engine, and any unfinished engine ends the
				// check for this frame.
				for(int n=0;n<scene.engines.length;n++){
					if(scene.engines[n].ballFinish){
						if(scene.engines[n].ballFinish&&!scene.engines[n].vicSet){
							scene.engines[n].setVic();
						}

						if(!scene.engines[n].vicFinish){
							allFinish = false;
							break;
						}
					}else{
						allFinish = false;
						break;
					}
				}
				if(allFinish){
					int maxCount = scene.engines[0].rail.AnchorList.size();

					//保存当前的成绩以及星星数
					int[] currStarArray;
					if(scene.mode == 0){
						currStarArray = Static.levelStoryStars;
					}else{
						currStarArray = Static.levelChallengeStars;
					}
					int[] currScoreArray = null;
					if(scene.mode == 0){
						currScoreArray = Static.levelStoryScores;
					}else{
						currScoreArray = Static.levelChallengeScores;
					}


					int currMaxBallPos = 0;
					for(int i=0;i<scene.engines.length;i++){
						if(currMaxBallPos<scene.engines[i].maxBallId){
							currMaxBallPos = scene.engines[i].maxBallId;
						}
					}

					// Stars depend on how far the furthest ball reached on engine 0's anchors.
					// With 3000 anchors, id 1200 gives 3 stars, 1800 gives 2 because it is under
					// 2000, and 2500 gives 1; the stored count is only raised.
					if(currMaxBallPos<maxCount/2){
						Static.currStar = 3;
						currStarArray[scene.levelNo] = 3;
					}else if(currMaxBallPos<maxCount*2/3){
						Static.currStar = 2;
						if(currStarArray[scene.levelNo]<2){
							currStarArray[scene.levelNo] = 2;
						}
					}else{
						Static.currStar = 1;
						if(currStarArray[scene.levelNo]<=0){
							currStarArray[scene.levelNo] = 1;
						}
					}

					//最大连击数 + 最大连锁数+空余时间
					if(Static.getInstance().maxCombo*2 + Static.getInstance().maxChain*1 + Static.getInstance().gap*3 > 20){
						if(currStarArray[scene.levelNo]<3){
							Static.currStar++;
							currStarArray[scene.levelNo]++;
							System.out.println("增加一个星星");
						}
					}
					currScoreArray[scene.levelNo] = Static.getInstance().totalScore;

					scene.victory = true;

					int starCount = 0;
					// Walks levels in play order and turns -1 entries into 0. Entries already at 0
					// also count, so the walk stops after three levels at zero stars.
					for(int i=0;i<currStarArray.length&&starCount<3;i++){
						if(currStarArray[LevelData.levelOrder[i]] == 0){
							starCount++;
						}else if(currStarArray[LevelData.levelOrder[i]] == -1){
							currStarArray[LevelData.levelOrder[i]] = 0;
							starCount++;
						}
					}
					// Pads the level number to two digits, so 7 becomes "level = 07".
					ZumaMain.instance.handler.notifyEvents("pass_level", "level = " + (scene.levelOrder<10?"0":"") + scene.levelOrder);
					scene.setState(2);

				}
				// Keeps color 0 available so the correction loops below find a match.
				availableColors[0] = true;
			}
		}

		if(availableColors!=null){
			// Steps the color id up by one, wrapping at ColorSum, until it is present on a rail;
			// if 2 is gone and 3 remains, 2 becomes 3.
			while(!availableColors[balls[0].getId()]){
				//TODO 应该取可用的颜色
				balls[0].setId((balls[0].getId() + 1) % Static.ColorSum);
			}
			while(!availableColors[balls[1].getId()]){
				//TODO 应该取可用的颜色
				balls[1].setId((balls[1].getId() + 1) % Static.ColorSum);
			}
		}


		aim -= dt;
		balls[0].update(dt);
		balls[1].update(dt);

		Ball shootBall;
		for(Iterator itr = shootedBalls.iterator();itr.hasNext();){
			shootBall = (Ball) itr.next();
			// When couldShoot returns true, ballDead runs and the shot is dropped; otherwise the
			// ball advances and its position is recomputed.
			if(shootBall.couldShoot()){
				Static.getInstance().ballDead();
				shootedBalls.clear();
				break;
			}
			shootBall.updateShoot();

			computeShootPos(shootBall.getSx(),
					shootBall.getSy(),
					shootBall.getDegree(),
					shootBall.getPos(aim>0?1:0), shootPos);

			shootBall.setXYNotDegress(shootPos);
		}

	}

}
