/*
 * Camera that pans in a straight line from startPt to endPt across its frame range; read takes the
 * two points after the shared camera fields.
 */
package com.brivavan.engine.trailer;

import com.brivavan.engine.util.Point;

import java.io.DataInputStream;
import java.io.IOException;

public class TrailerCamera extends Camera {

	public Point startPt;
	public Point endPt;

	public TrailerCamera() {
	}

	public TrailerCamera(Point startloc, Point endloc, int start, int end, int width, int height, byte fps, byte endFps) {
		super(start, end, fps, endFps);
		this.startPt = startloc;
		this.endPt = endloc;
		this.width = width;
		this.height = height;
		type = TRAILER;

	}

	@Override
	public Point getLoc(int frame) {
		int disx = endPt.x - startPt.x;
		int disy = endPt.y - startPt.y;
		// Dividing by end - start + 1 leaves the last frame one step short of endPt: with start 0,
		// end 9, startPt.x 0 and endPt.x 100, frame 9 gives x 90.
		int zDis = end - start + 1;
		int dis = frame - start;
		return new Point(startPt.x + disx * dis / zDis, startPt.y + disy * dis / zDis);
	}

	@Override
	public void read(DataInputStream dis, Movie movie) throws IOException {
		super.read(dis, movie);
		startPt = new Point(dis.readShort(), dis.readShort());
		endPt = new Point(dis.readShort(), dis.readShort());
	}

}
