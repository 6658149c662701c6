/*
 * Runs one chain of balls along a Rail. Each update it feeds a new ball in behind the first one
 * until the quota in its own EngineParam copy is used up. It then advances the chain in the way
 * the shared EngineBridge state selects, lets the Blaster's shot ball join the chain or trigger
 * its prop, and removes runs of three or more matching balls. Segments of the same colour that are
 * split by a gap are then pulled back together. The list is ordered by rising POS: index 0 is the
 * rearmost ball and is pushed, and the game is over once the last ball passes rail.getLastPos().
 * Several engines in one scene share the bridge, the static timers and Static, and they reach each
 * other through ZumaScene.instance.engines to pass on bomb and colour-clear effects.
 */
package com.my.game.zuma.core;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.math.Vector3;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.editor.particleeditor.data.ParticleSystemDef;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.CatParticleSystem;
import com.my.game.zuma.Static;
import com.my.game.zuma.ZumaScene;
import com.my.game.zuma.anim.Animation;
import com.my.game.zuma.anim.BigScore;
import com.my.game.zuma.anim.Blast;
import com.my.game.zuma.anim.Score;
import com.my.game.zuma.anim.Treasures;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

public class RollEngine {

	/**
	 * States read by the switch in update. TitleState, InitState and OverState count as "not
	 * playing" in gameBegining.
	 */
	public enum EngineState {
		TitleState, InitState, NormalState, SlowState, PauseState, BackState, OverState, FastState
	};

	/**
	 * One bridge object can be given to several engines and is also handed to the Blaster, so a
	 * state change made by any of them is seen by all.
	 */
	public static class EngineBridge {
		public EngineState engineState = EngineState.TitleState;

		public boolean gameBegining() {
			return (engineState != EngineState.TitleState) && (engineState != EngineState.OverState)
					&& (engineState != EngineState.InitState);
		}

		public boolean gameOver() {
			return engineState == EngineState.OverState;
		}

	}

	/**
	 * Spawn counters: ballCount rises by one for each ball fed into the chain (and by one extra
	 * for each challenge-mode step in update), and ballTotal caps it in mode 0.
	 */
	public static class EngineParam {
		int ballTotal = 30;
		int initBallCount = 20;
		int ballCount;

		public EngineParam() {
			this.ballCount = 0;
		}

		/**
		 * The engine keeps such a copy (see its constructor), so its counting never changes the
		 * object the caller passed in.
		 */
		public EngineParam(EngineParam anEngineParam) {
			this.ballTotal = anEngineParam.ballTotal;
			this.initBallCount = anEngineParam.initBallCount;
			this.ballCount = anEngineParam.ballCount;
		}

		/**
		 * Resets ballCount, so the quota is counted again from zero.
		 */
		public void setInitBall(int ball_num) {
			this.initBallCount = ball_num;
			this.ballCount = 0;
		}

		/**
		 * Any mode other than 0 returns false, so the chain is fed without end there.
		 */
		public boolean isFinish() {
			if (ZumaScene.instance.mode == 0) {
				return this.ballCount >= this.ballTotal;
			}
			return false;
		}

		public void setBallTotalSum(int ball_num) {
			this.ballTotal = ball_num;
		}

		/**
		 * Writes the global Static.ColorSum, so it affects every engine and not just this
		 * parameter set.
		 */
		public void setMaxBallColor(int sum) {
			Static.ColorSum = sum;

		}
	}

	/**
	 * Raw list of Ball, ordered by rising POS, so index 0 is the rearmost ball and getLast() is
	 * the one nearest the rail end.
	 */
	public LinkedList balls = new LinkedList();

	/**
	 * Every ball removed by a blast, bomb or colour clear is appended here; this class never
	 * clears it.
	 */
	LinkedList removedBalls = new LinkedList();
	/**
	 * Rearmost balls of freshly joined runs; update moves them by their bounce speed until
	 * getBackFinish() reports done.
	 */
	private LinkedList bounceBalls = new LinkedList();
	/**
	 * BallSegment entries, each naming a head ball and a tail ball of matching colour with a blank
	 * between them; update pulls the tail back toward the head.
	 */
	private LinkedList backPowerEntries = new LinkedList();
	// Shared by the engines of a scene like their bridge's state; each engine adds its share of
	// dt, so a prop lasts as long with two rails as with one.
	static float slowTimer = 0;
	/**
	 * pauseTimer counts up to 10 in PauseState; blastBall may preset it so the pause is shorter
	 * than a full one.
	 */
	static float pauseTimer = 0;
	static float backTimer = 0;

	/**
	 * Set to the first ball after each insertion; blastBall checks whether this ball was among the
	 * removed ones to start a pause.
	 */
	private Ball headBall;
	/**
	 * POS of the last ball as of the latest update; vicUpdate stops its sweep once it passes below
	 * this value.
	 */
	public float lastBallPos;
	/**
	 * maxBallId and minballId hold the POS values of the last and first balls, cut to int, and not
	 * ids.
	 */
	public int maxBallId;
	public int minballId;
	/**
	 * vicStartPos marks where the victory sweep began. vicPos is the sweep's current rail position
	 * and also drives the title run, which adds 30 per update starting from 0.
	 */
	private int vicStartPos;
	private int vicPos;

	public Rail rail;
	Blaster blaster;
	private BallTrigger ballTrigger;
	private PropTrigger propTrigger;
	public EngineBridge bridge;
	private TweenManager tweenManager;
	public EngineParam param;

	public boolean vicSet;
	public boolean vicFinish;

	public boolean ballFinish;

	public CatParticleSystem start;
	private int energyCounter;

	/**
	 * Wires the collaborators and registers BallAccessor for the Ball class, which tween type 4 in
	 * insertBall needs. The param copy must come before initBalls, because initBalls reads
	 * initBallCount from it.
	 */
	public RollEngine(Rail rail, Blaster blast, BallTrigger ballTrig, PropTrigger propTrig, EngineBridge bridge,
			EngineParam param) {
		this.rail = rail;
		this.blaster = blast;
		this.ballTrigger = ballTrig;
		this.propTrigger = propTrig;
		this.bridge = bridge;
		this.blaster.setBridge(this.bridge);
		Iterator iterator = balls.iterator();
		while (iterator.hasNext()) {
			Ball item = (Ball) iterator.next();
			item.setEngine(this);
			placeOnRail(item);
		}

		tweenManager = new TweenManager();
		Tween.registerAccessor(Ball.class, new BallAccessor());
		this.param = new EngineParam(param);
		// 初始化球
		initBalls();
	}

