/*
 * Wraps a Box2D World together with two lists. One holds each body made through createBody, which
 * draw() renders from fixture user data. The other holds back-and-forth bodies, whose move() runs
 * after every step(). step() scales the frame time by an optional rate, clamps it to an optional
 * maximum and may split it into equal substeps. clear() disposes of the world and sets it to null,
 * so init() must run again, reusing the stored gravity and sleep flag, before any body, joint or
 * step call.
 */
package com.brivavan.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

import java.util.Iterator;
import com.badlogic.gdx.utils.Array;
import java.util.Vector;

public class CatWorld {
	public static final Vector2 gEarth = new Vector2(0f, 9.8f);
	public static final int POSITION_ITERATIONS_DEFAULT = 8;
	public static final int VELOCITY_ITERATIONS_DEFAULT = 8;
	public World world;
	public Vector bodies = new Vector();
	protected Vector forwordBodies = new Vector();
	protected Vector2 gravity;
	protected boolean doSleep;
	protected int stepsInSteps = 1;
	protected int velocityIterations = 8;
	protected int positionIterations = 8;
	protected float rate;
	protected boolean enableRate;
	protected float maxTimeStep;
	protected boolean enableMaxTimeStep;

	private float minStep;

	public CatWorld(Vector2 gravity, boolean doSleep) {
		this.gravity = gravity;
		this.doSleep = doSleep;

		init();
	}

	public void addMoveKinematicBody(BackForwordBody mkb) {
		forwordBodies.add(mkb);
	}

	public void clear() {
		bodies.clear();
		forwordBodies.clear();
		world.dispose();
		world = null;
	}

	public Body createBody(BodyDef def) {
		Body p = world.createBody(def);
		// Only bodies made here join the drawing list, and joints from createJoint are not
		// tracked.
		bodies.add(p);

		return p;
	}

	public Joint createJoint(JointDef def) {
		return world.createJoint(def);
	}

	/**
	 * Also drops the body from the drawing list and the back-and-forth list, so neither draw() nor
	 * step() touches a destroyed body.
	 */
	public void destroyBodySafely(Body body) {
		// Only the first equal entry in each list is removed.
		world.destroyBody(body);
		for (int i = 0; i < bodies.size(); i++) {
			if (bodies.get(i).equals(body)) {
				bodies.removeElementAt(i);
				break;
			}
		}
		for (int i = 0; i < forwordBodies.size(); i++) {
			if (((BackForwordBody) forwordBodies.get(i)).body.equals(body)) {
				forwordBodies.removeElementAt(i);
				break;
			}
		}
	}

	public void destroyJointSafely(Joint joint) {
		world.destroyJoint(joint);
	}

	public void draw(Graphics g) {
		for (Iterator iter = bodies.iterator(); iter.hasNext();) {
			Body b = (Body) iter.next();
			b.getTransform();
			// A fixture is drawn only if its user data is a PhyTextureRegion or a Playerr, and
			// that object's own user data must be a ShapeInBody, whose zoom sets the scale.
			int cot = b.getFixtureList().size;
			Array<Fixture> fxs = b.getFixtureList();
			for (int i = 0; i < cot; i++) {
				Fixture fx = (Fixture) fxs.get(i);
				Object uo = fx.getUserData();
				if (uo instanceof PhyTextureRegion) {
					PhyTextureRegion ptr = (PhyTextureRegion) uo;
					ShapeInBody not = (ShapeInBody) ptr.getUserData();

					// 57.295776 converts radians to degrees, and the sign is negated to match the
					// y flip applied to the position below.
					ptr.setRotation(-b.getAngle() * 57.295776F);
					ptr.setScale(not.zoomX, not.zoomY);
					Vector2 v = b.getPosition().scl(32.0F);
					// Box2D units times 32 give pixels, y is mirrored against the screen height,
					// and the region is centred on the body.
					ptr.setPosition(v.x - ptr.getRegionWidth() / 2, Global.scrHeight - v.y - ptr.getRegionHeight() / 2);

					ptr.draw(g);
				} else if (uo instanceof Playerr) {
					Playerr ptr = (Playerr) uo;

					ptr.playAction();
					ShapeInBody not = (ShapeInBody) ptr.getUserData();

					ptr.setScale(not.zoomX, not.zoomY);
					ptr.setRotate(-b.getAngle() * 57.295776F);

					Vector2 v = b.getPosition().scl(32.0F);
					ptr.paint(g, v.x, v.y);
				}
			}
		}
	}

	public Vector getMoveKinematicBodies() {
		return forwordBodies;
	}

	public void init() {
		// With auto clear forces on, forces added through applyForce are dropped after every
		// world.step call, so when step() splits a frame into substeps an applied force acts only
		// in the first one.
		world = new World(gravity, doSleep);
		world.setWarmStarting(true);
		world.setAutoClearForces(true);
	}

	public void setBodies(Vector bodies) {
		this.bodies = bodies;
	}

	public void setEnableMaxTimeStep(boolean enableMaxTimeStep) {
		this.enableMaxTimeStep = enableMaxTimeStep;
	}

	public void setEnableWorldRate(boolean enableRate) {
		this.enableRate = enableRate;
	}

	public void setPositionIterations(int positionIterations) {
		this.positionIterations = positionIterations;
	}

	public void setStepsInStep(int steps, float min) {
		this.stepsInSteps = steps;
		this.minStep = min;
	}

	public void setTimeMaxStep(float step) {
		this.maxTimeStep = step;
		this.enableMaxTimeStep = true;
	}

	public void setVelocityIterations(int velocityIterations) {
		this.velocityIterations = velocityIterations;
	}

	public void setWorldRate(float rate) {
		this.rate = rate;
		this.enableRate = true;
	}

	public void step(float timeStep) {
		if (enableRate) {
			timeStep *= rate;
		}
		if (enableMaxTimeStep) {
			if (timeStep > maxTimeStep) {
				timeStep = maxTimeStep;
			}
		}
		// For example, timeStep 1/60 with rate 0.5 becomes 1/120, and with four substeps and a
		// smaller minStep the world steps four times by 1/480. If stepsInSteps is below 1 and
		// timeStep is at least minStep, no world step runs.
		if (stepsInSteps == 1 || timeStep < minStep) {
			world.step(timeStep, velocityIterations, positionIterations);
		} else {
			if (stepsInSteps > 1) {
				float first_step = timeStep / stepsInSteps;
				for (int i = 0; i < stepsInSteps; i++) {
					world.step(first_step, velocityIterations, positionIterations);
				}
			}
		}
		for (int i = 0; i < forwordBodies.size(); i++) {
			BackForwordBody mkb = (BackForwordBody) forwordBodies.get(i);
			mkb.move();
		}
	}
}
