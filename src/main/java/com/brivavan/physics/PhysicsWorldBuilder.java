/*
 * Turns editor data into Box2D bodies and joints inside a CatWorld. Each ShapeInBody becomes one
 * body through addPolygon or addRound. These methods pick the body type and collision filter from
 * physicsType, attach a sprite or texture region as user data, place the body and report it to the
 * tracer. Bodies are collected in shape order so the joint builders can look up each joint's two
 * bodies by index. Editor positions and sizes are divided by 32, and angles are turned from
 * degrees to radians.
 */
package com.brivavan.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.physics.worldeditor.data.BodyData;
import com.brivavan.physics.worldeditor.data.DataManager;
import com.brivavan.physics.worldeditor.data.ShapeData;
import com.brivavan.physics.worldeditor.data.ShapeInBody;
import com.brivavan.physics.worldeditor.data.joint.DJointDef;
import com.brivavan.physics.worldeditor.data.joint.DRevoluteJointDef;
import com.brivavan.physics.worldeditor.data.joint.DWeldJointDef;
import com.brivavan.physics.worldeditor.data.joint.DWheelJointDef;

import java.util.HashMap;
import java.util.Vector;

public class PhysicsWorldBuilder {
	/**
	 * Gets one callback for each body created and, from the buildWorld overloads, one when
	 * building finishes. It starts as NullObjectTracer, and setTracer replaces it.
	 */
	protected ObjectTracer tracer;
	private boolean buffed;
	/**
	 * Maps a ".spr" texture name to the Playerr that buffWorld loaded for it, so each name is
	 * loaded only once.
	 */
	private HashMap playerCache;

	public PhysicsWorldBuilder() {
		tracer = new NullObjectTracer(this);
		playerCache = new HashMap();
	}

	/**
	 * Adds a static box with corners (x, y) and (x+w, y+h) in editor units, divided by 32.
	 * Example: x=0, y=480, w=640, h=10 gives world corners (0, 15) and (20, 15.3125). Category 1
	 * and mask 1 make it collide with category-1 bodies whose mask includes 1.
	 */
	private static void addStaticBox(CatWorld world, float x, float y, float w, float h) {
		PolygonShape shape = new PolygonShape();
		shape.set(new Vector2[] { new Vector2(x, y).scl(0.03125f),
				new Vector2(x + w, y).scl(0.03125f),
				new Vector2(x + w, y + h).scl(0.03125f),
				new Vector2(x, y + h).scl(0.03125f) });
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.StaticBody;
		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.density = 0.5f;
		fdef.friction = 0.3f;
		fdef.filter.categoryBits = 1;
		fdef.filter.maskBits = 1;
		Body obj = world.createBody(def);
		obj.createFixture(fdef);
		// The fixture keeps its own copy of the shape, so the shape can be disposed once
		// createFixture returns.
		shape.dispose();
	}

