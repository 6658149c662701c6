/*
 * Holds a distance joint's two body indices, two anchor points and its spring settings, extending
 * the shared joint record with two floats that follow the base fields in the binary stream.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DDistanceJointDef extends DJointDef {
	public float frequencyHz = 0.0f;
	public float dampingRatio = 0.0f;

	public DDistanceJointDef() {
		type = DistanceJoint;
	}

	@Override
	public void read(DataInputStream dis) throws IOException {
		super.read(dis);
		frequencyHz = dis.readFloat();
		dampingRatio = dis.readFloat();
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		super.write(dos);
		dos.writeFloat(frequencyHz);
		dos.writeFloat(dampingRatio);
	}

	/**
	 * Stores the caller's v1 and v2 objects themselves as joint1 and joint2, not copies, so later
	 * edits to those vectors show up here.
	 */
	public void initialize(int indexA, int indexB, Vector2 v1, Vector2 v2) {
		super.bodyAId = indexA;
		super.bodyBId = indexB;
		super.joint1 = v1;
		super.joint2 = v2;

	}

}
