/*
 * Revolute joint record: one anchor in joint1 plus an angle limit and a motor, serialized after
 * the base fields.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DRevoluteJointDef extends DJointDef {
	public boolean enableLimit = false;
	public float lowerAngle = 0.0f, upperAngle = 0.0f;
	public boolean enableMotor = false;
	public float motorSpeed = 0.0f, maxMotorTorque = 0.0f;

	public DRevoluteJointDef() {
		type = RevoluteJoint;
	}

	/**
	 * Here motorSpeed comes before maxMotorTorque, the reverse of the force-then-speed order in
	 * the prismatic and line records; write must keep this same order.
	 */
	@Override
	public void read(DataInputStream dis) throws IOException {
		super.read(dis);
		enableLimit = dis.readBoolean();
		lowerAngle = dis.readFloat();
		upperAngle = dis.readFloat();
		enableMotor = dis.readBoolean();
		motorSpeed = dis.readFloat();
		maxMotorTorque = dis.readFloat();
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		super.write(dos);
		dos.writeBoolean(enableLimit);
		dos.writeFloat(lowerAngle);
		dos.writeFloat(upperAngle);
		dos.writeBoolean(enableMotor);
		dos.writeFloat(motorSpeed);
		dos.writeFloat(maxMotorTorque);
	}
	/**
	 * Only joint1 is set, so the other three anchors keep their prior values.
	 */
	public void initialize(int indexA,int indexB,  Vector2 anchor){
		super.bodyAId =indexA;
		super.bodyBId =indexB;
		super.joint1 = anchor; 
	}
}
