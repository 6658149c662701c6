/*
 * Wheel joint record: body indices and an anchor in joint1, with spring and motor settings
 * appended after the base fields in the stream.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DWheelJointDef extends DJointDef {

	public final Vector2 localAnchorA = new Vector2();
	public final Vector2 localAnchorB = new Vector2();
	public final Vector2 localAxisA = new Vector2(1.0f, 0.0f);
	public boolean enableMotor = false;
	public float maxMotorTorque = 0,motorSpeed=0,frequencyHz = 2.0f, dampingRatio = 0.7f;

	public DWheelJointDef() {
		type = WheelJoint;
	}

	/**
	 * Reads frequencyHz, dampingRatio, enableMotor, motorSpeed and maxMotorTorque, which is not
	 * the declaration order; write emits the same sequence, 17 bytes in all.
	 */
	@Override
	public void read(DataInputStream dis) throws IOException {
		super.read(dis);
		frequencyHz = dis.readFloat();
		dampingRatio = dis.readFloat();
		enableMotor= dis.readBoolean();
		motorSpeed = dis.readFloat();
		maxMotorTorque = dis.readFloat();
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		super.write(dos);
		dos.writeFloat(frequencyHz);
		dos.writeFloat(dampingRatio);
		dos.writeBoolean(enableMotor);
		dos.writeFloat(motorSpeed);
		dos.writeFloat(maxMotorTorque);
	}
	/**
	 * Sets the body ids and joint1; frequencyHz and dampingRatio keep their defaults of 2 and 0.7.
	 */
	public void initialize(int indexA,int indexB, Vector2 anchor){
		super.bodyAId =indexA;
		super.bodyBId =indexB;
		super.joint1  = anchor;
	}
}
