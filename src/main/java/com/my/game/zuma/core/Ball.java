/*
 * Models one ball, either riding the track or fired by the player, and holds its track distance
 * POS, its screen position and angle, its prop and its motion timing. The track code moves balls
 * through addPOS, advancePos and the setXY family. It paces them with shouldUpdate and
 * shouldBackUpdate, which gate steps by elapsed time, and swaps speed states with the set*State
 * and setAttractTime calls. update counts down the prop and energy timers and render draws the
 * result. Static fields hold state shared by every ball: the live prop count, one particle system
 * with its color initializer, and the color history used by randomBall.
 */
package com.my.game.zuma.core;

import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.particle.initializer.ColorInitializer;
import com.my.game.zuma.Static;
import com.my.game.zuma.ZumaScene;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Random;

public class Ball {
	/**
	 * Prop codes index PROP_TIME and propStr; NoProp (0) means the ball carries no prop.
	 */
	public static final int NoProp = 0;
	public static final int BackProp = 1, SlowProp = 2, PauseProp = 3, AimProp = 4,
			                BombProp = 5, ClearProp = 6, UniversalProp = 7,
			                LightningProp = 8, FastProp = 9, CloudProp = 10;
	public static final int MAX_PROP_SUM = 5;
	/**
	 * Shared by all balls: raised by both setPropType methods and lowered in update when a prop's
	 * time runs out.
	 */
	public static int PROP_SUM = 0;
	/**
	 * Pixel radius, inclusive, tested by checkBombRadius; fireballRadius is tested the same way in
	 * checkFireballRadius.
	 */
	public static final int bombRadius = 140;
	public static final int fireballRadius = 64;
	/**
	 * frameIndex cycles over 0..127; update and updateShoot add FRAME_SPEED per call, so one cycle
	 * takes 32 calls.
	 */
	public static final int FRAME_NUMBER = 128;
	public static final int FRAME_SPEED = 4;
	public BALL_TYPE ballType;
	public float x			= -100, y = -100;
	private float  shootX   = 0, shootY  = 0;
	private float  degree   = 0;
	private int    ballId   = 0;
	/**
	 * Distance along the track; the check methods ignore a target whose POS is zero or below.
	 */
	public  float  POS      = 0;
	/**
	 * timer feeds shouldUpdate and backTimer feeds shouldBackUpdate; each is reset to 0 when its
	 * step fires.
	 */
	private float  timer  = 0, backTimer    = 0;
	
	private int    frameIndex   = 0;
	private Playerr animation;
	private Playerr overlayAnimation;

	private RollEngine  engine;
	public int          propType     = NoProp;
	public float        propTime;
	public boolean      shooted      = false;

	/**
	 * Countdown set to 400 by setEnergyBall; update lowers it by one every call, so it goes below
	 * zero, and only values above zero count as energized.
	 */
	public int       energyBall;
	/**
	 * Remaining pull-back distance; shouldBackUpdate subtracts 12 per step, and getBackFinish
	 * reports true once it reaches zero or less.
	 */
	private float    backDistance      = 0;
	private boolean  gapPassable 		= false;

	/**
	 * All five intervals are equal, so switching state changes only the speed, not how often a
	 * step fires.
	 */
	public  static final float NORMAL_INTEVAL = 1f/40;
	public  static final float SLOW_INTEVAL   = 1f/40;
	public  static final float FAST_INTEVAL   = 1f/40;
	public  static final float BACK_INTEVAL   = 1f/40;
	public  static final float ATTRACT_INTEVAL= 1f/40;
	/**
	 * Derived speeds are computed once at class load from the multiplier 2 (normal 2, slow 1, very
	 * slow 0.5, FF 8), and setSpeedMulti recomputes them.
	 */
	public  static float SPEED_MULTI_VALUE		=2f;
	public  static float NORMAL_SPEED 			=SPEED_MULTI_VALUE*1f;
	public  static float SLOW_SPEED   			=SPEED_MULTI_VALUE*1f/2;
	public  static float VERY_SLOW_SPEED 		=SPEED_MULTI_VALUE*1f/4;
	public  static float FAST_SPEED 			=12f;
	public  static float LESS_BALL_FAST_SPEED   =8f;
	public  static float FF_SPEED 				=SPEED_MULTI_VALUE*4;
	public  static float BACK_SPEED 			=-2f;
	public  static float ATTRACT_SPEED			=-16f;
	public  static float BOUNCE_SPEED[] = new float[]{-2,-4,-6,-12};
	