	/**
	 * Creates Box2D joints for three joint types: 1 is revolute, 8 is weld and 11 is wheel, and
	 * any other type is skipped. bodyAId and bodyBId are indexes into vBodys, so vBodys must
	 * follow the order of data.shapes.
	 */
	private static void createJoints(CatWorld world, BodyData data, Vector vBodys) {
		for (int i = 0; i < data.joints.size(); i++) {
			DJointDef jdef = (DJointDef) data.joints.get(i);
			switch (jdef.type) {
			case 1: {
				DRevoluteJointDef djd = (DRevoluteJointDef) jdef;
				RevoluteJointDef jd = new RevoluteJointDef();
				jd.collideConnected = djd.collideConnected;
				Body bodyA = (Body) vBodys.get(djd.bodyAId);
				Body bodyB = (Body) vBodys.get(djd.bodyBId);
				// The anchor is body A's world center moved by joint1 divided by 32. For example,
				// joint1 (16, 0) puts the anchor half a world unit to the right of that center.
				Vector2 v = djd.joint1.cpy().scl(0.03125f);
				jd.initialize(bodyA, bodyB, bodyA.getWorldCenter().add(v));
				jd.collideConnected = djd.collideConnected;
				// Limits and motor settings are copied after initialize, which sets only the
				// bodies, the local anchors and the reference angle.
				jd.enableLimit = djd.enableLimit;
				jd.upperAngle = djd.upperAngle;
				jd.lowerAngle = djd.lowerAngle;
				jd.enableMotor = djd.enableMotor;
				jd.motorSpeed = djd.motorSpeed;
				jd.maxMotorTorque = djd.maxMotorTorque;
				world.createJoint(jd);
				break;
			}

			case 8: {
				DWeldJointDef djd = (DWeldJointDef) jdef;
				WeldJointDef jd = new WeldJointDef();
				jd.collideConnected = djd.collideConnected;
				Body bodyA = (Body) vBodys.get(djd.bodyAId);
				Body bodyB = (Body) vBodys.get(djd.bodyBId);
				Vector2 v = djd.joint1.cpy().scl(0.03125f);
				jd.initialize(bodyA, bodyB, bodyA.getWorldCenter().add(v));
				world.createJoint(jd);
				break;
			}

			case 11: {
				DWheelJointDef djd = (DWheelJointDef) jdef;
				WheelJointDef jd = new WheelJointDef();
				jd.collideConnected = djd.collideConnected;
				Body bodyA = (Body) vBodys.get(djd.bodyAId);
				Body bodyB = (Body) vBodys.get(djd.bodyBId);
				Vector2 v = djd.joint1.cpy().scl(0.03125f);
				// localAxisA is passed to initialize as the axis without scaling, while the anchor
				// is scaled like the others.
				jd.initialize(bodyA, bodyB, bodyA.getWorldCenter().cpy().add(v), djd.localAxisA);
				jd.collideConnected = djd.collideConnected;
				jd.frequencyHz = djd.frequencyHz;
				jd.dampingRatio = djd.dampingRatio;
				jd.enableMotor = djd.enableMotor;
				jd.motorSpeed = djd.motorSpeed;
				jd.maxMotorTorque = djd.maxMotorTorque;
				world.createJoint(jd);
				break;
			}
			}
		}

	}

	/**
	 * Builds joints the same way createJoints does, but it is public and overridable, and
	 * addToWorld uses it.
	 */
	public void addJoint(CatWorld world, BodyData data, Vector bodys) {
		for (int i = 0; i < data.joints.size(); i++) {
			DJointDef jdef = (DJointDef) data.joints.get(i);
			switch (jdef.type) {
			case 1: {
				DRevoluteJointDef djd = (DRevoluteJointDef) jdef;
				RevoluteJointDef jd = new RevoluteJointDef();
				jd.collideConnected = djd.collideConnected;
				Body bodyA = (Body) bodys.get(djd.bodyAId);
				Body bodyB = (Body) bodys.get(djd.bodyBId);
				Vector2 v = djd.joint1.cpy().scl(0.03125f);
				jd.initialize(bodyA, bodyB, bodyA.getWorldCenter().add(v));
				jd.collideConnected = djd.collideConnected;
				jd.enableLimit = djd.enableLimit;
				jd.upperAngle = djd.upperAngle;
				jd.lowerAngle = djd.lowerAngle;
				jd.enableMotor = djd.enableMotor;
				jd.motorSpeed = djd.motorSpeed;
				jd.maxMotorTorque = djd.maxMotorTorque;
				world.createJoint(jd);
				break;
			}

			case 8: {
				DWeldJointDef djd = (DWeldJointDef) jdef;
				WeldJointDef jd = new WeldJointDef();
				jd.collideConnected = djd.collideConnected;
				Body bodyA = (Body) bodys.get(djd.bodyAId);
				Body bodyB = (Body) bodys.get(djd.bodyBId);
				Vector2 v = djd.joint1.cpy().scl(0.03125f);
				jd.initialize(bodyA, bodyB, bodyA.getWorldCenter().add(v));
				world.createJoint(jd);
				break;
			}

			case 11: {
				DWheelJointDef djd = (DWheelJointDef) jdef;
				WheelJointDef jd = new WheelJointDef();
				jd.collideConnected = djd.collideConnected;
				Body bodyA = (Body) bodys.get(djd.bodyAId);
				Body bodyB = (Body) bodys.get(djd.bodyBId);
				Vector2 v = djd.joint1.cpy().scl(0.03125f);
				jd.initialize(bodyA, bodyB, bodyA.getWorldCenter().cpy().add(v), djd.localAxisA);
				jd.collideConnected = djd.collideConnected;
				jd.frequencyHz = djd.frequencyHz;
				jd.dampingRatio = djd.dampingRatio;
				jd.enableMotor = djd.enableMotor;
				jd.motorSpeed = djd.motorSpeed;
				jd.maxMotorTorque = djd.maxMotorTorque;
				world.createJoint(jd);
				break;
			}
			}
		}

	}

