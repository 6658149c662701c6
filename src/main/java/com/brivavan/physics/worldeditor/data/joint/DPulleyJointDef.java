/*
 * Pulley joint record: two ground points in joint1 and joint2, two body anchors in joint3 and
 * joint4, and a ratio float written after the base fields.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DPulleyJointDef extends DJointDef {
	public float ratio = 1;

	public DPulleyJointDef() {
		type = PulleyJoint;
	}

	@Override
	public void read(DataInputStream dis) throws IOException {
		super.read(dis);
		ratio = dis.readFloat();
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		super.write(dos);
		dos.writeFloat(ratio);
	}

	/**
	 * Replaces all four anchor vectors with the caller's objects and sets the ratio, which
	 * otherwise defaults to 1.
	 */
	public void initialize(int indexA,int indexB, Vector2 ga, Vector2 gb,
			Vector2 anchor1, Vector2 anchor2, float ratio) {
		super.bodyAId =indexA;
		super.bodyBId =indexB;
		super.joint1 = ga;
		super.joint2 = gb;
		super.joint3 = anchor1;
		super.joint4 = anchor2;
		this.ratio = ratio;
	}
}