	private float        baseInterval = NORMAL_INTEVAL;
	private float        updateTime   = NORMAL_INTEVAL;
	/**
	 * Copied from NORMAL_SPEED when the ball is built, so a later setSpeedMulti affects this ball
	 * only after a set*State call.
	 */
	public  float        speed        = NORMAL_SPEED;
	
	/**
	 * A negative start makes shouldUpdate wait an extra 0.05s; with a 1/40 interval the next step
	 * comes after 0.075s.
	 */
	public  static final float   WAIT_TIME 	 = -0.05f;
	public  static final String  propStr[] 	 = {" " ,">>",    "S", "P", "A", "B"    , "C"  , "U", "L", "FF", "Y"};
	/**
	 * Lifetimes in the units of update's t, indexed by prop code; for example a SlowProp gets 20
	 * and is removed on the first update that drives it below 0.
	 */
	public  static final float[] PROP_TIME   = {3600 , 20, 20, 20, 20, 20, 20, 3600, 3600, 3600, 3600};
	/**
	 * One particle system and definition shared by every ball, created lazily the first time a
	 * prop is assigned.
	 */
	public  static ParticleSystemDef def;
	public  static CatParticleSystem particle;

	public  static final String colorStr[] = {"红","绿","黄","蓝","紫","白","黑"};
	public  static final int    colorRGB[] = {0xff0000,0x00ff00,0xffff00,0x0000ff,0x9a03fd,0xffffff,0x000000};
	public  static final int    colorShopRGB[] = {0x00ff00,0xff0000,0x0000ff,0xffff00,0x0080ff,0xff0000,0xff0000};
	private static ColorInitializer colorInitializer;
	public float alpha;
	
	/**
	 * lastColor and prevColor form a two-color history that only the no-argument randomBall reads
	 * and writes.
	 */
	private static Random random = new Random();
	private static int    lastColor;
	private static int    prevColor;
	public boolean      alphaAdd 		= true;
	private int radius = 8;
	/**
	 * Indexed by getPos: entries 1..4 by rush level, entries 2, 3 and 4 also by the Lightning,
	 * Clear and Cloud props.
	 */
	private int propFactors[] = new int[]{16, 40, 64, 32, 32};
	/**
	 * Starts at 3 when a prop is set; render lowers it by 0.05 per frame to play the flash.
	 */
	private float propFlashTime;
	/**
	 * When set, setXY leaves x, y and degree unchanged; the setXYAll variants ignore it.
	 */
	private boolean positionLocked = false;
	public static float ballScale = 0.59555554f;

	/**
	 * Builds a track ball with both animations at ballScale, plays the action matching the color
	 * id, and leaves x and y at -100 until a setXY call.
	 */
	public Ball(int id, float pos) {
		animation = new Playerr(Sys.spriteRoot + "Balls", true, true);
		animation.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		animation.playAction(id, -1);
		animation.setScale(ballScale);

		overlayAnimation = new Playerr(Sys.spriteRoot + "Balls", true, true);
		overlayAnimation.setScale(ballScale);
		overlayAnimation.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		ballId = id;
		this.POS = pos;
		this.ballType = BALL_TYPE.RailBall;
	}

	/**
	 * The position array passes through setXY, so the ball starts at x, y facing 90 degrees; the
	 * lock is still off, so the write always happens here.
	 */
	public Ball(int id, int pos, float x, float y, BALL_TYPE ballType) {
		animation = new Playerr(Sys.spriteRoot + "Balls", true, true);
		animation.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		animation.playAction(id, -1);
		animation.setScale(ballScale);

		overlayAnimation = new Playerr(Sys.spriteRoot + "Balls", true, true);
		overlayAnimation.setScale(ballScale);
		overlayAnimation.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		ballId = id;
		this.POS = pos;
		this.x=x;
		this.y=y;
		float position[] = new float[3];
		position[0] = this.x;
		position[1] = this.y;
		position[2] = 90;
		setXY(position);
		this.ballType = ballType;
		if(this.ballType == BALL_TYPE.LineBall)
			baseInterval = 0.018f;
	}

	/**
	 * The int pos widens to the float constructor; LineBall also gets a shorter baseInterval of
	 * 0.018.
	 */
	public Ball(int id, int pos, BALL_TYPE ballType) {
		this(id, pos);
		this.ballType = ballType;
		if(this.ballType == BALL_TYPE.LineBall)
			baseInterval = 0.018f;
	}

