/*
 * Saves a two-body world-editor file once for the class, then builds physics worlds from it.
 * saveWorld starts a DataManager from an in-memory stream that holds only the MIME string and an
 * empty count, adds three shapes, then two BodyData entries: 0 with ground, a falling box, a
 * shuttling box and a ball, and 1 with ground, ball, a bomb box, four joints and a rect. Both
 * tests read the saved file through the static file field. One builds entry 0, steps it for 180
 * frames with buoyancy on the ball and checks the resting box, the shuttle and the rising ball;
 * the other reads the file back, saves it again for a byte comparison and builds entry 1 to check
 * its joints.
 */
package com.brivavan.physics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef.JointType;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.utils.Array;
import com.brivavan.TestApp;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.physics.worldeditor.data.BodyData;
import com.brivavan.physics.worldeditor.data.DataManager;
import com.brivavan.physics.worldeditor.data.DataRect;
import com.brivavan.physics.worldeditor.data.ShapeData;
import com.brivavan.physics.worldeditor.data.ShapeInBody;
import com.brivavan.physics.worldeditor.data.joint.DPrismaticJointDef;
import com.brivavan.physics.worldeditor.data.joint.DRevoluteJointDef;
import com.brivavan.physics.worldeditor.data.joint.DWeldJointDef;
import com.brivavan.physics.worldeditor.data.joint.DWheelJointDef;

public class PhysicsWorldBuilderTest {
	/**
	 * A class rule, so the folder lasts through both tests that read the saved file.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	static File file;

	/** Saves an editor file: body 0 is a world to step, body 1 holds joints, a bomb and a rect. */
	@BeforeClass
	public static void saveWorld() throws IOException {
		TestApp.headless();
		CatFileReader.readLocation = CatFileReader.ABSOLUTE;
		CatFileReader.absoluteSuffix = "";
		ByteArrayOutputStream empty = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(empty);
		dos.writeUTF(DataManager.MIME);
		dos.writeLong(0); // no shapes, no bodies
		DataManager dm = DataManager.createWorldData(new DataInputStream(new ByteArrayInputStream(empty.toByteArray())));
		// Arguments are type, density, friction, elasticity, then x, y pairs; this ground is 320 x
		// 32 px around its origin.
		ShapeData ground = shape(dm, 0, 0, 0.6f, 0, -160, -16, 160, -16, 160, 16, -160, 16);
		ShapeData box = shape(dm, 0, 1.5f, 0.4f, 0.1f, -16, -16, 16, -16, 16, 16, -16, 16);
		// The ball gets no points, so of its geometry only the radius of 16 set in shape is filled
		// in.
		ShapeData ball = shape(dm, 1, 0.5f, 0.3f, 0);

		BodyData world = new BodyData(dm);
		world.worldWidth = 640;
		// Centred at y 400, so its top edge is at 400 - 16 = 384 px.
		world.shapes.add(place(ground, 320, 400, ShapeInBody.STATIC));
		world.shapes.add(place(box, 320, 200, ShapeInBody.DYNAMIC));
		// It goes from (100, 100) toward (200, 100) with time 1; the first test expects it to turn
		// near 200 and come back past 100.
		ShapeInBody shuttle = place(box, 100, 100, ShapeInBody.FORWARD);
		shuttle.toX = 200;
		shuttle.toY = 100;
		shuttle.time = 1;
		world.shapes.add(shuttle);
		world.shapes.add(place(ball, 550, 300, ShapeInBody.DYNAMIC));
		dm.getBodys().addBodyData(world);

		BodyData joints = new BodyData(dm);
		joints.shapes.add(place(ground, 320, 400, ShapeInBody.STATIC));
		joints.shapes.add(place(ball, 200, 300, ShapeInBody.DYNAMIC));
		ShapeInBody bomb = place(box, 260, 300, ShapeInBody.BOMB);
		// Power 3 is read back from the file in the second test.
		bomb.power = 3;
		joints.shapes.add(bomb);
		DRevoluteJointDef revolute = new DRevoluteJointDef();
		// The anchor is given in pixels relative to shape 0; with that ground at (320, 400) and 32
		// px per metre it comes to (10 - 120/32, 12.5 - 100/32) in metres.
		revolute.initialize(0, 1, new Vector2(-120, -100));
		DWeldJointDef weld = new DWeldJointDef();
		weld.initialize(1, 2, new Vector2(30, 0));
		DWheelJointDef wheel = new DWheelJointDef();
		wheel.initialize(0, 2, new Vector2(-60, -100));
		wheel.motorSpeed = 2;
		DPrismaticJointDef prismatic = new DPrismaticJointDef();
		// Axis (1, 0); the second test expects this joint to be left out of the built world.
		prismatic.initialize(0, 1, new Vector2(), new Vector2(1, 0));
		joints.joints.add(revolute);
		joints.joints.add(weld);
		joints.joints.add(wheel);
		joints.joints.add(prismatic);
		DataRect rect = new DataRect();
		rect.type = 1;
		rect.width = 32;
		joints.rects.add(rect);
		dm.getBodys().addBodyData(joints);

		file = tmp.newFile("world.pw");
		dm.save(file);
	}