	/**
	 * Inserts a shot ball at list index pos with rail position ballPos. With up true it goes after
	 * the ball at pos - 1, so pos must be at least 1. It then animates the ball from its flight
	 * pose onto the rail.
	 */
	private Ball insertBall(int pos, Ball aBall, float ballPos, boolean up) {
		aBall.setEngine(this);
		boolean forward = up;
		Ball navDownFront;
		if (forward) {
			navDownFront = (Ball) balls.get(pos - 1);
			Ball navUpFront = null;
			if (balls.size() > pos)
				navUpFront = (Ball) balls.get(pos);

		} else {
			navDownFront = (Ball) balls.get(pos);

			Ball navUpFront = null;
			if (balls.size() > pos + 1)
				navUpFront = (Ball) balls.get(pos + 1);

		}

		// In BackState the ball is placed four back-steps further along, matching the chain's
		// reverse motion.
		if (bridge.engineState == EngineState.BackState) {
			aBall.setPos(ballPos + Ball.BACK_SPEED * 4);
		} else if (bridge.engineState == EngineState.PauseState) {

			aBall.setPos(ballPos);

		} else {

			aBall.setPos(ballPos);
		}

		// LinkedList.add(index) puts the ball before the element now at pos, keeping POS order.
		balls.add(pos, aBall);
		blaster.clearShoot();

		// Saves the flight pose, because placeOnRail overwrites x and y with the rail point.
		float nowdegree = aBall.x;
		float nowdegreey = aBall.y;
		float nowdegreebef = aBall.getDegree();
		placeOnRail(aBall);

		float nowdegreeaft = aBall.getDegree();
		// While the ball is locked, pushes that check locks and moveBackBalls stop at it, so the
		// chain does not shift under the entry animation.
		aBall.lockPosition();
		headBall = (Ball) balls.get(0);
		// Tween type 4 drives x, y and degree to the rail point and rail angle minus 90 over 0.1
		// s; BallEnterRailFinish runs when it ends.
		Tween.to(aBall, 4, 0.1f)
				.target(aBall.x, aBall.y, nowdegreeaft - 90).ease(Quad.OUT)
				.setCallback(new BallEnterRailFinish(navDownFront, forward)).setUserData(this).start(tweenManager);

		SoundPlayer.play("collision2");
		// Puts the flight pose back so the tween starts from where the ball actually was.
		aBall.setX(nowdegree);
		aBall.setY(nowdegreey);
		// A negative rail angle flips the start angle by 180 so the turn toward the target takes
		// the short way.
		if (nowdegreeaft < 0) {
			aBall.setDegree(nowdegreebef - 180);
		} else {
			aBall.setDegree(nowdegreebef);
		}
		return aBall;
	}

	/**
	 * Marks aBall as having passed through a gap when its flight segment, from (getSx, getSy) to
	 * (x, y), crosses the line between two neighbouring chain balls that haveObviousGap reports as
	 * apart. It works only on a ball not yet marked and returns true in every case; callers use
	 * only the side effect.
	 */
	private boolean checkThroughGap(Ball aBall) {

		if (!aBall.throughGap()) {

			if (Static.DEBUG_GAP) {
				debugLines.clear();
			}

			Ball prevBall = null;
			boolean flag = false;

			// The first ball only seeds prevBall, so each later step tests the pair (prevBall,
			// ball).
			for (Object obj : balls) {
				Ball ball = (Ball) obj;
				if (!flag) {
					flag = true;
					prevBall = ball;
					continue;
				}

				if (ball.haveObviousGap(prevBall)) {

					float x1 = aBall.getSx();
					float y1 = aBall.getSy();
					float x2 = aBall.x;
					float y2 = aBall.y;

					float gapx1;
					float gapy1;
					float gapx2;
					float gapy2;

					// The gap segment's ends are moved 4 units inward on each axis; for example
					// ball.x 100 and prevBall.x 60 give gapx1 96 and gapx2 64.
					if (ball.x > prevBall.x) {
						gapx1 = ball.x - 4;
						gapx2 = prevBall.x + 4;
					} else {
						gapx1 = ball.x + 4;
						gapx2 = prevBall.x - 4;
					}

					if (ball.y > prevBall.y) {
						gapy1 = ball.y - 4;
						gapy2 = prevBall.y + 4;
					} else {
						gapy1 = ball.y + 4;
						gapy2 = prevBall.y - 4;
					}

					boolean b = cross(gapx1, gapy1, gapx2, gapy2, x2, y2, x1, y1);

					if (b) {
						aBall.setThroughGap();

						// Debug lines are stored in pairs, with z 0 for the gap and z 1 for the
						// flight path; render colours them by z.
						if (Static.DEBUG_GAP) {
							debugLines.add(new Vector3(gapx1, gapy1, 0));
							debugLines.add(new Vector3(gapx2, gapy2, 0));

							debugLines.add(new Vector3(x2, y2, 1));
							debugLines.add(new Vector3(x1, y1, 1));
						}
						break;
					}
				}

				prevBall = ball;
			}

		}
		return true;

	}

	private LinkedList clearList = new LinkedList();
	private LinkedList bombList = new LinkedList();
	public Ball ballColorToClear = null;

	/**
	 * Handles a pending colour clear, which triggerSpecialBall sets as a clone on every engine. It
	 * gathers each ball with that id, enlarges the set by the blast radius of any bomb ball found,
	 * removes them all with animations, and registers the gaps for pulling. It resets
	 * ballColorToClear so the clear runs only once.
	 */
	private void clearColorBalls() {

		if (ballColorToClear != null) {
			clearList.clear();
			Iterator it = balls.iterator();
			while (it.hasNext()) {
				Ball ball = (Ball) it.next();
				// The contains check keeps a ball already added by a bomb radius from being listed
				// twice.
				if (ball.getId() == ballColorToClear.getId() && !clearList.contains(ball)) {
					clearList.add(ball);
				}

				// Checked for every ball in the chain, matching or not, so a bomb anywhere in the
				// chain goes off during a colour clear.
				if (ball.propType == 5) {
					System.out.println("BombProp");

					ZumaScene.addAnimation(Animation.newObject(Sys.spriteRoot + "Bomb", 1, true, ball.x, ball.y));

					bombFlag = true;
					SoundPlayer.play("bomb");

					// Other engines get the bomb ball and position; their own blastBombBall
					// handles it later in their update. This engine handles it here directly.
					for (int i = 0; i < ZumaScene.instance.engines.length; i++) {
						RollEngine instance = ZumaScene.instance.engines[i];
						if (!instance.equals(this)) {
							instance.bombBall = ball;
							instance.bombX = ball.x;
							instance.bombY = ball.y;
						}
					}

					Iterator it2 = balls.iterator();

					Ball ball1;
					while (it2.hasNext()) {
						ball1 = (Ball) it2.next();
						if (ball.checkBombRadius(ball1)) {
							boolean bIn = false;
							for (int k = 0; k < clearList.size(); k++) {
								if (((Ball) clearList.get(k)).equals(ball1)) {
									bIn = true;
									break;
								}
							}
							if (!bIn) {
								System.out.println("BombProp remove 1");
								clearList.add(ball1);
							}
						}
					}

				}
			}

			// Moves the clone far off screen so it is not drawn or matched again.
			ballColorToClear.x = 10000;
			ballColorToClear.y = 10000;

			it = clearList.iterator();
			while (it.hasNext()) {
				final Ball aBall = (Ball) it.next();

				removedBalls.add(aBall);
				balls.remove(aBall);
				addEnergyScore(aBall);
				ZumaScene.addAnimation(Blast.newObject(Sys.spriteRoot + "Bomb", aBall.getId(), true, aBall.x, aBall.y)
						.setCallback(new ColorClearCallback(this, aBall)));
			}

			// Removal leaves blanks; this queues a pull for each neighbouring pair that
			// addNewBackPowerBall accepts.
			addBackPowerBalls();
			ballColorToClear = null;
		}
	}

	/**
	 * For an energy ball, refills the multiScore2 countdown, raises multiScore2 by 1 and shows the
	 * combined multiplier cut to one decimal. For example, 1.0 + 2.37 gives 33.7 after times 10,
	 * 33 as an int, and 3.3 shown.
	 */
	private static void addEnergyScore(Ball aBall) {
		if (aBall.isEnergyBall()) {
			Static.getInstance().multiScore2Count = Static.getInstance().multiScore2CountMax;
			Static.getInstance().multiScore2 += 1f;
			float multiple = (int) ((Static.getInstance().multiScore + Static.getInstance().multiScore2) * 10f) / 10f;
			ZumaScene.addAnimation(BigScore.newObject("MULTI = " + multiple, 0x00FF00, Blaster.x, Blaster.y));
		}
	}

	private float moveSpeed = 1.0f;

	private Ball pushBalls(Ball head, float steps, LinkedList balls) {
		return pushBallsUnlessLocked(head, steps, balls, true);
	}

