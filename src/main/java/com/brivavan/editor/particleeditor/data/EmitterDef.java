/*
 * Holds the editable description of one particle emitter: an integer type index plus position,
 * size and rotation floats. TYPE_NAME and PROPERTY_NAMES are indexed by type to label the node and
 * its fields. write and read use the same fixed field order, and getEmitter turns a definition
 * into a runtime emitter.
 */
package com.brivavan.editor.particleeditor.data;

import com.brivavan.particle.emitter.BaseParticleEmitter;
import com.brivavan.particle.emitter.CircleOutlineParticleEmitter;
import com.brivavan.particle.emitter.CircleParticleEmitter;
import com.brivavan.particle.emitter.IParticleEmitter;
import com.brivavan.particle.emitter.PointParticleEmitter;
import com.brivavan.particle.emitter.RectangleOutlineParticleEmitter;
import com.brivavan.particle.emitter.RectangleParticleEmitter;
import com.brivavan.particle.emitter.RotateRectangleOutlineParticleEmitter;
import com.brivavan.particle.emitter.RotateRectangleParticleEmitter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EmitterDef extends PSTNode {
	public static final String[] TYPE_NAME = new String[] { "CircleOutlineParticleEmitter", "CircleParticleEmitter",
			"PointParticleEmitter", "RectangleOutlineParticleEmitter", "RectangleParticleEmitter" };
	/**
	 * One row per type; the columns follow the order type, x, y, width, height, rotate, and the
	 * point row shows #NONE where width and height are not used.
	 */
	public static final String[][] PROPERTY_NAMES = new String[][] {
			{ "type", "CenterX", "CenterY", "RadiusX", "RadiusY", "Rotate" },
			{ "type", "CenterX", "CenterY", "RadiusX", "RadiusY", "Rotate" },
			{ "type", "X", "Y", "#NONE", "#NONE", "Rotate" }, { "type", "X", "Y", "Width", "Height", "Rotate" },
			{ "type", "X", "Y", "Width", "Height", "Rotate" }, };
	public static final Class[] TYPE_CLS = new Class[] { CircleOutlineParticleEmitter.class,
			CircleParticleEmitter.class, PointParticleEmitter.class, RectangleOutlineParticleEmitter.class,
			RectangleParticleEmitter.class, };
	/**
	 * Starts as 2, the point emitter.
	 */
	public int type = 2;
	public float x;
	public float y;
	public float width;
	public float height;
	public float rotate;

	/**
	 * Chooses a constructor by type; a type outside 0 to 4 leaves the result null. rotate is
	 * passed to none of them, and the circle outline uses width as its only size.
	 */
	public static IParticleEmitter getEmitter(EmitterDef def) {
		BaseParticleEmitter emitter = null;

		switch (def.type) {
		case 0:
			emitter = new CircleOutlineParticleEmitter(def.x, def.y, def.width);
			break;
		case 1:
			emitter = new CircleParticleEmitter(def.x, def.y, def.width, def.height);
			break;
		case 2:
			emitter = new PointParticleEmitter(def.x, def.y);
			break;
		case 3:
			emitter = new RotateRectangleOutlineParticleEmitter(def.x, def.y, def.width, def.height);
			break;
		case 4:
			emitter = new RotateRectangleParticleEmitter(def.x, def.y, def.width, def.height);
			break;
		}

		return emitter;
	}

	/**
	 * Reads an int and then five floats, in the same order that write uses.
	 */
	public void read(DataInputStream is) throws IOException {
		this.type = is.readInt();
		this.x = is.readFloat();
		this.y = is.readFloat();
		this.width = is.readFloat();
		this.height = is.readFloat();
		this.rotate = is.readFloat();
	}

	/**
	 * When discardPosition is true, x and y are still read so the stream stays aligned for width,
	 * height and rotate, and are then reset to 0.
	 */
	public void read(DataInputStream is, boolean discardPosition) throws IOException {
		this.type = is.readInt();
		if (discardPosition) {
			this.x = is.readFloat();
			this.y = is.readFloat();
			this.x = 0;
			this.y = 0;
		} else {
			this.x = is.readFloat();
			this.y = is.readFloat();
		}
		this.width = is.readFloat();
		this.height = is.readFloat();
		this.rotate = is.readFloat();
	}

	/**
	 * Circle types keep the center in x and y; other types treat x and y as the top-left corner,
	 * e.g. center 100 with width 40 gives x = 80.
	 */
	public void setCenter(int cx, int cy) {
		if (this.type == 0 || this.type == 1) {
			this.x = cx;
			this.y = cy;
			return;
		}
		// e.g. center (100, 60) with width 40 and height 20 gives x = 80, y = 50.
		this.x = cx - this.width / 2.0f;
		this.y = cy - this.height / 2.0f;
	}

	@Override
	public String toString() {
		// Throws ArrayIndexOutOfBoundsException if type is outside 0 to 4.
		return TYPE_NAME[this.type];
	}

	/**
	 * Writes one int and five floats, 24 bytes in big-endian order as DataOutputStream defines.
	 */
	public void write(DataOutputStream os) throws IOException {
		os.writeInt(this.type);
		os.writeFloat(this.x);
		os.writeFloat(this.y);
		os.writeFloat(this.width);
		os.writeFloat(this.height);
		os.writeFloat(this.rotate);
	}
}
