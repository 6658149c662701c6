/*
 * Turns a level's cubic Bezier control points into a dense list of anchors spaced about one unit
 * apart, so a ball's distance along the track is an index into that list. Each anchor holds x, y,
 * the tangent angle in degrees and a spare 0. getRailSpeedNormal reads the engine given to
 * setEngine, picks a speed from the distance travelled, and raises the scene's danger state once
 * the furthest ball passes the very-slow threshold.
 */
package com.my.game.zuma.core;

import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;
import com.my.game.zuma.LevelData;
import com.my.game.zuma.Static;
import com.my.game.zuma.ZumaScene;
import com.my.game.zuma.level.curve.Cubic;

import java.util.ArrayList;
import java.util.Vector;

public class Rail {
	
	
	private static int steps = 1;
	/**
	 * Balls sit 32 anchors apart, matching getBallSize, because each anchor step is one unit.
	 */
	private static int betweenBallStep = (int)32/steps;
	
	public static int getSteps() {
		return steps;
	}

	public static int getBetweenBallStep() {
		return betweenBallStep;
	}

	public static int getBallSize(){
		return 32;
	}
	
	private RollEngine engine;

	private boolean inFastMode;
	
	public boolean danger;
	
	public ArrayList AnchorList = new ArrayList();
	private SpeedMode[] speedModes = new SpeedMode[5];
	private SpeedMode fastMode;
	
	/**
	 * In rotate mode, anchors shift by half the width–height difference, the same shift that
	 * Blaster applies.
	 */
	public int railOffsetX = (Global.scrWidth-Global.scrHeight)/2;
	public int railOffsetY = (Global.scrHeight-Global.scrWidth)/2;
	
	private Vector curveData;
	
	/**
	 * Takes ready-made anchors as given, with no offset.
	 */
	public Rail(ArrayList list) {
		this.AnchorList = list;
		initSpeedModes();
	}

	public Rail(Vector curveData){
		this.curveData = curveData;

		if(Static.ROTATE_MODE){
			buildAnchorList(railOffsetX + LevelData.levelOffsetX[ZumaScene.instance.levelNo], railOffsetY);
		}else{
			buildAnchorList(LevelData.levelOffsetX[ZumaScene.instance.levelNo], 0);
		}
		initSpeedModes();
	}
	
	private void initSpeedModes() {
		// Thresholds are fractions of the anchor count; with 2000 anchors, a fraction of 0.8
		// starts a mode at index 1600. Mode 3 starts at 0, and getRailSpeedNormal's scan never
		// reaches mode 4.
		this.speedModes[0] = new SpeedMode(Ball.VERY_SLOW_SPEED, 0.025f, (int) (AnchorList.size() * Static.VERY_SLOW_PERCENT)); // very slow
		this.speedModes[1] = new SpeedMode(Ball.SLOW_SPEED, 0.025f, (int) (AnchorList.size() * Static.SLOW_PERCENT)); // slow
		this.speedModes[2] = new SpeedMode(Ball.NORMAL_SPEED, 0.025f, (int) (AnchorList.size() * Static.FAST_PERCENT)); // normal
		this.speedModes[3] = new SpeedMode(Ball.NORMAL_SPEED * 2, 0.025f, 0); // normal*2
		this.speedModes[4] = new SpeedMode(Ball.LESS_BALL_FAST_SPEED,0.025f, Static.FAST_START_POS); // 倍速
		this.fastMode = new SpeedMode(Ball.LESS_BALL_FAST_SPEED, 0.025f,(int) (AnchorList.size() * Static.FF_PERCENT));
	}
	

	private void buildAnchorList(float x,float y){
		
		double[] Px = new double[4];
		double[] Py = new double[4];
		
		double inteval = steps;

		double refx = 0;
		double refy = 0;

		double lastX0 = 0;
		double lastY0 = 0;
		
		double totalLength = 0;

		// Each segment uses four points and shares its last point with the next segment, hence the
		// step of 3. Leftover points are ignored, so 7 points give two segments and 6 give one.
		for (int i = 0; i < this.curveData.size()&&curveData.size()-i>=4; i += 3) {
			
			double[] data1 = (double[]) this.curveData.elementAt(i + 0);
			double[] data2 = (double[]) this.curveData.elementAt(i + 1);
			double[] data3 = (double[]) this.curveData.elementAt(i + 2);
			double[] data4 = (double[]) this.curveData.elementAt(i + 3);
			
			Px[0] = data1[0];
			Px[1] = data2[0];
			Px[2] = data3[0];
			Px[3] = data4[0];
			
			Py[0] = data1[1];
			Py[1] = data2[1];
			Py[2] = data3[1];
			Py[3] = data4[1];

			Cubic cubicx = new Cubic(Cubic.BEZIER, Px);
			Cubic cubicy = new Cubic(Cubic.BEZIER, Py);

			double split = 0.00001f;

			// Samples the curve in tiny steps and sums the chord lengths. When the sum reaches
			// steps, an anchor is placed at the chord midpoint with its direction and the sum
			// restarts.
			for (double percent = 0; percent < 1; percent += split) {
				refx = cubicx.eval(percent);
				refy = cubicy.eval(percent);

				lastX0 = cubicx.eval(percent+split);
				lastY0 = cubicy.eval(percent+split);
				
				double deltaLength = Math
						.sqrt((refx - lastX0)
								* (refx - lastX0)
								+ (refy - lastY0)
								* (refy - lastY0));
				
				totalLength+= deltaLength;
				
				if(totalLength>=inteval){
					double radian = 0;
					double delta = lastY0 - refy;
					double delta2 = lastX0 - refx;
					radian = Math.atan2(delta, delta2);
					radian = radian * 180.0 / 3.1415927f;
					
					float[] anchor = new float[4];
					anchor[0] = (float) ((refx + lastX0)/2 + x);
					anchor[1] = (float) ((refy + lastY0)/2 + y);
					anchor[2] = (float) radian;
					anchor[3] = 0;
					
					this.AnchorList.add(anchor);
					totalLength = 0;
				}
			}
		}
		
		// Adds the curve's final sampled point with angle 0.
		this.AnchorList.add(new float[]{(float)lastX0 + x,(float)lastY0 + y,0,0}); //增加最后一个点

	}

