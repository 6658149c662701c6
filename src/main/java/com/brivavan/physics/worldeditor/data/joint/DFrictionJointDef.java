/*
 * Friction joint record: two body indices and one anchor in joint1, with maxForce and maxTorque
 * appended after the base fields when saved, and read back in that same order.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DFrictionJointDef extends DJointDef {
	public float maxForce = 0.0f, maxTorque = 0.0f;

	public DFrictionJointDef() {
		type = FrictionJoint;
	}

	@Override
	public void read(DataInputStream dis) throws IOException {
		super.read(dis);
		maxForce = dis.readFloat();
		maxTorque = dis.readFloat();
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		super.write(dos);
		dos.writeFloat(maxForce);
		dos.writeFloat(maxTorque);
	}

	/**
	 * joint2 to joint4 keep whatever vectors they already held.
	 */
	public void initialize(int indexA, int indexB, Vector2 anchor) {
		super.bodyAId = indexA;
		super.bodyBId = indexB;
		super.joint1 = anchor;
	}
}