	/**
	 * Creates one polygon body for a shape placed in a body and returns it. The vertices come from
	 * sd, scaled by the shape's zoomX and zoomY.
	 */
	protected Body addPolygon(CatWorld world, ShapeInBody sInBody, ShapeData sd, float addx, float addy) {

		int filterGroup = 1;
		int filterMask = 1;
		Object userData = null;
		// For textureType 1, a new Playerr is loaded from the sprite root with ".spr" replaced by
		// ".bin". For type 0, the region prepared by buffWorld is wrapped. Any other type leaves
		// the user data null.
		if (sd.textureType == 1) {
			Playerr spr = new Playerr((new StringBuilder()).append(Sys.spriteRoot)
					.append(sd.textureName.replaceAll(".spr", ".bin")).toString(), true, true);
			spr.setAction(sd.textureOffX, -1);
			spr.setScale(sInBody.zoomX, sInBody.zoomY);
			// The sprite points back to its ShapeInBody, so code holding the user data can reach
			// the editor record.
			spr.setUserData(sInBody);
			userData = spr;
		} else if (sd.textureType == 0) {
			PhyTextureRegion tr = new PhyTextureRegion(sd.buffedTextureRegion);
			tr.setUserData(sInBody);
			userData = tr;
		}
		Vector2 vertices[] = sd.getVertices(sInBody.zoomX, sInBody.zoomY);
		PolygonShape shape = new PolygonShape();
		shape.set(vertices);
		BodyDef def = new BodyDef();
		// physicsType 0 and 5 give dynamic bodies, 1 and 3 give static bodies, and 2 and 4 give
		// kinematic bodies. An unlisted value keeps BodyDef's default type and category 1. Type 3
		// uses category 2 with mask 3. Box2D needs each fixture's mask to contain the other's
		// category, and 1 & 2 is 0, so type-3 bodies collide only with other type-3 bodies.
		switch (sInBody.physicsType) {
		case 0:
		case 5:
			def.type = BodyDef.BodyType.DynamicBody;
			filterGroup = 1;
			break;

		case 1:
			def.type = BodyDef.BodyType.StaticBody;
			filterGroup = 1;
			break;

		case 3:
			def.type = BodyDef.BodyType.StaticBody;
			filterGroup = 2;
			filterMask = 3;
			break;

		case 2:
		case 4:
			def.type = BodyDef.BodyType.KinematicBody;
			filterGroup = 1;
			break;
		}
		FixtureDef fdef = new FixtureDef();
		fdef.density = sd.density;
		fdef.restitution = sd.elasticity;
		fdef.friction = sd.friction;
		fdef.shape = shape;
		fdef.filter.categoryBits = (short) filterGroup;
		fdef.filter.maskBits = (short) filterMask;
		Body objBody = world.createBody(def);
		Fixture objFixture = objBody.createFixture(fdef);
		// The same object is set on both the fixture and the body, so contact handlers and code
		// walking the bodies find it either way.
		objFixture.setUserData(userData);
		objBody.setUserData(userData);
		// The position is the shape's x, y plus the offset, divided by 32, and the rotation is
		// degrees times pi/180. Example: x=64, addx=32 and rotateAngle 90 give a world x of 3 and
		// an angle of about 1.5708.
		objBody.setTransform(new Vector2(sInBody.x + addx, sInBody.y + addy).scl(0.03125f),
				sInBody.rotateAngle * 0.017453292F);
		// Velocities and dampings are taken as stored, without the division by 32.
		objBody.setLinearVelocity(new Vector2(sInBody.shapeLinearVelocityX, sInBody.shapeLinearVelocityY));
		objBody.setLinearDamping(sInBody.shapeLinearDamping);
		objBody.setAngularDamping(sInBody.shapeAngularDamping);
		objBody.setAngularVelocity(sInBody.shapeAngularVelocity);
		tracer.OnObjectAdded(objBody, sInBody);
		// Type-4 bodies are also handed to the world as a BackForwordBody built from x, y, toX,
		// toY and time, using the unscaled editor values.
		if (sInBody.physicsType == 4)
			world.addMoveKinematicBody(new BackForwordBody(objBody, sInBody.x, sInBody.y, sInBody.toX, sInBody.toY,
					sInBody.time));
		return objBody;
	}

