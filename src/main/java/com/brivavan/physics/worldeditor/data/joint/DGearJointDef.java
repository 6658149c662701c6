/*
 * Sets only the inherited type tag to GearJoint at construction.
 */
package com.brivavan.physics.worldeditor.data.joint;

/**
 * Gear joint record: only the base fields.
 */
public class DGearJointDef extends DJointDef {
	public DGearJointDef() {
		type = GearJoint;
	}
}
