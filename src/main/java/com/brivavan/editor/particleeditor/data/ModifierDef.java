/*
 * Holds the editable description of one particle modifier as a type index and eight generic float
 * slots. For each type, PROPERTY_NAMES gives the label of each slot. read and write transfer an
 * int followed by the eight floats in a fixed order. getModifier builds the matching runtime
 * modifier, and only the position-change type also receives the emitter passed in.
 */
package com.brivavan.editor.particleeditor.data;

import com.brivavan.particle.emitter.BaseParticleEmitter;
import com.brivavan.particle.modifier.AlphaModifier;
import com.brivavan.particle.modifier.ColorModifier;
import com.brivavan.particle.modifier.DAttractorModifier;
import com.brivavan.particle.modifier.DColorChangeModifier;
import com.brivavan.particle.modifier.DPosChangeModifier;
import com.brivavan.particle.modifier.DRotationZModifier;
import com.brivavan.particle.modifier.ExpireModifier;
import com.brivavan.particle.modifier.IParticleModifier;
import com.brivavan.particle.modifier.RotationModifier;
import com.brivavan.particle.modifier.ScaleModifier;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ModifierDef extends PSTNode {
	public static final String[] TYPE_NAME = new String[] { "AlphaModifier", "ColorModifier", "ExpireModifier",
			"RotationModifier", "ScaleModifier", "DAttractorModifier", "DColorChangeModifier", "DPosChangeModifier",
			"DRotationZModifier", };

	/**
	 * Rows follow TYPE_NAME by index; column 0 is type and columns 1 to 8 label value0 to value7,
	 * with #NONE for unused slots.
	 */
	public static final String[][] PROPERTY_NAMES = new String[][] {
			{ "Type", "fromAlpha", "toAlpha", "fromTime", "toTime", "#NONE", "#NONE", "#NONE", "#NONE" },
			{ "Type", "fromRed", "toRed", "fromGreen", "toGreen", "fromBlue", "toBlue", "fromTime", "toTime" },
			{ "Type", "minLifeTime", "maxLifeTime", "#NONE", "#NONE", "#NONE", "#NONE", "#NONE", "#NONE" },
			{ "Type", "fromRotate", "toRotate", "fromTime", "toTime", "#NONE", "#NONE", "#NONE", "#NONE" },
			{ "Type", "pFromScaleX", "pToScaleX", "pFromScaleY", "pToScaleY", "fromTime", "toTime", "#NONE", "#NONE" },
			{ "Type", "x", "y", "radius", "acceleration", "fromTime", "toTime", "#NONE", "#NONE" },
			{ "Type", "hexColorBegin", "hexColorEnd", "fromTime", "toTime", "#NONE", "#NONE", "#NONE", "#NONE" },
			{ "Type", "centerX", "centerY", "radius", "fromTime", "toTime", "#NONE", "#NONE", "#NONE" },
			{ "Type", "fromRotation", "toRotation", "fromTime", "toTime", "#NONE", "#NONE", "#NONE", "#NONE" }, };
	/**
	 * Index into TYPE_NAME and PROPERTY_NAMES; 0 to 8 are handled by getModifier.
	 */
	public int type;
	public float value0;
	public float value1;
	public float value2;
	public float value3;
	public float value4;
	public float value5;
	public float value6;
	public float value7;

	/**
	 * emitter is used only for type 7 and may go unused otherwise; any type outside 0 to 8 returns
	 * null.
	 */
	public static IParticleModifier getModifier(BaseParticleEmitter emitter, ModifierDef def) {
		IParticleModifier modifier = null;

		switch (def.type) {
		case 0:
			modifier = new AlphaModifier(def.value0, def.value1, def.value2, def.value3);
			break;
		case 1:
			// The only type that consumes all eight slots: from/to pairs for red, green and blue,
			// then fromTime and toTime.
			modifier = new ColorModifier(def.value0, def.value1, def.value2, def.value3, def.value4, def.value5,
					def.value6, def.value7);
			break;
		case 2:
			// Only the two lifetime slots are read; the rest are ignored.
			modifier = new ExpireModifier(def.value0, def.value1);
			break;
		case 3:
			modifier = new RotationModifier(def.value0, def.value1, def.value2, def.value3);
			break;
		case 4:
			modifier = new ScaleModifier(def.value0, def.value1, def.value2, def.value3, def.value4, def.value5);
			break;
		case 5:
			modifier = new DAttractorModifier(def.value0, def.value1, def.value2, def.value3, def.value4, def.value5);
			break;
		case 6:
			// The hex color slots are kept as floats and truncated to int here.
			modifier = new DColorChangeModifier((int) def.value0, (int) def.value1, def.value2, def.value3);
			break;
		case 7:
			// Receives the emitter along with centerX, centerY, radius, fromTime and toTime.
			modifier = new DPosChangeModifier(emitter, def.value0, def.value1, def.value2, def.value3, def.value4);
			break;
		case 8:
			modifier = new DRotationZModifier(def.value0, def.value1, def.value2, def.value3);
			break;
		}

		return modifier;
	}

	/**
	 * Reads an int then eight floats; this order must stay identical to write for saved files to
	 * load.
	 */
	public void read(DataInputStream is) throws IOException {
		this.type = is.readInt();

		this.value0 = is.readFloat();
		this.value1 = is.readFloat();
		this.value2 = is.readFloat();
		this.value3 = is.readFloat();
		this.value4 = is.readFloat();
		this.value5 = is.readFloat();
		this.value6 = is.readFloat();
		this.value7 = is.readFloat();
	}

	@Override
	public String toString() {
		// Throws ArrayIndexOutOfBoundsException if type is outside 0 to 8.
		return TYPE_NAME[this.type];
	}

	/**
	 * Writes one int and eight floats, 36 bytes per modifier.
	 */
	public void write(DataOutputStream os) throws IOException {
		os.writeInt(this.type);

		os.writeFloat(this.value0);
		os.writeFloat(this.value1);
		os.writeFloat(this.value2);
		os.writeFloat(this.value3);
		os.writeFloat(this.value4);
		os.writeFloat(this.value5);
		os.writeFloat(this.value6);
		os.writeFloat(this.value7);
	}
}
