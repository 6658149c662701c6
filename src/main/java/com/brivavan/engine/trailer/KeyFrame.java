/*
 * One point on a layer's path, with its position, action and frame number, read and written as
 * four 16-bit shorts in the same order.
 */
package com.brivavan.engine.trailer;

import com.brivavan.engine.util.Point;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class KeyFrame {
	public Point paths = new Point();

	public int actionId;
	public int frameId;

	public KeyFrame() {
	}

	public KeyFrame(Point p, int actionId, int frameId) {
		super();
		this.paths = p;
		this.actionId = actionId;
		this.frameId = frameId;
	}

	public void read(DataInputStream dis) throws IOException {
		paths.x = dis.readShort();
		paths.y = dis.readShort();
		actionId = dis.readShort();
		frameId = dis.readShort();
	}

	public void write(DataOutputStream dos) throws IOException {
		// writeShort keeps only the low 16 bits, so values outside the short range do not
		// round-trip.
		dos.writeShort(paths.x);
		dos.writeShort(paths.y);
		dos.writeShort(actionId);
		dos.writeShort(frameId);
	}

}
