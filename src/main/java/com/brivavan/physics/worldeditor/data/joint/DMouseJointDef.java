/*
 * Mouse joint record with a target point in joint1 and three spring floats saved after the base
 * fields; frequencyHz and dampingRatio start at 5 and 0.7.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DMouseJointDef extends DJointDef {
	public float maxForce = 0.0f, frequencyHz = 5.0f, dampingRatio = 0.7f;

	public DMouseJointDef() {
		type = MouseJoint;
	}

	@Override
	public void read(DataInputStream dis) throws IOException {
		super.read(dis);
		maxForce = dis.readFloat();
		frequencyHz = dis.readFloat();
		dampingRatio = dis.readFloat();
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		super.write(dos);
		dos.writeFloat(maxForce);
		dos.writeFloat(frequencyHz);
		dos.writeFloat(dampingRatio);
	}
	/**
	 * Sets only joint1; bodyAId and bodyBId stay at -1 unless set elsewhere.
	 */
	public void initialize(Vector2 anchor){
		super.joint1 = anchor;
	}
}
