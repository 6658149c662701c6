/*
 * Holds the editable description of one particle initializer as a type index and six generic float
 * slots. For each type, PROPERTY_NAMES gives the label the editor shows for each slot. read and
 * write move an int followed by the six floats in a fixed order. getInitializer maps the type to a
 * concrete initializer, passing only the slots that type uses.
 */
package com.brivavan.editor.particleeditor.data;

import com.brivavan.particle.initializer.AccelerationInitializer;
import com.brivavan.particle.initializer.AlphaInitializer;
import com.brivavan.particle.initializer.ColorInitializer;
import com.brivavan.particle.initializer.DCircleInitializer;
import com.brivavan.particle.initializer.DGradualColorInitializer;
import com.brivavan.particle.initializer.DInjectionInitializer;
import com.brivavan.particle.initializer.DRandomColorInitializer;
import com.brivavan.particle.initializer.GravityInitializer;
import com.brivavan.particle.initializer.IParticleInitializer;
import com.brivavan.particle.initializer.RotationInitializer;
import com.brivavan.particle.initializer.VelocityInitializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class InitializerDef extends PSTNode {
	public static final String[] TYPE_NAME = new String[] { "AccelerationInitializer", "AlphaInitializer",
			"ColorInitializer", "GravityInitializer", "RotationInitializer", "VelocityInitializer",
			"DCircleInitializer", "DGradualColorInitializer", "DInjectionInitializer", "DRandomColorInitializer", };
	/**
	 * Rows match TYPE_NAME by index; column 0 labels type and columns 1 to 6 label value0 to
	 * value5, with #NONE marking a slot the type ignores.
	 */
	public static final String[][] PROPERTY_NAMES = new String[][] {
			{ "Type", "MinAccelerationX", " MaxAccelerationX", " MinAccelerationY", " MaxAccelerationY", "#NONE",
					"#NONE" },
			{ "Type", "MinAlpha", " MaxAlpha", "#NONE", "#NONE", "#NONE", "#NONE" },
			{ "Type", "MinRed", " MaxRed", " MinGreen", " MaxGreen", " MinBlue", " MaxBlue" },
			{ "Type", "#NONE", "#NONE", "#NONE", "#NONE", "#NONE", "#NONE" },
			{ "Type", "MinRotation", " MaxRotation", "#NONE", "#NONE", "#NONE", "#NONE" },
			{ "Type", "MinVelocityX", " MaxVelocityX", " MinVelocityY", " MaxVelocityY", "#NONE", "#NONE" },
			{ "Type", "lineSpeed", " radiusSpeed", "#NONE", "#NONE", "#NONE", "#NONE" },
			{ "Type", "colorBegin", " colorEnd", "fromTime", "toTime", "#NONE", "#NONE" },
			{ "Type", "heading", " velocityMin", "velocityMax", "range", "#NONE", "#NONE" },
			{ "Type", "particleSum", "#NONE", "#NONE", "#NONE", "#NONE", "#NONE" }, };
	/**
	 * Index into TYPE_NAME and PROPERTY_NAMES; 0 to 9 are handled.
	 */
	public int type;
	/**
	 * value0 to value5 carry whatever the type's PROPERTY_NAMES row says, such as min/max pairs or
	 * colors.
	 */
	public float value0;
	public float value1;
	public float value2;
	public float value3;
	public float value4;
	public float value5;

	/**
	 * A type outside 0 to 9 falls through the switch and yields null.
	 */
	public static IParticleInitializer getInitializer(InitializerDef def) {
		IParticleInitializer initilizer = null;

		switch (def.type) {
		case 0:
			initilizer = new AccelerationInitializer(def.value0, def.value1, def.value2, def.value3);
			break;
		case 1:
			initilizer = new AlphaInitializer(def.value0, def.value1);
			break;
		case 2:
			initilizer = new ColorInitializer(def.value0, def.value1, def.value2, def.value3, def.value4, def.value5);
			break;
		case 3:
			// Takes no values, so all six slots are ignored for this type.
			initilizer = new GravityInitializer();
			break;
		case 4:
			initilizer = new RotationInitializer(def.value0, def.value1);
			break;
		case 5:
			initilizer = new VelocityInitializer(def.value0, def.value1, def.value2, def.value3);
			break;
		case 6:
			// The float slot is cast to int, which truncates toward zero, e.g. 2.9 becomes 2.
			initilizer = new DCircleInitializer(def.value0, (int) def.value1);
			break;
		case 7:

			// The colorBegin and colorEnd slots are stored as floats and cast back to int here.
			initilizer = new DGradualColorInitializer((int) def.value0, (int) def.value1, def.value2, def.value3);
			break;
		case 8:

			initilizer = new DInjectionInitializer(def.value0, def.value1, def.value2, def.value3);
			break;
		case 9:
			initilizer = new DRandomColorInitializer((int) def.value0);
			break;
		}

		return initilizer;
	}

	/**
	 * The field order must match write exactly, or every later value in the stream shifts.
	 */
	public void read(DataInputStream is) throws IOException {
		this.type = is.readInt();
		this.value0 = is.readFloat();
		this.value1 = is.readFloat();
		this.value2 = is.readFloat();
		this.value3 = is.readFloat();
		this.value4 = is.readFloat();
		this.value5 = is.readFloat();
	}

	@Override
	public String toString() {
		// Throws ArrayIndexOutOfBoundsException if type is outside 0 to 9.
		return TYPE_NAME[this.type];
	}

	/**
	 * Writes one int and six floats, 28 bytes per initializer.
	 */
	public void write(DataOutputStream os) throws IOException {
		os.writeInt(this.type);
		os.writeFloat(this.value0);
		os.writeFloat(this.value1);
		os.writeFloat(this.value2);
		os.writeFloat(this.value3);
		os.writeFloat(this.value4);
		os.writeFloat(this.value5);
	}
}