	/**
	 * Moves head by steps and then walks toward the rail end, keeping each following ball at least
	 * one spacing from the ball moved before it. It returns the first ball it leaves in place. It
	 * returns null when head is absent, when the walk reaches the end of the list, or when a
	 * locked ball is met while checkLock is set.
	 */
	private Ball pushBallsUnlessLocked(Ball head, float steps, LinkedList balls, boolean checkLock) {
		if (head == null) {
			return null;
		}

		int index = balls.indexOf(head);
		// The POS distance between two touching balls.
		int steps_int = Rail.getBetweenBallStep();
		if (index >= 0) {
			ListIterator it = balls.listIterator(index);
			boolean firstBall = true;
			float disToHead;

			while (it.hasNext()) {
				Ball ball = (Ball) it.next();
				if (checkLock && ball.isPositionLock()) {
					return null;
				}
				if (firstBall) {
					firstBall = false;
					head = ball;
					head.addPOS(steps);
					placeOnRail(head);
					continue;
				}

				disToHead = Math.abs(ball.getPOS() - head.getPOS());
				// The ball is already touching, so nothing further ahead needs to move.
				if (disToHead == steps_int) {
					return ball;
				}
				// An overlap is resolved by moving the ball to exactly one spacing ahead; with
				// spacing 20, head moved to 105 and next at 120, dis 15 moves next by 5 to 125.
				if (disToHead < steps_int) {
					steps = steps_int - disToHead;

					ball.addPOS(steps);
					placeOnRail(ball);
					head = ball;
					continue;
				}
				// A ball further away is handled when moving backward, or when moving forward past
				// a tolerance of SPEED_MULTI_VALUE. If the gap is within the step's size, the ball
				// is snapped to one spacing: with spacing 20, head moved from 100 to 97 and next
				// at 120, dis 23 and the ball moves by -3 to 117. Inside the forward tolerance
				// nothing moves and head stays the same for the next comparison.
				if ((disToHead > steps_int && steps < 0) || (disToHead > steps_int + Ball.SPEED_MULTI_VALUE
						&& steps > 0)) {

					// catch the nearest ball
					if (Math.abs(steps_int - disToHead) <= Math.abs(steps)) {
						steps = steps_int - disToHead;
						ball.addPOS(steps);
						placeOnRail(ball);
						head = ball;
						continue;

					} else {
						return ball;
					}

				}
			}
		}

		return null;
	}

	/**
	 * Walks forward from head while each next ball is distanceSuitable to the one before. It
	 * returns the front ball of head's contiguous run, or head itself if the next ball is apart.
	 */
	private Ball findFrontBall(Ball head) {
		int index = balls.indexOf(head) + 1;
		while (index < balls.size()) {
			Ball ball = (Ball) balls.get(index);
			if (!ball.distanceSuitable(head)) {
				break;
			}
			index++;
			head = ball;
		}
		return head;
	}

	/**
	 * Mirror of findFrontBall: returns the rearmost ball of the run that ends at head.
	 */
	private Ball findBackBall(final Ball head) {
		int indexOfHead = balls.indexOf(head);
		indexOfHead--;
		Ball theBackBall = head;
		while (indexOfHead >= 0) {
			Ball ball = (Ball) balls.get(indexOfHead);

			if (!ball.distanceSuitable(theBackBall)) {
				break;
			}
			theBackBall = ball;
			indexOfHead--;
		}
		return theBackBall;
	}

	public Ball pullBalls(Ball tail, float steps) {
		return pullBalls(tail, steps, true);
	}