	/**
	 * Copies color, type, screen position and angle, but not prop, speed, timers or energy, which
	 * start at their defaults.
	 */
	public Ball(Ball b, float pos) {
		animation = new Playerr(Sys.spriteRoot + "Balls", true, true);
		animation.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		animation.playAction(b.ballId, -1);
		animation.setScale(ballScale);
		x = b.x;
		y = b.y;
		degree = b.getDegree();
		POS = pos;
		ballId = b.ballId;
		ballType = b.ballType;

		overlayAnimation = new Playerr(Sys.spriteRoot + "Balls", true, true);
		overlayAnimation.setScale(ballScale);
		overlayAnimation.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	public static void center(Sprite sprite, float centerX, float centerY) {
		sprite.setPosition(centerX - sprite.getWidth() / 2, centerY - sprite.getHeight() / 2);
	}

	/**
	 * Moves the animation frame by FRAME_SPEED per unit moved, in either direction. For example
	 * add -1 from frameIndex 0 gives -4, which wraps to 127 and stays 127 after the modulo.
	 * currentFrameID is not wrapped here; render brings it back into range.
	 */
	public void addPOS(float add) {
		POS += add;
		if (add < 0) {
			frameIndex = (int) (frameIndex + add * FRAME_SPEED);
			animation.currentFrameID = (int) (animation.currentFrameID + FRAME_SPEED * add);
			if (frameIndex < 0) {
				frameIndex = FRAME_NUMBER - 1;
			}
		} else {
			frameIndex = (int) (frameIndex + add * FRAME_SPEED);
			animation.currentFrameID = (int) (animation.currentFrameID + FRAME_SPEED * add);
		}
		frameIndex %= FRAME_NUMBER;
	}

	/**
	 * Moves by the current speed but advances the animation by exactly one frame, whatever the
	 * speed.
	 */
	public void advancePos() {
		POS += speed;
		animation.currentFrameID++;
	}

	/**
	 * Copies all motion state from another ball so the two step and pull back together.
	 */
	public void changePower(Ball ball) {
		updateTime = ball.getUpdateTime();
		speed = ball.getSpeed();
		timer = ball.getTime();
		backDistance = ball.backDistance;
		backTimer = ball.backTimer;
	}

	public boolean checkBombRadius(Ball ball) {
		boolean inRange = false;
		if (!(ball.getPOS() <= 0)) {
			float dx = x - ball.x;
			float dy = y - ball.y;
			if ((float) Math.sqrt(dx * dx + dy * dy) <= bombRadius) {
				inRange = true;
			}
		}
		return inRange;
	}

	/**
	 * Returns false at once if the other ball's POS lies strictly inside any block whose end is
	 * not 0. Otherwise it counts as a hit when the centers are closer than the rail's ball size,
	 * strictly.
	 */
	public boolean checkCollision(Ball ball) {
		boolean collided = false;
		Block[] blocks = ZumaScene.instance.blocks;
		if (blocks != null) {
			// 处于遮挡区段内的球不参与碰撞
			for (int i = 0; i < blocks.length; i++) {
				if (blocks[i].end != 0 && ball.POS > blocks[i].start && ball.POS < blocks[i].end) {
					return collided;
				}
			}
		}
		if (!(ball.getPOS() <= 0)) {
			float dx = x - ball.x;
			float dy = y - ball.y;
			if ((float) Math.sqrt(dx * dx + dy * dy) < Rail.getBallSize()) {
				collided = true;
			}
		}
		return collided;
	}

	public boolean checkFireballRadius(Ball ball) {
		boolean inRange = false;
		if (!(ball.getPOS() <= 0)) {
			float dx = x - ball.x;
			float dy = y - ball.y;
			if ((float) Math.sqrt(dx * dx + dy * dy) <= fireballRadius) {
				inRange = true;
			}
		}
		return inRange;
	}

	public void clear() {
		this.animation.clear();
		this.animation = null;
		overlayAnimation.clear();
		overlayAnimation = null;
	}
	
	public void clearProp(){
		this.propType = 0;
		propTime = 0;
	}

	/**
	 * Goes through the float constructor, so only color and POS carry over; the type is RailBall
	 * and the screen position is the default.
	 */
	@Override
	public Ball clone() {
		Ball ball = new Ball(this.ballId, this.POS);
		return ball;
	}
	
	/**
	 * Returns true once the ball's center leaves the visible area. In ROTATE_MODE that area is a
	 * centered box H wide and W tall, so with W=1280 and H=720, x must stay in 280..1000 and y in
	 * -280..1000. Cloud-prop balls get a further 640 pixels of margin on every side.
	 */
	public boolean couldShoot() {
		if (Static.ROTATE_MODE) {
			if (this.propType == Ball.CloudProp) {
				if (x > Global.scrWidth - (Global.scrWidth - Global.scrHeight) / 2 + 640f || x < (Global.scrWidth - Global.scrHeight) / 2 - 640f ||
						y < (Global.scrHeight - Global.scrWidth) / 2 - 640f || y > Global.scrHeight - (Global.scrHeight - Global.scrWidth) / 2 + 640f) {
					return true;
				}
				return false;
			}
			if (x > Global.scrWidth - (Global.scrWidth - Global.scrHeight) / 2 || x < (Global.scrWidth - Global.scrHeight) / 2 ||
					y < (Global.scrHeight - Global.scrWidth) / 2 || y > Global.scrHeight - (Global.scrHeight - Global.scrWidth) / 2) {
				return true;
			}
			return false;
		}
		if (this.propType == Ball.CloudProp) {
			if (x > Global.scrWidth + 640f || x < -640f || y < -640f || y > Global.scrHeight + 640f) {
				return true;
			}
			return false;
		}
		if (x > Global.scrWidth || x < 0 || y < 0 || y > Global.scrHeight) {
			return true;
		}
		return false;
	}

	public double distance(double[] p) {
		double x1 = this.x - p[0];
		double y1 = this.y - p[1];
		return Math.sqrt(x1 * x1 + y1 * y1);
	}

	public float distance(Ball p) {
		float x1 = this.x - p.x;
		float y1 = this.y - p.y;
		return (float) Math.sqrt(x1 * x1 + y1 * y1);
	}

	public float distance(float[] p) {
		float x1 = this.x - p[0];
		float y1 = this.y - p[1];
		return (float) Math.sqrt(x1 * x1 + y1 * y1);
	}

	/**
	 * Same test as notHaveObviousGap but with no null check; a gap between one and two steps is
	 * neither suitable nor an obvious gap.
	 */
	public boolean distanceSuitable(Ball followBall) {
		return Math.abs(this.POS - followBall.getPOS()) <= Rail.getBetweenBallStep();
	}

	public boolean getBackFinish() {
		if (backDistance <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * For example a backDistance of 192 gives -12; it is zero or positive once the pull-back is
	 * done.
	 */
	public float getBounceSpeed() {
		return -backDistance / 16F;
	}

	public float getDegree() {
		return degree;
	}

	public float getDistance(float shootX, float shootY) {
		return (float) Math.sqrt((x - shootX) * (x - shootX) + (y - shootY) * (y - shootY));
	}

	public float getDistance(Ball vag) {
		return (float) Math.sqrt((x - vag.x) * (x - vag.x) + (y - vag.y) * (y - vag.y));
	}

	public RollEngine getEngine() {
		return engine;
	}

	public int getId() {
		return ballId;
	}

	public float getPOS() {
		return POS;
	}

	/**
	 * Scales POS by a factor. Lightning, Clear and Cloud props use propFactors 2, 3 and 4 whatever
	 * the rush level. Rush level 0 uses the configured ball speed, and levels 1..4 use propFactors
	 * directly, so POS 10 at level 1 gives 160. Levels above 4 fall outside the array.
	 */
	public float getPos(int rushLevel) {
		if (this.propType == LightningProp) {
			return POS * propFactors[2];
		}
		if (this.propType == ClearProp) {
			return POS * propFactors[3];
		}
		if (this.propType == CloudProp) {
			return POS * propFactors[4];
		}
		if (rushLevel == 0) {
			return POS * Static.BALL_SPEED[Static.levels[Static.NO_BALL_SPEED]];
		}
		return POS * propFactors[rushLevel];
	}
	
	public int getPropType(){
		return propType;
	}

	public int getRadius() {
		return this.radius;
	}

	public float getSpeed() {
		return speed;
	}

	public float getSx() {
		return shootX;
	}

	public float getSy() {
		return shootY;
	}

	public float getTime() {
		return timer;
	}

	public float getUpdateTime() {
		return updateTime;
	}

	/**
	 * True only when the balls are more than two between-ball steps apart.
	 */
	public boolean haveObviousGap(Ball followBall) {
		return Math.abs(this.POS - followBall.getPOS()) > Rail.getBetweenBallStep() * 2;
	}

	/**
	 * Uses the same bounds as couldShoot, including the rotated box and the cloud margin.
	 */
	public boolean isDead() {
		if (Static.ROTATE_MODE) {
			if (this.propType == Ball.CloudProp) {
				if (x > Global.scrWidth - (Global.scrWidth - Global.scrHeight) / 2 + 640f || x < (Global.scrWidth - Global.scrHeight) / 2 - 640f ||
						y < (Global.scrHeight - Global.scrWidth) / 2 - 640f || y > Global.scrHeight - (Global.scrHeight - Global.scrWidth) / 2 + 640f) {
					return true;
				}
				return false;
			}
			if (x > Global.scrWidth - (Global.scrWidth - Global.scrHeight) / 2 || x < (Global.scrWidth - Global.scrHeight) / 2 ||
					y < (Global.scrHeight - Global.scrWidth) / 2 || y > Global.scrHeight - (Global.scrHeight - Global.scrWidth) / 2) {
				return true;
			}
			return false;
		}
		if (this.propType == Ball.CloudProp) {
			if (x > Global.scrWidth + 640f || x < -640f || y < -640f || y > Global.scrHeight + 640f) {
				return true;
			}
			return false;
		}
		if (x > Global.scrWidth || x < 0 || y < 0 || y > Global.scrHeight) {
			return true;
		}
		return false;
	}

	public boolean isEnergyBall() {
		return energyBall > 0;
	}
	
	public boolean isPositionLock() {
		return positionLocked;
	}
	
	public void lockPosition() {
		positionLocked = true;
	}

	/**
	 * A null follower counts as having a gap, so the method returns false.
	 */
	public boolean notHaveObviousGap(Ball followBall) {
		if (followBall == null) {
			return false;
		}
		return Math.abs((followBall.getPOS() - this.POS)) <= Rail.getBetweenBallStep();
	}

	/**
	 * Moves along the track without touching frameIndex or the animation, unlike addPOS.
	 */
	public void onlyAddPos(int add) {
		POS += add;
	}

	public void render(Graphics g) {
		if (propType == NoProp) {
			// Folds a negative or too-large currentFrameID from addPOS back into range. If it is
			// below minus the frame count, one sum is not enough and the second add corrects it.
			animation.currentFrameID = (animation.currentFrameID + animation.getCurrActionFrameSum()) % animation.getCurrActionFrameSum();
			if (animation.currentFrameID < 0) {
				System.out.println("球帧数为负数？？！！" + animation.currentFrameID);
				animation.currentFrameID += animation.getCurrActionFrameSum();
			}
			animation.setRotate(-degree - 90);
			animation.paint(g, x, y);
			// Energy balls pulse: alpha rises 0.1 per frame and falls 0.05 per frame, so a full
			// cycle takes about 10 frames up and 20 down. The filtered pass brightens the ball.
			if (energyBall > 0) {
				g.setFilter(true);
				if (alphaAdd) {
					alpha+=0.1f;
					if (alpha >= 1) {
						alpha = 1;
						alphaAdd = false;
					}
				}else {
					alpha = alpha-0.05f;
					if (alpha <= 0) {
						alpha = 0;
						alphaAdd = true;
					}
				}
				g.setColor(1.0f, 1.0f, 1.0f,alpha);
                // Painting twice in the filtered mode strengthens the glow.
                animation.paint(g,x,y);
                animation.paint(g,x,y);

				g.setColor(1.0f, 1.0f, 1.0f,1f);
				g.setFilter(false);
			}
		}
		// Universal balls draw action 8 over the base sprite, turned by -degree.
		if (this.propType == UniversalProp) {
			overlayAnimation.setRotate(-this.degree);
			overlayAnimation.playAction(8, -1);
			overlayAnimation.paint(g,x,y);
		}
		if (Static.DEBUG_BALL) {
			g.setColor2D(colorRGB[ballId]);
			g.fillArc(x - 16, y - 16, 32, 32, 0, 360);
		}
		
		// Props 1..5 draw a frame chosen by prop and color, 7 frames per prop after the first 8;
		// for example SlowProp with ballId 3 uses frame 18.
		if (propType>NoProp&&propType<ClearProp) {
			animation.getFrame(8+(propType-1)*7+ballId).paintFrame(g, x, y, degree, false, ballScale, ballScale);
			// While above 1 the prop icon shrinks from scale 3 over about 40 frames; after that it
			// stays at scale 1 and fades by alpha until below 0.01.
			if (propFlashTime>1) {
				propFlashTime-=0.05f;
				g.setColor2DWithRender(colorRGB[ballId]);
				g.setFilter(true);
				animation.getFrame(propType-1).paintFrame(g, x, y, degree, false, propFlashTime, propFlashTime);
				g.setFilter(false);
				g.setColor(1, 1, 1, 1);
			}else if (propFlashTime>0.01f) {
				propFlashTime-=0.05f;
				g.setColor2DWithRender(colorRGB[ballId]);
				g.setColor(g.r, g.g, g.b, propFlashTime);
				g.setFilter(true);
				animation.getFrame(propType-1).paintFrame(g, x, y, degree, false, 1, 1);
				g.setFilter(false);
				g.setColor(1, 1, 1, 1);
			}
		}

		//显示球位置
		if (Static.DEBUG_BALL) {
			g.setColor2D(0xffffff);
			g.setFont(Global.fontBoldFree.setTrueTypeSize(12));
			g.drawString(""+POS, x, y, 17);
		}
	}
	
	/**
	 * Draws a fired or loaded ball offset by ox, oy at the given zoom; the original scale is saved
	 * first and restored at the end.
	 */
	public void renderShoot(Graphics g, float ox, float oy, float zoom){
		float scax = animation.scaleX;
		animation.setScale(zoom);
		// Props below Clear use frame 0 of the current color action.
		if (propType < ClearProp) {
			animation.currentFrameID = 0;
			animation.setRotate(-this.degree);
			animation.paint(g, x + ox, y + oy);
		}else if (propType == UniversalProp) {
			animation.setRotate(-this.degree);
			animation.playAction(propType+1, -1);
            animation.paint(g, x+ox,y+oy);
		}else if (propType == CloudProp) {
			if (this.shooted) {
				particle.setPosition(x, y);
				particle.onUpdate();
				particle.paint(g, ox, oy);
				particle.paint(g, ox, oy);
			}else {
				g.setColor2DWithRender(colorRGB[ballId]);
				animation.setScale(1);
				animation.playAction(11, -1);
				animation.setRotate(degree-90);
				animation.paint(g, x + ox, y + oy);
				overlayAnimation.setScale(1);
				overlayAnimation.playAction(12, -1);
				overlayAnimation.setRotate(-degree);
				overlayAnimation.paint(g, x + ox, y + oy);
				g.setColor2DWithRender(0xffffff);
			}
		}else {
			animation.setScale(1);
			animation.setRotate(-this.degree);
			animation.playAction(propType+1, -1);
			if (propType!=UniversalProp) {
				g.setFilter(true);
			}
			animation.paint(g, x + ox, y + oy);
			if (propType!=UniversalProp) {
				g.setFilter(false);
			}
			animation.setScale(ballScale);
		}
		animation.setScale(scax);

		if (Static.DEBUG_BALL){
			g.setColor2D(colorRGB[ballId]);
			g.fillArc(x-16,y-16,32,32,0,360);
		}
		
		
	}


	public Ball resetPos() {
		POS = 0;
		return this;

	}

	/**
	 * Sets a backward pull at ATTRACT_SPEED; each time unit asks for 16 pixels of pull-back.
	 */
	public void setAttractTime(float time) {
		this.updateTime = NORMAL_INTEVAL;
		this.speed = ATTRACT_SPEED;
		this.backDistance = 16*time;
		backTimer = 0;
	}

	/**
	 * Clamps the rank to 8..12 and multiplies by 32, so any rank from 0 to 8 gives 256. That takes
	 * 22 back steps of 12, about 0.55s at 1/40.
	 */
	public void setAttractTime(int backRank) {
		if(backRank < 8)
			backRank=8;
		else if(backRank>12)
			backRank=12;

		this.updateTime = NORMAL_INTEVAL;
		this.speed = ATTRACT_SPEED;
		this.backDistance = backRank*32;
		backTimer = 0;
	}

	public void setBackStep(int step) {
		this.backDistance = step;
	}

	public void setDegree(float degree) {
		this.degree = degree;
	}

	/**
	 * With update called once per frame, the ball stays energized for 400 frames.
	 */
	public void setEnergyBall() {
		this.energyBall = 400;
	}

	public Ball setEngine(RollEngine engine) {
		this.engine = engine;
		return this;
	}

	public void setFastState() {
		this.updateTime = FAST_INTEVAL ;
		this.speed = FF_SPEED ;
	}

	public void setId(int id) {
		this.ballId = id;
		this.animation.currActionId = id;
	}

	public void setNormalState() {
		this.updateTime = NORMAL_INTEVAL;
		this.speed = NORMAL_SPEED;
	}

	/**
	 * Only the step timer is affected; speed and interval stay as they are.
	 */
	public void setPauseTime() {
		this.timer = WAIT_TIME;
	}

	public void setPos(float pos) {
		this.POS = pos;
	}
	
	/**
	 * Fails and returns false if the ball already has a prop, so PROP_SUM counts each prop once.
	 */
	public boolean setPropType(int id){
			if (this.propType == NoProp) {
				this.propType = id;
				propTime = PROP_TIME[id];
				propFlashTime = 3;
				PROP_SUM ++;
				// The definition is loaded once; a read failure is only printed, and the empty
				// definition is still used.
				if(def == null){
					def = new ParticleSystemDef();
					try {
						def.read(CatFileReader.read(Sys.particleRoot+"Colored.par").read());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The particle system is shared, so every call recolors it to this ball's color
				// and moves it here.
				if(particle == null){
					particle = def.createParticleSystem(false);
					colorInitializer = new ColorInitializer(colorRGB[ballId]);
					particle.addParticleInitializer(colorInitializer);
				}
				colorInitializer.setColor(colorRGB[ballId]);
				particle.setPosition(x,y);
				// Forty updates pre-run the effect so it appears already running.
				for(int i=0;i<40;i++)
					particle.onUpdate();
				return true;
			}
		return false;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setShootPoint() {
		shootX = x;
		shootY = y;
	}

	public void setSlowState() {
		this.updateTime = SLOW_INTEVAL;
		this.speed = SLOW_SPEED;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setThroughGap() {
		gapPassable = true;
	}

	public void setUpdateTime(float updateTime2) {
		this.updateTime = updateTime2;
	}

	public void setX(float x) {
		this.x = x;
	}

	/**
	 * The write is skipped while the position is locked.
	 */
	public void setXY(float[] pos) {
		if (!isPositionLock()) {
			this.x = pos[0];
			this.y = pos[1];
			this.degree = pos[2];
		}
	}

	/**
	 * These three variants write x, y and degree even when the position is locked.
	 */
	public void setXYAll(float[] pos) {
		this.x = pos[0];
		this.y = pos[1];
		this.degree = pos[2];
	}
	public void setXYAllDegress(float[] pos) {
		this.x = pos[0];
		this.y = pos[1];
		this.degree = pos[2];
	}
	
	public void setXYNotDegress(float[] pos) {
		this.x = pos[0];
		this.y = pos[1];
		this.degree = pos[2];
	}

	public void setY(float y) {
		this.y = y;
	}

	/**
	 * Adds elapsed time and, once a 1/40 interval has built up, removes 12 from backDistance. It
	 * then drops any time left over and reports that a back step happened.
	 */
	public boolean shouldBackUpdate(float t) {
		backTimer += t;
		if (backTimer >= BACK_INTEVAL) {
			backDistance +=  -12F;
			backTimer = 0;
			return true;
		}
		return false;
	}

	/**
	 * Leftover time past updateTime is dropped on reset, so a large t fires only one step.
	 */
	public boolean shouldUpdate(float t) {
		timer += t;
		if (timer >= updateTime) {
			timer = 0;
			return true;
		}
		return false;
	}

	public boolean throughGap() {
		return gapPassable;
	}

	public void unlockPosition() {
		positionLocked = false;
	}
	/**
	 * Runs once per frame: counts down energy and the prop timer and loops frameIndex. It always
	 * returns true.
	 */
	public boolean update(float t){
		energyBall --;
		if(propType!=NoProp){
			propTime-=t;
			if(propTime<0){
				// Only the prop code is cleared; propTime is left below zero.
				propType = NoProp;
				PROP_SUM --;
				System.out.println("prop removed!!");
			}
		}
		
		frameIndex += FRAME_SPEED;
		if (frameIndex >= FRAME_NUMBER) {
			frameIndex = 0;
		}
		return true;
	}

	/**
	 * With sameColorProb percent chance it repeats the last color without touching the history.
	 * Otherwise it draws from ColorSum colors, with another sameColorProb chance of using the
	 * color before last instead, then shifts the history. Higher values give longer same-color
	 * runs.
	 */
	public static int randomBall() {
		int color = 0;
		if (Tool.getRandom(100)<Static.sameColorProb) {
			color = lastColor;
		}else {
			color = random.nextInt(Static.ColorSum);
			if (Tool.getRandom(100)<Static.sameColorProb) {
				color = prevColor;
			}
			prevColor = lastColor;
			lastColor = color;
		}
		return color;
	}

	/**
	 * 随机选取一个标记为可用的颜色
	 * @param colors 目前场上的颜色数组
	 * @return 颜色序号
	 */
	public static int randomBall(boolean[] colors) {
		int color;
		// At least one entry must be true, or this loop never ends.
		do {
			color = random.nextInt(colors.length);
		} while (!colors[color]);
		return color;
	}

	/**
	 * Gives a random ball in the list the prop and returns false only for an empty list. It tries
	 * up to 21 random picks to find a ball without a prop. If all are taken, the last pick's prop
	 * is replaced and PROP_SUM is still raised.
	 */
	public static boolean setPropType(LinkedList balls, int ballProp){
		if(balls.size() == 0)
			return false;
		Ball ball = null;
		ball = ((Ball)balls.get(Tool.getRandom(balls.size())));
		int count=20;
		while(ball.propType != NoProp) {
			count--;
			if(count<0)
				break;
			ball = ((Ball)balls.get(Tool.getRandom(balls.size())));
		}
		ball.propType = ballProp;
		ball.propTime = PROP_TIME[ballProp];
		ball.propFlashTime = 3;
		PROP_SUM ++;
		if(def == null){
			def = new ParticleSystemDef();
			try {
				def.read(CatFileReader.read(Sys.particleRoot+"Colored.par").read());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(particle == null){
			particle = def.createParticleSystem(false);
			colorInitializer = new ColorInitializer(colorRGB[ball.ballId]);
			particle.addParticleInitializer(colorInitializer);
		}
		colorInitializer.setColor(colorRGB[ball.ballId]);
		particle.setPosition(ball.x,ball.y);
		for(int i=0;i<40;i++)
			particle.onUpdate();
		return true;
	}

	/**
	 * Only the normal, slow, very slow and FF speeds scale with the multiplier; for example 3
	 * gives 3, 1.5, 0.75 and 12. The rest are reset to fixed values.
	 */
	public static void setSpeedMulti(float i) {
		SPEED_MULTI_VALUE = i;
		NORMAL_SPEED 		=SPEED_MULTI_VALUE*1f;
		SLOW_SPEED   		=SPEED_MULTI_VALUE*1f/2;
		VERY_SLOW_SPEED 	=SPEED_MULTI_VALUE*1f/4;
		FAST_SPEED = 12f;
		LESS_BALL_FAST_SPEED   =8f;
		FF_SPEED 			=SPEED_MULTI_VALUE*4;
		BACK_SPEED = -2f;
		ATTRACT_SPEED=-16f;
		BOUNCE_SPEED = new float[]{-2,-4,-6,-12};
	}
	
	/**
	 * Takes both interval and speed from the rail's speed mode.
	 */
	public void updateBallState(Rail.SpeedMode speedMode) {
		updateTime = speedMode.inteval;
		speed = speedMode.speed;
	}
	
	/**
	 * A fired ball advances one unit per call and loops its frame index like update.
	 */
	public void updateShoot() {
		frameIndex += FRAME_SPEED;
		POS+=1;
		if (frameIndex >= FRAME_NUMBER) {
			frameIndex = 0;
		}
	}

	/**
	 * 与给定球的位置差是否不超过球径加2
	 * @param vagBall
	 * @return
	 */
	public boolean withBackPowerBlank(Ball vagBall) {
		if (vagBall == null) {
			return false;
		}
		return Math.abs(vagBall.getPOS() - this.POS) <= Rail.getBallSize() + 2;
	}

	/**
	 * RailBall is the default; LineBall also shortens baseInterval in the constructors that take a
	 * type.
	 */
	public enum BALL_TYPE {
		RailBall,
		LineBall
	}
}
