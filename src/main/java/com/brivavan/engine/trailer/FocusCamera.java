/*
 * Camera that follows one movie layer: its view centre for a frame is the position Layer.setLoc
 * interpolates for that layer.
 */
package com.brivavan.engine.trailer;

import com.brivavan.engine.util.Point;

import java.io.DataInputStream;
import java.io.IOException;

public class FocusCamera extends Camera {
	public Layer focusObj;
	public int focusObjId;

	public FocusCamera() {
	}

	public FocusCamera(int start, int end, Layer focusObj, int focusObjId, int width, int height, byte fps, byte endFps) {
		super(start, end, fps, endFps);
		this.focusObj = focusObj;
		this.focusObjId = focusObjId;
		this.width = width;
		this.height = height;
		type = FOCUS;
	}

	@Override
	public Point getLoc(int frame) {
		return focusObj.setLoc(frame);
	}

	@Override
	public void read(DataInputStream dis, Movie movie) throws IOException {
		super.read(dis, movie);
		focusObjId = dis.readByte();
		// The id read here indexes movie.layers, so the layers must already be read, as Movie.read
		// does before the cameras.
		this.focusObj = movie.layers[focusObjId];
	}

}
