/*
 * Line joint record: base fields plus a translation limit and a motor, with initialize putting the
 * anchor in joint1 and the axis in joint2.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DLineJointDef extends DJointDef {
	public boolean enableLimit = false;
	public float lowerTranslation = 0.0f, upperTranslation = 0.0f;
	public boolean enableMotor = false;
	public float maxMotorForce = 0.0f, motorSpeed = 0.0f;

	public DLineJointDef() {
		type = LineJoint;
	}

	/**
	 * The order here must match write exactly: limit flag, lower, upper, motor flag, max force,
	 * speed; swapping two would shift every later value in the stream.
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
	 * Keeps references to anchor and axis rather than copying them.
	 */
	public void initialize(int indexA,int indexB,Vector2 anchor,Vector2 axis){
		super.bodyAId =indexA;
		super.bodyBId =indexB;
		super.joint1 = anchor;
		super.joint2 = axis;
	}
}