	/**
	 * Appends a new shape def to dm, so shapes are numbered in call order. Points come from
	 * consecutive x, y pairs; an odd count reads past the end of xy and throws.
	 */
	static ShapeData shape(DataManager dm, int type, float density, float friction, float elasticity, float... xy) {
		ShapeData sd = dm.getShapes().addShapeData();
		sd.shapeType = (byte) type;
		sd.textureType = 2;
		sd.textureName = "";
		sd.density = density;
		sd.friction = friction;
		sd.elasticity = elasticity;
		sd.radius = 16;
		// Each shape is given radius 16 whatever its type.
		for (int i = 0; i < xy.length; i += 2)
			sd.shapePoints.add(new Vector2(xy[i], xy[i + 1]));
		return sd;
	}

	static ShapeInBody place(ShapeData sd, float x, float y, byte physicsType) {
		ShapeInBody s = new ShapeInBody(sd, x, y);
		s.physicsType = physicsType;
		return s;
	}

	@Test
	public void builtWorldFallsRestsShuttlesAndFloats() {
		// Builds body entry 0; beyond its four shapes the world holds four border bodies.
		CatWorld world = new PhysicsWorldBuilder().buildWorld(file.getPath(), 0, true);
		assertEquals("4 shapes and 4 border walls", 8, world.world.getBodyCount());
		// Indices follow the order the shapes were added: 0 ground, 1 box, 2 shuttle, 3 ball.
		Body box = (Body) world.bodies.get(1), shuttle = (Body) world.bodies.get(2), ball = (Body) world.bodies.get(3);
		Fixture f = box.getFixtureList().get(0);
		assertEquals(1.5f, f.getDensity(), 0);
		assertEquals(0.4f, f.getFriction(), 0);
		assertEquals(0.1f, f.getRestitution(), 0);

		Buoyancy buoyancy = new Buoyancy();
		Vector floating = new Vector();
		floating.add(ball);
		buoyancy.setBuoyancyBodies(floating);
		float ballY = ball.getPosition().y, maxX = 0, minX = 1000;
		// 180 steps of 1/60 s make three simulated seconds.
		for (int i = 0; i < 180; i++) {
			buoyancy.onUpdate(1);
			world.step(1 / 60f);
			// Positions are in metres, so multiplying by 32 gives pixels.
			float x = shuttle.getPosition().x * 32;
			maxX = Math.max(maxX, x);
			// minX is only tracked after the shuttle has passed 200, so it records how far back it
			// came on the return trip.
			if (maxX > 200)
				minX = Math.min(minX, x);
		}
		// the box lies on the ground's top (400 - 16 px), its centre 16 px above
		assertEquals(368 / 32f, box.getPosition().y, 0.05f);
		// A velocity near zero after three seconds shows the box has settled rather than still
		// falling.
		assertEquals(0, box.getLinearVelocity().len(), 0.01f);
		assertTrue("shuttle turns at 200 px: " + maxX, maxX > 200 && maxX < 205);
		assertTrue("shuttle comes back past 100 px: " + minX, minX < 100 && minX > 95);
		assertEquals("shuttle keeps its row", 100 / 32f, shuttle.getPosition().y, 0.001f);
		assertTrue("light body under water rises", ball.getPosition().y < ballY - 1);
		// a destroyed shuttle is no longer moved
		world.destroyBodySafely(shuttle);
		// Once the shuttle is destroyed, the world's list of moved kinematic bodies is empty.
		assertEquals(0, world.getMoveKinematicBodies().size());
	}

	@Test
	public void savedDataReadsBackTheSameAndBuildsItsJoints() throws IOException {
		// Read back from the path written in saveWorld.
		DataManager dm = DataManager.createWorldData(file.getPath());
		BodyData body = dm.getBody(1);
		assertEquals(4, body.joints.size());
		assertEquals(2f, ((DWheelJointDef) body.joints.get(2)).motorSpeed, 0);
		assertEquals(3f, ((ShapeInBody) body.shapes.get(2)).power, 0);
		assertEquals(32, (int) ((DataRect) body.rects.get(0)).width);
		File again = tmp.newFile();
		dm.save(again);
		// An equal second save shows that reading and writing the file keeps every field.
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(again.toPath()));

		// Builds body entry 1, the one with the joints.
		CatWorld world = new PhysicsWorldBuilder().buildWorld(file.getPath(), 1, false);
		Array<Joint> joints = new Array<Joint>();
		world.world.getJoints(joints);
		assertEquals("prismatic is not built", 3, joints.size);
		EnumSet<JointType> types = EnumSet.noneOf(JointType.class);
		for (Joint j : joints) {
			types.add(j.getType());
			// the anchor is bodyA's centre plus joint1 in pixels
			if (j.getType() == JointType.RevoluteJoint)
				assertTrue(j.getAnchorA().epsilonEquals(10 - 120 / 32f, 12.5f - 100 / 32f, 0.001f));
			else if (j.getType() == JointType.WheelJoint) {
				// The wheel anchor follows the same rule: (-60, -100) px from the ground at (10,
				// 12.5) m.
				assertTrue(j.getAnchorA().epsilonEquals(10 - 60 / 32f, 12.5f - 100 / 32f, 0.001f));
				// The local axis on body A comes out as (1, 0).
				assertTrue(((WheelJoint) j).getLocalAxisA().epsilonEquals(1, 0, 0.001f));
			}
		}
		// Only these three joint types appear, so the prismatic joint is the one missing from the
		// count of 3.
		assertEquals(EnumSet.of(JointType.RevoluteJoint, JointType.WeldJoint, JointType.WheelJoint), types);
	}
}