	public int getLastPos() {
		return this.AnchorList.size();
	}
	
	public float[] getPosition(float dist){
		// Distances outside the list fall back to the first anchor, and fractions are truncated.
		if(dist>=AnchorList.size()||dist<0){
			return (float[]) this.AnchorList.get(0);
		}
		return (float[]) this.AnchorList.get((int)dist);
	}
	
	public ArrayList getRailData(){
		return this.AnchorList;
	}
	
	public SpeedMode getRailSpeedNormal(float dist) {
		
		// Fast mode turns on while the furthest ball is before FAST_START_POS. It turns off once
		// dist passes fastMode.pos or the nearest ball is past FAST_START_POS, and that test runs
		// second, so it wins.
		if(this.engine.maxBallId<Static.FAST_START_POS){
			inFastMode = true;
		}
		
		if(dist > fastMode.pos||this.engine.minballId>Static.FAST_START_POS){
			inFastMode = false;
		}
		
		SpeedMode ret = null;
		if(!inFastMode){
			ret = this.speedModes[2];
			// Outside fast mode, the first of modes 0 to 3 whose start is at or before dist wins.
			// Mode 3 starts at 0, so the mode 2 default remains only for negative dist.
			for (int i = 0; i < speedModes.length-1; i++) {
				if (dist >= this.speedModes[i].pos){
					ret = this.speedModes[i];
					break;
				}
			}
		}else{
			ret = this.fastMode;
		}
		
		// Passing the very-slow start sets the scene's danger state once and calls playBGM; this
		// method clears only the rail's own flag.
		if(this.engine.maxBallId > speedModes[0].pos){
			if(!ZumaScene.instance.dangerStatus){
				ZumaScene.instance.dangerStatus = true;
				ZumaScene.instance.playBGM();
			}
			if(!danger){
				danger = true;
			}
		}else{
			danger = false;
		}
		
		return ret;
	}
	
	public void renderDebug(Graphics g){
		//调试轨迹
		if(Static.DEBUG_RAIL){
			g.setColor2D(0xffffff);
			boolean hasRed = false;
			// Draws a white dot on every 36th anchor and paints the first dot past 10% of the rail
			// red.
			for(int i=0;i<AnchorList.size();i+=36){
				float[] currPoint = ((float[])AnchorList.get(i));
				g.fillArc(currPoint[0] - 18f, currPoint[1] - 18f, 36f, 36f, 0, 360);
				if(!hasRed&&((i+0f)/AnchorList.size()>0.1f)){
					g.setColor2D(0xff0000);
					g.fillArc(currPoint[0] - 18f, currPoint[1] - 18f, 36f, 36f, 0, 360);
					g.setColor2D(0xffffff);
					hasRed = true;
				}
			}
		}
		
	}

	public void setEngine(RollEngine engine) {
		this.engine = engine;
	}

	/**
	 * Reloads speeds from Ball's current values while keeping each mode's start index.
	 */
	public void updateSpeedModeSpeed() {
		this.speedModes[0].speed = Ball.VERY_SLOW_SPEED;
		this.speedModes[1].speed = Ball.SLOW_SPEED;
		this.speedModes[2].speed = Ball.NORMAL_SPEED;
		this.speedModes[3].speed = Ball.NORMAL_SPEED * 2;
		this.speedModes[4].speed = Ball.LESS_BALL_FAST_SPEED;
		this.fastMode.speed = Ball.LESS_BALL_FAST_SPEED;
	}

	public static class SpeedMode {
		public float speed;
		public float inteval;
		public int pos;
		
		public SpeedMode(float speed, float inteval, int pos) {
			this.speed = speed;
			this.inteval = inteval;
			this.pos = pos;
		}
	}
	
}
