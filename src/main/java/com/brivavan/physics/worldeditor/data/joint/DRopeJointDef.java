/*
 * Rope joint record with one anchor in joint1 and a maxLength float stored after the base fields,
 * giving 45 bytes for read to consume after the type.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DRopeJointDef extends DJointDef {
	public float maxLength = 0.0f;

	public DRopeJointDef() {
		type = RopeJoint;
	}

	@Override
	public void read(DataInputStream dis) throws IOException {
		super.read(dis);
		maxLength = dis.readFloat();
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		super.write(dos);
		dos.writeFloat(maxLength);
	}
	/**
	 * Keeps the caller's anchor object as joint1.
	 */
	public void initialize(int indexA,int indexB,Vector2 anchor){
		super.bodyAId =indexA;
		super.bodyBId =indexB;
		super.joint1 = anchor;
	}
}