	/**
	 * Follows the same steps as addPolygon, but builds a circle shape instead of a polygon.
	 */
	protected Body addRound(CatWorld world, ShapeInBody sInBody, ShapeData sd, float addx, float addy) {

		int filterGroup = 1;
		int filterMask = 1;
		Object userData = null;
		if (sd.textureType == 1) {
			Playerr spr = new Playerr((new StringBuilder()).append(Sys.spriteRoot)
					.append(sd.textureName.replaceAll(".spr", ".bin")).toString(), true, true);
			userData = spr;
			spr.setAction(sd.textureOffX, -1);
			spr.setScale(sInBody.zoomX, sInBody.zoomY);
			spr.setUserData(sInBody);
		} else if (sd.textureType == 0) {
			PhyTextureRegion tr = new PhyTextureRegion(sd.buffedTextureRegion);
			tr.setUserData(sInBody);
			userData = tr;
		}
		CircleShape shape = new CircleShape();
		// The radius is scaled by zoomX only. For example, radius 32 with zoomX 2 gives 2 world
		// units.
		shape.setRadius(sd.radius * sInBody.zoomX * 0.03125f);
		BodyDef def = new BodyDef();
		switch (sInBody.physicsType) {
		case 5:
		case 0:
			def.type = BodyDef.BodyType.DynamicBody;
			filterGroup = 1;
			break;

		case 1:
			def.type = BodyDef.BodyType.StaticBody;
			filterGroup = 1;
			break;

		case 3:
			def.type = BodyDef.BodyType.StaticBody;
			filterGroup = 2;
			filterMask = 3;
			break;

		case 2:
		case 4:
			def.type = BodyDef.BodyType.KinematicBody;
			filterGroup = 1;
			break;
		}
		FixtureDef fdef = new FixtureDef();
		fdef.density = sd.density;
		fdef.restitution = sd.elasticity;
		fdef.friction = sd.friction;
		fdef.shape = shape;
		fdef.filter.categoryBits = (short) filterGroup;
		fdef.filter.maskBits = (short) filterMask;
		Body objBody = world.createBody(def);
		Fixture objFixture = objBody.createFixture(fdef);
		objFixture.setUserData(userData);
		objBody.setUserData(userData);
		objBody.setTransform(new Vector2(sInBody.x + addx, sInBody.y + addy).scl(0.03125f),
				sInBody.rotateAngle * 0.017453292F);
		objBody.setLinearVelocity(new Vector2(sInBody.shapeLinearVelocityX, sInBody.shapeLinearVelocityY));
		objBody.setLinearDamping(sInBody.shapeLinearDamping);
		objBody.setAngularDamping(sInBody.shapeAngularDamping);
		objBody.setAngularVelocity(sInBody.shapeAngularVelocity);
		tracer.OnObjectAdded(objBody, sInBody);
		if (sInBody.physicsType == 4)
			world.addMoveKinematicBody(new BackForwordBody(objBody, sInBody.x, sInBody.y, sInBody.toX, sInBody.toY,
					sInBody.time));
		return objBody;

	}

	/**
	 * Adds every shape of data with positions shifted by addx, addy before scaling, then adds its
	 * joints, and returns the bodies in shape order. Unlike buildWorld, it calls neither setBodies
	 * nor OnObjectAddFinished.
	 */
	public Vector addToWorld(CatWorld world, BodyData data, float addx, float addy) {
		Vector vBodys = new Vector();
		for (int shapeIndex = 0; shapeIndex < data.shapes.size(); shapeIndex++) {
			ShapeInBody sInBody = (ShapeInBody) data.shapes.elementAt(shapeIndex);
			ShapeData sd = sInBody.shapeData;
			Body objBody = null;
			if (sd.shapeType == 1)
				objBody = addRound(world, sInBody, sd, addx, addy);
			else if (sd.shapeType == 0)
				objBody = addPolygon(world, sInBody, sd, addx, addy);
			// A shape of any other shapeType adds null, which keeps each body's index equal to its
			// shape's index for the joint lookups.
			vBodys.add(objBody);
		}

		addJoint(world, data, vBodys);
		return vBodys;
	}

