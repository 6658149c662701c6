/*
 * Describes one camera segment of a scene: the frames it covers, a frame rate that ramps from fps
 * to endFps, and a view size. Subclasses supply the view centre for a frame, and read fills the
 * shared fields from the scene stream before a subclass reads its own.
 */
package com.brivavan.engine.trailer;

import com.brivavan.engine.util.Point;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class Camera {
	public static final byte TRAILER = 1;
	public static final byte FOCUS = 0;

	public static final byte NORMAL = 0;
	public static final byte SLOW = 1;
	public static final byte FAST = 2;
	/**
	 * The view size is a percentage of the screen, since CameraList multiplies it by
	 * Global.scrWidth or scrHeight and divides by 100, so 100 fills the screen.
	 */
	public int width = 100;
	public int height = 100;
	public int start;
	public int end;
	public byte fps;
	public byte endFps;

	public byte type;

	public Camera() {
		super();
	}

	public Camera(int start, int end, byte fps, byte endFps) {
		super();
		this.start = start;
		this.end = end;
		this.fps = fps;
		this.endFps = endFps;
	}

	public int getFps(int frame) {
		// Linear blend from fps at start to endFps at end, e.g. fps 10, endFps 30, start 0, end
		// 20, frame 5 gives 15; equal start and end gives fps.
		return end == start ? fps : fps + (endFps - fps) * (frame - start) / (end - start);
	}

	public abstract Point getLoc(int frame);

	/**
	 * Both ends are inclusive, unlike Layer.inFrame.
	 */
	public boolean inFrame(int frame) {
		return start <= frame && end >= frame;
	}

	public void read(DataInputStream dis, Movie movie) throws IOException {
		fps = dis.readByte();
		endFps = dis.readByte();
		start = dis.readShort();
		end = dis.readShort();
		width = dis.readShort();
		height = dis.readShort();
	}
}
