/*
 * Weld joint record with no fields of its own; it inherits read and write, so it saves only the
 * base data.
 */
package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;

public class DWeldJointDef extends DJointDef {
	public DWeldJointDef() {
		type = WeldJoint;
	}

	public void initialize(int indexA,int indexB, Vector2 anchor) {
		super.bodyAId =indexA;
		super.bodyBId =indexB;
		super.joint1 = anchor;
	}
}
