/*
 * Prismatic joint record with the same stored layout as the line joint: anchor in joint1, axis in
 * joint2, then the limit and motor fields after the base data.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DPrismaticJointDef extends DJointDef {
	public boolean enableLimit = false;
	public float lowerTranslation = 0.0f, upperTranslation = 0.0f;
	public boolean enableMotor = false;
	public float maxMotorForce = 0.0f, motorSpeed = 0.0f;

	public DPrismaticJointDef() {
		type = PrismaticJoint;
	}

	/**
	 * Reads the limit flag, lower and upper translation, the motor flag, maxMotorForce and then
	 * motorSpeed: 2 booleans and 4 floats, or 18 bytes after the base 41.
	 */
	@Override
	public void read(DataInputStream dis) throws IOException {
		super.read(dis);
		enableLimit = dis.readBoolean();
		lowerTranslation = dis.readFloat();
		upperTranslation = dis.readFloat();
		enableMotor = dis.readBoolean();
		maxMotorForce = dis.readFloat();
		motorSpeed = dis.readFloat();
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		super.write(dos);
		dos.writeBoolean(enableLimit);
		dos.writeFloat(lowerTranslation);
		dos.writeFloat(upperTranslation);
		dos.writeBoolean(enableMotor);
		dos.writeFloat(maxMotorForce);
		dos.writeFloat(motorSpeed);
	}

	/**
	 * The caller's anchor and axis objects are kept, not copied.
	 */
	public void initialize(int indexA, int indexB,Vector2 anchor, Vector2 axis) {
		super.bodyAId =indexA;
		super.bodyBId =indexB;
		super.joint1 = anchor;
		super.joint2 = axis;
		
	}
}