	/**
	 * Walks backward from tail; listIterator(index).previous() yields the ball before tail first,
	 * so tail itself is never moved. Overlapping balls are set back to exactly one spacing behind:
	 * tail at 100, ball at 90 and spacing 20 move it by -10 to 80. It returns the first ball
	 * already at spacing or further, or null on a lock or at the front of the list.
	 */
	public Ball pullBalls(Ball tail, float steps, boolean checkLock) {
		if (tail == null) {
			return null;
		}

		Ball result = null;
		int index = balls.indexOf(tail);
		float disToHead;
		int steps_int = Rail.getBetweenBallStep();
		if (index >= 0) {
			ListIterator it = balls.listIterator(index);
			while (it.hasPrevious()) {
				Ball ball = (Ball) it.previous();
				if (checkLock && ball.isPositionLock()) {
					return null;
				}
				disToHead = Math.abs(ball.getPOS() - tail.getPOS());
				if (disToHead == steps_int) {
					result = ball;
					break;
				}
				if (disToHead < steps_int) {
					float dTemp = disToHead - steps_int;

					ball.addPOS(dTemp);

					placeOnRail(ball);
					tail = ball;
					continue;
				}
				if (disToHead > steps_int) {
					result = ball;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * 初始化球
	 */
	private void initBalls() {
		// Positions run from -count * spacing up to -spacing; with 20 balls all lie before the
		// rail start, so InitState has to drive them onto it.
		for (int i = 0; i < param.initBallCount; i++) {
			int ball_color = Ball.randomBall();

			balls.add(new Ball(ball_color, Rail.getBetweenBallStep() * i - param.initBallCount * Rail
					.getBetweenBallStep()).setEngine(this));
		}
		param.ballCount = param.initBallCount;
	}

	/**
	 * Expects a non-empty chain (update checks this). The rail speed mode is read at the front of
	 * the first run, and the push happens only on the updates that head.shouldUpdate(dt) allows.
	 */
	private void advanceNormal(final float dt) {

		Ball head = (Ball) balls.get(0);
		head.setNormalState();
		Rail.SpeedMode nextSpeed = rail.getRailSpeedNormal(findFrontBall(head).getPOS());
		head.updateBallState(nextSpeed);
		if (head.shouldUpdate(dt)) {
			pushBalls(head, head.getSpeed(), balls);

			if (((Ball) balls.getLast()).getPOS() > rail.getLastPos()) {
				bridge.engineState = EngineState.OverState;
			}
		}
	}

	/**
	 * Adds up dt in BackState; moveBackBalls takes a step once it reaches 0.025 and then resets it
	 * to 0.
	 */
	private float backStepTimer = 0;
	/**
	 * Adds up dt toward the one-second interval between produceProp calls.
	 */
	private float propTimer = 0;
	/**
	 * Counts plain dt, unlike the shared timers, so FastState lasts about 3 s for each engine.
	 */
	float fastTimer = 0;
	/**
	 * Set when a bomb goes off. While set, blastBall skips neighbour registration, and the gaps
	 * are filled at once by addBackPowerBalls before it is cleared.
	 */
	private boolean bombFlag = false;
	private Vector debugLines = new Vector();

	/**
	 * Handles the Blaster's shot ball. propType 8 removes every ball that
	 * aBall.checkFireballRadius accepts. propType 6 takes the colour of a touching ball and queues
	 * a colour clear on all engines. propType 10 recolours every ball within 100 to the shot
	 * ball's id. Any other ball, or a type 6 that touches nothing, is inserted where it collides.
	 * It returns aBall if handled, or null if it hit nothing.
	 */
	private Ball triggerSpecialBall(Ball aBall) {
		if (aBall.propType == 8) {
			clearList.clear();

			Iterator it = balls.iterator();
			while (it.hasNext()) {
				Ball ball = (Ball) it.next();
				if (aBall.checkFireballRadius(ball)) {
					clearList.add(ball);
					if (ball.propType == 5) {
						System.out.println("BombProp");

						ZumaScene.addAnimation(Animation.newObject(Sys.spriteRoot + "Bomb", 1, true, ball.x, ball.y));

						bombFlag = true;
						SoundPlayer.play("bomb");

						// Unlike the other bomb paths this includes this engine, so its own
						// blastBombBall removes the bomb's surroundings later in the same update.
						for (int i = 0; i < ZumaScene.instance.engines.length; i++) {
							RollEngine instance = ZumaScene.instance.engines[i];
							instance.bombBall = ball;
							instance.bombX = ball.x;
							instance.bombY = ball.y;
						}

					}
				}
			}

			it = clearList.iterator();
			while (it.hasNext()) {
				final Ball ball = (Ball) it.next();

				removedBalls.add(ball);
				balls.remove(ball);
				addEnergyScore(ball);

				ZumaScene.addAnimation(Blast.newObject(Sys.spriteRoot + "Bomb", ball.getId(), true, ball.x, ball.y)
						.setCallback(new BallPopScoreCallback(this, ball)));
			}

			addBackPowerBalls();

			return aBall;

		} else if (aBall.propType == 6) {
			clearList.clear();

			int color = -1;
			Iterator it = balls.iterator();
			while (it.hasNext()) {
				Ball ball = (Ball) it.next();
				if (ball.getDistance(aBall) <= Rail.getBallSize()) {
					color = ball.getId();
					break;
				}
			}

			if (color != -1) {
				// The shot ball is moved off screen and its prop cleared, since its copy in
				// ballColorToClear does the work from here.
				aBall.setX(-1000);
				aBall.setY(-1000);
				aBall.setId(color);
				aBall.clearProp();
				for (int i = 0; i < ZumaScene.instance.engines.length; i++) {
					RollEngine instance = ZumaScene.instance.engines[i];
					instance.ballColorToClear = (Ball) aBall.clone();
				}
				return aBall;
			}

		} else if (aBall.propType == 10) {
			clearList.clear();

			Iterator it = balls.iterator();
			while (it.hasNext()) {
				Ball ball = (Ball) it.next();
				if (ball.getDistance(aBall) <= 100) {
					System.out.println("RollEngine.checkCollisionBalls()");
					ball.setId(aBall.getId());
				}
			}

			return aBall;
		}

		// check whether ball is inserted
		for (int i = 0; i < balls.size(); i++) {
			Ball ball = (Ball) balls.get(i);

			if (aBall.checkCollision(ball)) {
				// Candidate rail slots one spacing behind and ahead of the hit ball; with the hit
				// ball at POS 200 and spacing 20 they are 180 and 220.
				float pos_pre = ball.getPOS() - Rail.getBetweenBallStep();
				float pos_next = ball.getPOS() + Rail.getBetweenBallStep();
				// 99999 stands in for a slot off the rail so the other side wins; if both are off,
				// the tie goes to the else branch.
				float dis_pre = 99999;
				float dis_next = 99999;

				if (pos_pre >= 0) {
					dis_pre = aBall.distance(rail.getPosition(pos_pre));
				}

				if (pos_next < rail.getRailData().size()) {
					dis_next = aBall.distance(rail.getPosition(pos_next));
				}

				// The closer slot decides the side: after the hit ball at pos_next, or before it
				// in list order with the hit ball's own POS.
				if (dis_next < dis_pre) {
					insertBall(i + 1, aBall, pos_next, true);
				} else {
					insertBall(i, aBall, ball.getPOS(), false);
				}

				checkThroughGap(aBall);
				return aBall;
			}
		}

		checkThroughGap(aBall);

		return null;
	}

	/**
	 * comboFlag and lastComboIndex remember the combo of the last gap bonus, so a directly
	 * following combo also counts as a gap when Static.COMBO_GAP is set.
	 */
	private boolean comboFlag = false;
	private int lastComboIndex;

	/**
	 * Collects the contiguous run of balls matching aBall on both sides and removes it if it holds
	 * three or more. It then scores, applies gap, pause, bomb and prop effects, and registers the
	 * gap for pulling. It returns true only when something was removed. Otherwise it may register
	 * a pull toward a touching same-colour neighbour.
	 */
	public boolean blastBall(final Ball aBall, final int comboIndex, final boolean alowPullBalls,
			final boolean alowBackComboMsg) {

		// Two null slots let set(0) and set(1) work; a slot stays null when the run reaches the
		// end of the list on that side.
		blastNeighbors.clear();
		blastNeighbors.add(null);
		blastNeighbors.add(null);

		ArrayList neighbors = blastNeighbors;

		// 寻找aBall左右2边同色的球
		blastChain.clear();
		blastChain.add(aBall);
		boolean back = false;
		Ball tempBallInBlast = null;

		// Forward pass: tempBallInBlast is the last ball accepted, and on the first ball after
		// aBall it is aBall itself, set by the previous loop step.
		for (Object obj : balls) {
			Ball ball = (Ball) obj;

			if (ball.equals(aBall)) {
				back = true;
			} else if (back) {

				// A wildcard (propType 7) takes the colour of each untouched-gap neighbour it
				// meets, so the last assignment across both passes decides its colour.
				if (aBall.propType == 7) {
					if (aBall.notHaveObviousGap(ball)) {
						aBall.setId(ball.getId());
						System.out.println("万能球用作：" + Ball.colorStr[aBall.getId()]);
					}
				}

				// A ball joins if it matches by colour or either side is a wildcard, and if it has
				// no obvious gap to the previous ball in the run.
				if (ball.getId() == aBall.getId() || ball.propType == 7
						|| tempBallInBlast.propType == 7) {

					if (ball.notHaveObviousGap(tempBallInBlast)) {
						blastChain.add(ball);
						tempBallInBlast = ball;
						continue;
					}
				}

				neighbors.set(0, ball);
				break;
			}

			tempBallInBlast = ball;
		}

		back = false;
		tempBallInBlast = null;

		for (int i = balls.size() - 1; i >= 0; i--) {
			Ball ball = (Ball) balls.get(i);

			if (ball == aBall) {
				back = true;
			} else if (back) {

				if (aBall.propType == 7) {
					if (aBall.notHaveObviousGap(ball)) {
						aBall.setId(ball.getId());
						System.out.println("万能球用作：" + Ball.colorStr[aBall.getId()]);
					}
				}

				if (ball.getId() == aBall.getId() || ball.propType == 7
						|| tempBallInBlast.propType == 7) {

					if (ball.notHaveObviousGap(tempBallInBlast)) {
						blastChain.add(ball);
						tempBallInBlast = ball;
						continue;
					}
				}

				neighbors.set(1, ball);
				break;
			}

			tempBallInBlast = ball;
		}

		// The loop rereads blastChain.size(), so balls added by one bomb's radius are themselves
		// checked and another bomb among them also goes off.
		if (blastChain.size() >= 3) {
			for (int i = 0; i < blastChain.size(); i++) {
				Ball ball = (Ball) blastChain.get(i);
				if (ball.propType == 5) {
					System.out.println("BombProp");

					ZumaScene.addAnimation(Animation.newObject(Sys.spriteRoot + "Bomb", 1, true, ball.x, ball.y));

					bombFlag = true;
					SoundPlayer.play("bomb");

					for (int j = 0; j < ZumaScene.instance.engines.length; j++) {
						RollEngine instance = ZumaScene.instance.engines[j];
						if (!instance.equals(this)) {
							instance.bombBall = ball;
							instance.bombX = ball.x;
							instance.bombY = ball.y;
						}
					}

					Iterator it2 = balls.iterator();

					Ball ball1;
					while (it2.hasNext()) {
						ball1 = (Ball) it2.next();
						if (ball.checkBombRadius(ball1)) {
							boolean bIn = false;
							for (int k = 0; k < blastChain.size(); k++) {
								if (((Ball) blastChain.get(k)).equals(ball1)) {
									bIn = true;
									break;
								}
							}
							if (!bIn) {
								System.out.println("BombProp remove 1");
								blastChain.add(ball1);
							}
						}
					}
				}
			}
		}

		if (blastChain.size() > 2) {
			ballTrigger.blastTrigger(((Ball) blastChain.get(0)).getId(), blastChain.size(),
					((Ball) blastChain.getFirst()).x, ((Ball) blastChain.getFirst()).y, comboIndex);
			// Example: after a gap bonus at combo 1, a call with comboIndex 1 gives thisCombo 2 =
			// 1 + 1, which keeps the gap streak going.
			int thisCombo = comboIndex + 1;
			boolean gap = false;

			if (comboFlag && (thisCombo == lastComboIndex + 1))
				gap = true;
			else
				comboFlag = false;

			if ((gap && Static.COMBO_GAP) || aBall.throughGap()) {
				// 成功穿透了！！！
				SoundPlayer.play("gap");

				Static.getInstance().setNumGap(Static.getInstance().gap + 1);

				System.out.println("==========gap==========");
				comboFlag = true;
				lastComboIndex = thisCombo;
				ZumaScene.addAnimation(BigScore.newObject("GAP! * " + Static.getInstance().gap, 0xFF0000, Blaster.x,
						Blaster.y - 50));
			}

			// Kept so the first ball after removal can be compared with it for changePower.
			final Ball oldhead = (Ball) balls.getFirst();

			System.out.println("连锁 +" + thisCombo);
			Iterator it = blastChain.iterator();
			boolean find = false;
			float posDis = 0;
			while (it.hasNext()) {
				Ball o = (Ball) it.next();

				if (headBall != null) {
					if (headBall.equals(o)) {
						find = true;
						posDis = headBall.POS;
					}
				}

				if (!balls.remove(o)) {
					System.out.println("error remove ball!");
				}
				removedBalls.add(o);
				addEnergyScore(o);
				ZumaScene.addAnimation(Blast.newObject(Sys.spriteRoot + "Bomb", o.getId(), true, o.x, o.y).setCallback(
						new BallRemoveCallback(this, o)));

				// neighbors[1] (behind) is passed as head and neighbors[0] (ahead) as tail;
				// addNewBackPowerBall merges repeats, so one removed run yields a single entry.
				if (!bombFlag) // 普通球爆炸，添加能量球
					addNewBackPowerBall((Ball) neighbors.get(1), (Ball) neighbors.get(0), thisCombo);
			}

			if (find && balls.size() > 0) {
				System.out.println("击中最后一个球！");
				// PauseState ends when pauseTimer reaches 10, so starting it higher shortens the
				// pause. If NORMAL_SPEED were 1, a new first ball 80 ahead of the removed head
				// gives 10 - 2 = 8, leaving 2 seconds for a single engine; the result is clamped
				// to 0.
				pauseTimer = 10 - (((Ball) balls.get(0)).POS - posDis) / 40 / Ball.NORMAL_SPEED;
				if (pauseTimer < 0)
					pauseTimer = 0;
				bridge.engineState = EngineState.PauseState;

			}

			if (bombFlag) { // 填补爆炸后的序列
				addBackPowerBalls();
				bombFlag = false;
			}

			Ball finvictim = null;

			if (!balls.isEmpty()) {
				finvictim = (Ball) balls.getFirst();
			}

			if (finvictim != null && finvictim != oldhead) {
				finvictim.changePower(oldhead);
				System.out.println("change power!");
			}

			System.out.println("消除 " + blastChain.size() + "个球");
			if (blastChain.size() > 0) {
				// The sound index is clamped to 1..5; combo 7 plays "depth5".
				SoundPlayer.play("depth" + (thisCombo <= 0 ? 1 : thisCombo > 5 ? 5 : thisCombo));
			} else {
				SoundPlayer.play("collision");
			}

			applyBallProps(blastChain);

			return true;
		} else {
			if (alowBackComboMsg)
				ballTrigger.notBlastTrigger();

		}

		// Registers the pull with the lower-POS ball as head: aBall at 100 and its neighbour at
		// 150 make aBall head and the neighbour tail.
		if (alowPullBalls) {
			Ball sameColorBall = findSameColorNeighbor(aBall);
			if (sameColorBall != null && sameColorBall.getPOS() > aBall.getPOS()) {
				addNewBackPowerBall(aBall, sameColorBall, 0);
				return false;
			} else if (sameColorBall != null && sameColorBall.getPOS() < aBall.getPOS()) {
				// any balls to pull?
				addNewBackPowerBall(sameColorBall, aBall, 0);
				return false;
			}
		}
		return false;
	}

	/**
	 * Applies one prop's effect. Types 1, 2, 3 and 9 switch the shared bridge state and restart
	 * that state's timer, so its full duration starts over; type 4 puts the Blaster into aim mode.
	 */
	void applyBallProp(Ball item) {
		if (item.getPropType() == 1) {
			SoundPlayer.play("propback");
			System.out.println("BackProp");
			backTimer = 0;
			bridge.engineState = EngineState.BackState;

		} else if (item.getPropType() == 2) {
			SoundPlayer.play("propslow");
			System.out.println("SlowProp");
			slowTimer = 0;
			bridge.engineState = EngineState.SlowState;

		} else if (item.getPropType() == 3) {
			SoundPlayer.play("proppause");
			System.out.println("PauseProp");
			pauseTimer = 0;
			bridge.engineState = EngineState.PauseState;

		} else if (item.getPropType() == 4) {
			SoundPlayer.play("propaim");
			System.out.println("AimProp");
			blaster.setAimMode();

		} else if (item.getPropType() == 9) {
			SoundPlayer.play("propfast");
			System.out.println("AimProp");
			fastTimer = 0;
			bridge.engineState = EngineState.FastState;
		}
	}

	/**
	 * Same effects as applyBallProp for each ball in the list; when several props are present, the
	 * last state-changing one in list order wins.
	 */
	private void applyBallProps(LinkedList list) {
		Iterator it = list.iterator();
		while (it.hasNext()) {
			Ball item = (Ball) it.next();
			if (item.getPropType() == 1) {
				SoundPlayer.play("propback");
				System.out.println("BackProp");
				backTimer = 0;
				bridge.engineState = EngineState.BackState;

			} else if (item.getPropType() == 2) {
				SoundPlayer.play("propslow");
				System.out.println("SlowProp");
				slowTimer = 0;
				bridge.engineState = EngineState.SlowState;

			} else if (item.getPropType() == 3) {
				SoundPlayer.play("proppause");
				System.out.println("PauseProp");
				pauseTimer = 0;
				bridge.engineState = EngineState.PauseState;

			} else if (item.getPropType() == 4) {
				SoundPlayer.play("propaim");
				System.out.println("AimProp");
				blaster.setAimMode();

			} else if (item.getPropType() == 9) {
				SoundPlayer.play("propfast");
				System.out.println("AimProp");
				fastTimer = 0;
				bridge.engineState = EngineState.FastState;
			}
		}
	}

	private LinkedList blastChain = new LinkedList();
	private ArrayList blastNeighbors = new ArrayList(2);

	/**
	 * Looks only at the direct neighbour on each side of theDiffBall, first the ball ahead and
	 * then the ball behind. It returns the neighbour when that ball matches by colour or wildcard
	 * and withBackPowerBlank against theDiffBall is false; otherwise it returns null.
	 */
	private Ball findSameColorNeighbor(Ball theDiffBall) {
		boolean foundSelf = false;
		Ball last = null;
		for (Object obj : balls) {
			Ball item = (Ball) obj;

			if (item == theDiffBall) {
				foundSelf = true;
			} else if (foundSelf) {
				if (item.propType == 7 || theDiffBall.propType == 7
						|| item.getId() == theDiffBall.getId()) {
					if (!item.withBackPowerBlank(last)) {
						System.out.println("同色相吸");
						return item;
					}
				}
				break;
			}
			last = item;
		}

		foundSelf = false;
		for (int i = balls.size() - 1; i >= 0; i--) {
			Ball item = (Ball) balls.get(i);
			if (item == theDiffBall) {
				foundSelf = true;
			} else if (foundSelf) {
				if (item.propType == 7 || theDiffBall.propType == 7
						|| item.getId() == theDiffBall.getId()) {
					if (!item.withBackPowerBlank(last)) {
						System.out.println("同色相吸");
						return item;

					}
				}
				break;
			}
			last = item;
		}

		return null;
	}

	/**
	 * Queues a pull for each neighbouring pair for which withBackPowerBlank is false;
	 * addNewBackPowerBall then drops pairs that don't match in colour.
	 */
	private void addBackPowerBalls() {
		for (int i = 0; i < balls.size() - 1; i++) {
			Ball ball = (Ball) balls.get(i);
			Ball nextBall = (Ball) balls.get(i + 1);

			if (!ball.withBackPowerBlank(nextBall)) {
				addNewBackPowerBall(ball, nextBall, 0);
			}
		}
	}

	/**
	 * Turns the ball's rail position into screen x and y.
	 */
	private void placeOnRail(Ball aBall) {
		aBall.setXY(rail.getPosition(aBall.getPOS()));
	}

	/**
	 * Tests whether segment (a,b)-(c,d) meets segment (p,q)-(r,s). t is the fraction along the
	 * first segment and t2 the fraction along the second; both in [0,1] means they meet, touching
	 * ends included. Parallel segments (delta 0) give false.
	 */
	public boolean cross(float a, float b, float c, float d, float p, float q, float r, float s) {
		boolean cross = false;
		float delta = (c - a) * (s - q) - (r - p) * (d - b);
		if (delta != 0) {
			float t = ((s - q) * (r - a) + (p - r) * (s - b)) / delta;
			float t2 = ((b - q) * (c - a) - (a - p) * (d - b)) / delta;
			if (t >= 0 && t <= 1 && t2 >= 0 && t2 <= 1) {
				cross = true;
			}
		}
		return cross;
	}

	public void dispose() {
		// Stops all running tweens, including the entry animations started by insertBall.
		tweenManager.killAll();
	}

	/**
	 * Called when a pop effect ends; the ball has normally left the chain already.
	 */
	void removeBallFromChain(Ball ball) {
		balls.remove(ball);
	}

	public float getPercent() {
		// Spawned share of the quota in percent, for example 15 of 30 gives 50; a ballTotal of 0
		// gives a non-finite float.
		return param.ballCount * 100.0f / param.ballTotal;
	}

	/**
	 * Moves at the head's fast speed without reading the rail speed mode; it returns whether a
	 * step was taken this update.
	 */
	private boolean fastAdvance(final float dt) {
		Ball head = (Ball) balls.get(0);
		head.setNormalState();
		head.setFastState();
		boolean r = head.shouldUpdate(dt);
		if (r) {
			pushBalls(head, head.getSpeed(), balls);

			if (((Ball) balls.getLast()).getPOS() > rail.getLastPos()) {
				bridge.engineState = EngineState.OverState;
			}
		}

		return r;
	}

	/**
	 * Reads the rail speed mode like advanceNormal, then applies the slow override before
	 * stepping.
	 */
	private void slowAdvance(final float dt) {
		Ball head = (Ball) balls.get(0);
		Rail.SpeedMode nextSpeed = rail.getRailSpeedNormal(findFrontBall(head).getPOS());
		head.updateBallState(nextSpeed);
		head.setSlowState();
		if (head.shouldUpdate(dt)) {
			pushBalls(head, head.getSpeed(), balls);

			if (((Ball) balls.getLast()).getPOS() > rail.getLastPos()) {
				bridge.engineState = EngineState.OverState;
			}
		}
	}

	/**
	 * Uses a fixed 0.025 step interval and moves every ball in the given list by FAST_SPEED
	 * together, with no spacing checks; it serves both the opening roll-in and the game-over
	 * run-out.
	 */
	private boolean advanceInit(final float dt, LinkedList balls) {
		Ball head = (Ball) balls.get(0);
		Rail.SpeedMode nextSpeed = rail.getRailSpeedNormal(0);
		head.updateBallState(nextSpeed);
		head.setUpdateTime(0.025f);
		boolean r = head.shouldUpdate(dt);
		if (r) {
			Iterator it = balls.iterator();
			while (it.hasNext()) {
				Ball ball = (Ball) it.next();
				ball.addPOS(Ball.FAST_SPEED);
				placeOnRail(ball);
			}
		}

		return r;
	}

	/**
	 * Moves balls from the rear forward by BACK_SPEED, stopping at the first locked ball; balls
	 * past the lock stay where they are. Any dt above 0.025 is dropped when the timer resets.
	 */
	private void moveBackBalls() {
		if (backStepTimer >= 0.025f) {
			backStepTimer = 0;
			Iterator it = balls.iterator();
			while (it.hasNext()) {
				Ball item = (Ball) it.next();
				if (item.isPositionLock()) {
					break;
				}
				item.addPOS(Ball.BACK_SPEED);
				placeOnRail(item);
			}
		}
	}

	/**
	 * Bomb handed over by another engine, or by this one for propType 8; blastBombBall handles and
	 * clears it.
	 */
	public Ball bombBall = null;
	public float bombX = 0;
	public float bombY = 0;

	/**
	 * Removes every ball of this chain that lies within the bomb's radius, reports it as combo 0
	 * and always queues pulls for the resulting gaps. Unlike blastBall it does no gap bonus or
	 * pause check.
	 */
	private void blastBombBall() {
		if (bombBall != null && balls.size() != 0) {
			bombList.clear();
			Iterator it = balls.iterator();
			while (it.hasNext()) {
				Ball ball = (Ball) it.next();
				if (bombBall.checkBombRadius(ball)) {
					boolean bIn = false;
					for (int i = 0; i < bombList.size(); i++) {
						if (((Ball) bombList.get(i)).equals(ball)) {
							bIn = true;
							break;
						}
					}
					if (!bIn) {
						System.out.println("BombProp remove 1");
						bombList.add(ball);
					}
				}
			}
			bombFlag = true;
			bombBall = null;
			if (!bombList.isEmpty()) {
				ballTrigger.blastTrigger(((Ball) bombList.get(0)).getId(), bombList.size(),
						((Ball) bombList.getFirst()).x, ((Ball) bombList.getFirst()).y, 0);
			}

			final Ball oldhead = (Ball) balls.getFirst();

			it = bombList.iterator();
			while (it.hasNext()) {
				Ball o = (Ball) it.next();

				if (!balls.remove(o)) {
					System.out.println("error remove ball!");
				}

				removedBalls.add(o);
				addEnergyScore(o);
				ZumaScene.addAnimation(Blast.newObject(Sys.spriteRoot + "Bomb", o.getId(), true, o.x, o.y).setCallback(
						new BallPopScoreCallbackC(this, o)));
			}

			if (bombFlag) { // 填补爆炸后的序列
				addBackPowerBalls();
				bombFlag = false;
			}

			Ball finvictim = null;

			if (!balls.isEmpty()) {
				finvictim = (Ball) balls.getFirst();
			}

			if (finvictim != null && finvictim != oldhead) {
				finvictim.changePower(oldhead);
				System.out.println("change power!");
			}

			System.out.println("消除 " + bombList.size() + "个球");
			if (bombList.size() > 0) {
				SoundPlayer.play("depth" + (1));
			} else {
				SoundPlayer.play("collision");
			}

			applyBallProps(bombList);

		}

	}

	/**
	 * Registers a pull from tail toward head when both are present and match by colour or
	 * wildcard. An entry that already shares the tail or the head is updated in place and revived,
	 * so each gap keeps at most one entry.
	 */
	public void addNewBackPowerBall(Ball head, Ball tail, int power) {

		if (head != null && tail != null
				&& (head.propType == 7 || tail.propType == 7
						|| head.getId() == tail.getId())) {

			if (tail != null) {
				Iterator it = backPowerEntries.iterator();
				while (it.hasNext()) {
					BallSegment item = (BallSegment) it.next();
					if (item.tail == tail || item.head == head) {
						item.tail = tail;
						item.head = head;
						item.alive = true;
						return;
					}
				}

				backPowerEntries.add(new BallSegment(this, head, tail, power));
			}

		}
	}

	/**
	 * Opens space after startBall: if the next ball is within suitable distance, up to 7 pushes of
	 * moveSpeed move it and its followers until the gap reaches one spacing. With spacing 20 and
	 * dis 17, three pushes bring it to 20 and the rest do nothing. It returns early if startBall
	 * is absent or last.
	 */
	public void nextBallUpdatePos(final Ball startBall) {

		int index = balls.indexOf(startBall);
		index += 1;
		Ball navUpBall = null;

		if (index > 0 && index < balls.size())
			navUpBall = (Ball) balls.get(index);
		else
			return;

		float dis = Math.abs(startBall.getPOS() - navUpBall.getPOS());

		boolean betweendis = navUpBall.distanceSuitable(startBall);

		// navUpBall->前球
		// startBall->后球
		if (betweendis) {
			for (int i = 0; i < 7; i++) {
				boolean backable = dis < Rail.getBetweenBallStep();

				if (backable) {
					pushBalls(navUpBall, moveSpeed, balls);
					dis = Math.abs(startBall.getPOS() - navUpBall.getPOS());
				}
			}
		}

	}

	public void nextBallBegin() {

		blaster.nextShoot();
	}

	/**
	 * Runs the victory sweep backward 60 rail units per call with an explosion at each point. The
	 * distance from the start is always a multiple of 60, so the %30 test passes on every call and
	 * each step awards 250 and a treasure. It returns true once the sweep passes below
	 * lastBallPos.
	 */
	private boolean vicUpdate(float dt) {
		boolean finish = false;

		vicPos = vicPos - 60;

		float[] f = rail.getPosition(vicPos);
		ZumaScene.addAnimation(Animation.newObject(Sys.spriteRoot + "Bomb", 1, true, 0.5f, f[0], f[1]));

		if ((vicStartPos - vicPos) % 30 == 0) {
			ZumaScene.addAnimation(Treasures.newObject(Sys.spriteRoot + "treasures", Tool.getRandom(8), true, f[0],
					f[1], Blaster.x, Blaster.y));
			ZumaScene.addAnimation(Score.newObject("+" + Static.getInstance().addScore(250), 0xFFFFFF, f[0],
					f[1]));
		}

		if (vicPos < lastBallPos) {
			finish = true;
		}

		return finish;
	}

	public void render(Graphics g) {

		Iterator it = balls.iterator();
		while (it.hasNext()) {
			Ball item = (Ball) it.next();

			item.render(g);
		}

		if (Static.DEBUG_GAP) {
			// Lines are stored as pairs: red for a gap segment (z 0) and green for a flight path.
			for (int i = 0; i < debugLines.size(); i += 2) {
				Vector3 p1 = (Vector3) debugLines.get(i);
				Vector3 p2 = (Vector3) debugLines.get(i + 1);

				if (p1.z == 0) {
					g.setColor2D(0xFF0000);
				} else {
					g.setColor2D(0x00FF00);
				}

				g.drawLine(p1.x, p1.y, p2.x, p2.y);

			}
		}
	}

	public int getBallsSum() {
		return balls.size();
	}
	
	/**
	 * Draws only balls whose POS lies between top and below, both ends included.
	 */
	public void render(Graphics g, int top, int below) {
		Iterator it = balls.iterator();
		while (it.hasNext()) {
			Ball item = (Ball) it.next();
			if (item.POS < top) {
				continue;
			}
			if (item.POS > below) {
				continue;
			}
			item.render(g);

		}
	}

	public void renderStars(Graphics g) {
		// Steps the particle system by a fixed 0.025 on each paint, so its speed follows the frame
		// rate.
		if(start!=null&&start.getLifeCycle()>0){
			start.onUpdate(0.025f);
		start.paint(g);}
	}

	/**
	 * Same state switches as applyBallProp, without sounds.
	 */
	public void setEngineState(int propType) {
		if (propType == 1) {
			System.out.println("BackProp");
			backTimer = 0;
			bridge.engineState = EngineState.BackState;

		} else if (propType == 2) {
			System.out.println("SlowProp");
			slowTimer = 0;
			bridge.engineState = EngineState.SlowState;

		} else if (propType == 3) {
			System.out.println("PauseProp");
			pauseTimer = 0;
			bridge.engineState = EngineState.PauseState;

		} else if (propType == 4) {
			System.out.println("AimProp");
			blaster.setAimMode();

		} else if (propType == 9) {
			System.out.println("FastProp");
			fastTimer = 0;
			bridge.engineState = EngineState.FastState;
		}
	}

	/**
	 * Starts the victory sweep at the rail end; update then runs vicUpdate each call until it
	 * finishes.
	 */
	public void setVic() {

		vicSet = true;
		vicStartPos = rail.getLastPos();
		vicPos = rail.getLastPos();
	}

	/**
	 * One frame. It refreshes the cached positions and updates each ball, feeds the chain, may
	 * produce props, advances the tweens and then the chain by state, and handles colour clears,
	 * bounces and pulls. After that it resolves the shot ball and pending bombs, runs the victory
	 * sweep and ticks the energy and multiplier counters.
	 */
	public void update(final float dt) {
		if (balls.size() > 0) {
			maxBallId = (int) ((Ball) balls.get(balls.size() - 1)).POS;
			minballId = (int) ((Ball) balls.get(0)).POS;
		}
		if (!balls.isEmpty()) {
			if (balls.getLast() != null) {
				lastBallPos = ((Ball) balls.getLast()).getPOS();
				for (Object b : balls) {
					((Ball) b).update(dt);
				}
			}
		}

		if (bridge.engineState != EngineState.OverState) {
			// 模式2 球速增加

			if (ZumaScene.instance.mode == 1) {
				if (Ball.SPEED_MULTI_VALUE < Static.CHALLENGE_MAX_SPEED) {
					// Each time ballCount hits a multiple of SPEED_ADD_SUM the speed rises by 0.5.
					// The extra ballCount++ moves the count off that multiple, so the same count
					// does not fire again on the next frame.
					if (param.ballCount % Static.SPEED_ADD_SUM == 0) {
						param.ballCount++;
						Ball.setSpeedMulti(Ball.SPEED_MULTI_VALUE + 0.5f);

						// 更新缓动加速度
						rail.updateSpeedModeSpeed();
					}

					// Every 130 counts one more colour is allowed, up to MAX_COLOR_SUM.
					if (param.ballCount % 130 == 0) {
						if (Static.ColorSum < Static.MAX_COLOR_SUM) {
							param.ballCount++;
							Static.ColorSum++;
						}
					}
				}

			}

			if (param.isFinish()) {
				ballFinish = true;

			} else {

				if (!balls.isEmpty()) {
					Ball front = (Ball) balls.getFirst();
					// A new ball is added one spacing behind the first only once that ball has
					// reached POS 0, so at most one ball enters per update and none pile up before
					// the rail.
					if (front.getPOS() >= 0) {
						balls.addFirst(
								new Ball(Ball.randomBall(), front.getPOS() - Rail.getBetweenBallStep()).setEngine(this));
						placeOnRail((Ball) balls.getFirst());
						param.ballCount++;
					}

				} else {
					balls.addFirst(new Ball(Ball.randomBall(), 0 - Rail.getBetweenBallStep()).setEngine(this));
					placeOnRail((Ball) balls.getFirst());
					param.ballCount++;
				}

			}
		}

		// Props appear once per second, and only while no bounce or pull is in progress.
		if (bounceBalls.isEmpty() && backPowerEntries.isEmpty()) {
			propTimer += dt;
			if (propTimer > 1) {
				propTimer = 0;
				propTrigger.produceProp(balls);
			}
		}

		tweenManager.update(dt);

		if (!balls.isEmpty()) {
			switch (bridge.engineState) {
			case TitleState:// 过场动画（第一圈）

				vicPos = vicPos + 30;
				float[] position = rail.getPosition(vicPos);
				// vicPos starts at 0, so the sound plays on the first title update only.
				if (vicPos == 30)
					SoundPlayer.play("path");

				if(start==null){
					try {
						start = new ParticleSystemDef().read(CatFileReader.read(Sys.particleRoot+"Spark.par").read(),true).createParticleSystem(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				start.setLifeCycle(10000);
				start.setPosition(position[0], position[1]);
				// Once the spark passes the rail end, the bridge moves to InitState and every
				// engine's spark gets a life cycle of 1, which ends them all together.
				if (vicPos > rail.getLastPos()) {
					bridge.engineState = EngineState.InitState;
					for (int i = 0; i < ZumaScene.instance.engines.length; i++) {
						ZumaScene.instance.engines[i].start.setLifeCycle(1);
					}

					if (Static.ENABLE_BGM)
						MusicPlayer.forcePlay("bgm_roll");
				}

				break;
			case InitState: // 新游戏开始时向前拉动

				if (advanceInit(dt, balls)) {
					Ball head = (Ball) balls.getFirst();

					// The roll-in ends once the rearmost ball reaches the rail start.
					if (head.getPOS() >= 0) {
						bridge.engineState = EngineState.NormalState;
					}
				}
				break;

			case NormalState:
				advanceNormal(dt);
				break;

			case SlowState:
				slowTimer += dt / ZumaScene.instance.engines.length;
				if (slowTimer < 10) {
					slowAdvance(dt);
				} else {
					bridge.engineState = EngineState.NormalState;
				}

				// A chain whose last ball is still before FAST_START_POS leaves the slow state at
				// once.
				if (maxBallId < Static.FAST_START_POS) {
					bridge.engineState = EngineState.NormalState;
				}

				break;
			case PauseState:
				// In PauseState the chain does not advance at all; only the timer runs.
				pauseTimer += dt / ZumaScene.instance.engines.length;
				if (pauseTimer >= 10) {
					bridge.engineState = EngineState.NormalState;
				}
				if (maxBallId < Static.FAST_START_POS) {
					bridge.engineState = EngineState.NormalState;
				}

				break;
			case BackState:
				backStepTimer += dt;
				backTimer += dt / ZumaScene.instance.engines.length;
				// A chain already near the start ends the reverse at once by forcing the timer to
				// its limit.
				if (((Ball) balls.get(balls.size() - 1)).POS < Static.FAST_START_POS) {
					backTimer = 7;
				}
				if (backTimer < 7) {
					moveBackBalls();
				} else {
					bridge.engineState = EngineState.NormalState;
				}

				break;
			case OverState:
				// After game over every ball keeps running forward; once even the first ball has
				// passed the rail end, the scene's fail check is called on each update.
				advanceInit(dt, balls);
				if (((Ball) balls.getFirst()).getPOS() > rail.getLastPos()) {
					ZumaScene.instance.checkFailResultStory();
				}
				break;
			case FastState:
				if (fastTimer < 3) {
					fastTimer += dt;
					fastAdvance(dt);

				} else {
					bridge.engineState = EngineState.NormalState;
				}
				break;
			default:
				advanceNormal(dt);
			}

			clearColorBalls();

			// Bounce balls move their followers and the balls behind them by their bounce speed,
			// with locks ignored.
			Iterator it = bounceBalls.iterator();
			while (it.hasNext()) {
				Ball aBall = (Ball) it.next();
				if (aBall.shouldBackUpdate(dt)) {
					float nearSpeed = aBall.getBounceSpeed();
					pushBallsUnlessLocked(aBall, nearSpeed, balls, false);
					pullBalls(aBall, nearSpeed, false);

				}
				// The ball is removed through the list, not the iterator, so the loop must break;
				// a further next() would throw ConcurrentModificationException. At most one bounce
				// ends per update.
				if (aBall.getBackFinish()) {
					bounceBalls.remove(aBall);

					// Offset of the bounce ball from the first ball modulo the spacing; with
					// spacing 20 and POS 141 against 100 the result is 1, so the first ball gets a
					// pause.
					float bll = (aBall.getPOS() - ((Ball) balls.get(0)).getPOS()) % Rail.getBetweenBallStep();

					if (bll <= 1)
						((Ball) balls.get(0)).setPauseTime();
					break;

				}
			}

			// The list is walked by index because blastBall can add entries during the pass. An
			// entry still counting down uses up the pass with its break, so the entries after it
			// wait for the next update.
			for (int i = 0; i < backPowerEntries.size(); i++) {
				BallSegment item = (BallSegment) backPowerEntries.get(i);
				if (item.count > 0) {
					item.count--;
					break;
				}
				if (!item.tail.shouldBackUpdate(dt)) {
					continue;
				}

				// Progress drops by 0.625 each step but not below ATTRACT_SPEED, and the tail
				// moves by that amount along with everything ahead of it.
				item.progress = item.progress - 0.625f;

				if (item.progress < Ball.ATTRACT_SPEED) {
					item.progress = Ball.ATTRACT_SPEED;
				}

				pushBallsUnlessLocked(item.tail, item.progress, balls, false);

				boolean haveBackSameID = true;
				// The pull is done when the tail is first in the list or the ball before it is now
				// distanceSuitable to it.
				int indexBack = item.engine.balls.indexOf(item.tail);
				if (indexBack <= 0) {
					haveBackSameID = true;
				} else {
					haveBackSameID = ((Ball) item.engine.balls.get(indexBack - 1)).distanceSuitable(item.tail);
				}

				if (haveBackSameID) {

					item.count = item.size;
					item.alive = false;

					Ball theBackBall = findBackBall(item.tail);
					// The joined point is tested as a new combo step with this entry's index, and
					// a further pull is not triggered from here.
					boolean blasted = blastBall(item.tail, item.index, false, false);
					if (blasted) {
						if (balls.indexOf(theBackBall) == -1) {
							theBackBall = null;
						}
					} else {
						SoundPlayer.play("collision2");
					}

					if (theBackBall != null) {
						bounceBalls.add(theBackBall);

						System.out.println("RollEngine.update()" + item.index);
						// The rear of the joined run bounces back, harder after a blast: with
						// progress -3 and index 2, blasted gives 3 + 2 = 5, otherwise 3.
						theBackBall.setAttractTime(-item.progress + ((blasted == true) ? item.index * 0.5f + 1 : 0));

						// bounce back whole group

					}
				}
			}
			// Finished entries are dropped only after the indexed pass, so indexes stay valid
			// during it.
			it = backPowerEntries.iterator();
			while (it.hasNext()) {
				BallSegment item = (BallSegment) it.next();
				if (!item.alive) {
					it.remove();
				}
			}
		}

		// The shot ball is resolved after the chain has moved, so collisions are tested against
		// this frame's positions.
		Ball shootedBall = blaster.getShootedBall();
		if (shootedBall != null) {
			triggerSpecialBall(shootedBall);
		}

		blastBombBall();

		if (vicSet && !vicFinish) {

			if (vicUpdate(dt)) {
				vicFinish = true;
				ZumaScene.instance.finishWaitStep = ZumaScene.instance.finishWaitStepMax - 5;
			}
		}

		if (ZumaScene.instance.mode == 1) {
			energyCounter++;
			// Every energyBallDelay updates a random ball becomes an energy ball; if the pick
			// already has a prop, this round is skipped.
			if (energyCounter % Static.energyBallDelay == 0 && balls.size() > 0) {
				int index = Tool.getRandom(balls.size());
				Ball ball = (Ball) balls.get(index);
				if (ball.propType == 0) {
					ball.setEnergyBall();
				}
			}
		}

		// Each engine's update counts the shared multiplier countdown down, so with two engines it
		// runs out twice as fast.
		if (Static.getInstance().multiScore2Count > 0) {
			Static.getInstance().multiScore2Count--;
		}
	}
}