	/**
	 * Prepares textures for every ShapeData in data. Each ".spr" name gets one cached Playerr, and
	 * a name already in playerCache is skipped. Other names load a texture and cut a region at
	 * textureOffX, textureOffY, sized textureWidth by textureHeight.
	 */
	public void buffWorld(DataManager data) {
		for (int i = 0; i < data.getShapes().getShapeCounts(); i++) {
			ShapeData sd = data.getShapes().getShapeData(i);
			if (sd.textureName.endsWith(".spr")) {
				if (playerCache.get(sd.textureName) == null) {
					String tmp = (new StringBuilder()).append(Sys.spriteRoot)
							.append(sd.textureName.replaceAll(".spr", ".bin")).toString();
					Playerr spr = new Playerr(tmp, true, true);
					playerCache.put(sd.textureName, spr);
				}
			} else {
				Gdx.app.debug("cat-engine", "buff world " + Sys.spriteRoot + sd.textureName);
				sd.buffedTexture = TextureManager.loadTexture((new StringBuilder()).append(Sys.spriteRoot)
						.append(sd.textureName).toString());
				sd.buffedTextureRegion = new TextureRegion(sd.buffedTexture, sd.textureOffX, sd.textureOffY,
						sd.textureWidth, sd.textureHeight);
			}
		}

		buffed = true;
	}

	/**
	 * Fills the given world from data without border walls, then records the bodies on the world
	 * and signals the tracer.
	 */
	public CatWorld buildWorld(CatWorld world, BodyData data, int mass) {
		Vector vBodys = new Vector();
		for (int shapeIndex = 0; shapeIndex < data.shapes.size(); shapeIndex++) {
			ShapeInBody sInBody = (ShapeInBody) data.shapes.elementAt(shapeIndex);
			ShapeData sd = sInBody.shapeData;
			Body objBody = null;
			if (sd.shapeType == 1)
				objBody = addRound(world, sInBody, sd, 0.0f, 0.0f);
			else if (sd.shapeType == 0)
				objBody = addPolygon(world, sInBody, sd, 0.0f, 0.0f);
			vBodys.add(objBody);
		}

		// Joints are created only after every body exists, since they look up their bodies in
		// vBodys.
		createJoints(world, data, vBodys);
		world.setBodies(vBodys);
		tracer.OnObjectAddFinished();
		return world;
	}

	public CatWorld buildWorld(BodyData data, CatWorld world, boolean addBorder) {
		// Four static walls, each 10 editor units thick, are placed just outside the rectangle
		// from (0, 0) to (worldWidth, worldHeight): above it, below it, left of it and right of
		// it.
		if (addBorder) {
			addStaticBox(world, 0.0f, data.worldHeight, data.worldWidth, 10f);
			addStaticBox(world, 0.0f, -10.0f, data.worldWidth, 10f);
			addStaticBox(world, -10f, 0.0f, 10f, data.worldHeight);
			addStaticBox(world, data.worldWidth, 0.0f, 10f, data.worldHeight);
		}
		Vector vBodys = new Vector();
		for (int shapeIndex = 0; shapeIndex < data.shapes.size(); shapeIndex++) {
			ShapeInBody sInBody = (ShapeInBody) data.shapes.elementAt(shapeIndex);
			ShapeData sd = sInBody.shapeData;
			if (sd.shapeType == 1)
				vBodys.add(addRound(world, sInBody, sd, 0.0f, 0.0f));
			else if (sd.shapeType == 0)
				vBodys.add(addPolygon(world, sInBody, sd, 0.0f, 0.0f));
		}

		createJoints(world, data, vBodys);
		world.setBodies(vBodys);
		tracer.OnObjectAddFinished();
		return world;
	}

	public CatWorld buildWorld(BodyData data, boolean addBorder) {
		// Builds into a new CatWorld created with CatWorld.gEarth and true.
		return buildWorld(data, new CatWorld(CatWorld.gEarth, true), addBorder);
	}

	public CatWorld buildWorld(String pwfData, int bodyIndex, boolean addBorder) {
		// Parses pwfData into a DataManager, then builds only the body set at bodyIndex.
		DataManager data = DataManager.createWorldData(pwfData);
		return buildWorld(data.getBodys().getBodyData(bodyIndex), addBorder);
	}

	/**
	 * The new tracer receives callbacks only for bodies created after this call.
	 */
	public void setTracer(ObjectTracer t) {
		tracer = t;
	}

}
