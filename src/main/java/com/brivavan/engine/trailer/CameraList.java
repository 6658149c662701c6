/*
 * Holds a scene's cameras in file order and uses, for each frame, the first camera whose range
 * contains it. paint sets the global frame rate from that camera and clips drawing to a centred
 * window of the camera's size. It then draws either the map or the movie's layers, offset by the
 * window's top-left corner. read must run first, because it sets cameras, movie and map.
 */
package com.brivavan.engine.trailer;

import com.brivavan.engine.Global;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Point;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public class CameraList {
	public Camera[] cameras;

	private Movie movie;
	private PMap map;

	public Point getCorner(int frame) {
		Camera d = getCurrCamera(frame);
		Point p = null;
		if (d != null) {
			p = d.getLoc(frame);
			// Moves the camera centre left and up by half the view: width 50 on a 240-pixel screen
			// gives 120, so x shifts by -60.
			p.translate(-(d.width * Global.scrWidth / 100) >> 1, -(d.height * Global.scrHeight / 100) >> 1);
		}
		return p;
	}

	public Camera getCurrCamera(int frame) {
		Camera d = null;
		// When ranges overlap the earliest camera in the array wins; null means no camera covers
		// the frame.
		for (int i = 0; i < cameras.length; i++) {
			d = cameras[i];
			if (d.inFrame(frame)) {
				return d;
			}
		}
		return null;
	}

	public Point getLoc(int f) {
		Camera d = getCurrCamera(f);
		return d == null ? null : d.getLoc(f);
	}

	public void paint(Graphics g, int currFrameid) {
		Camera d = getCurrCamera(currFrameid);
		if (d != null) {
			Global.setFps(d.getFps(currFrameid));
			int width = d.width * Global.scrWidth / 100;
			int height = d.height * Global.scrHeight / 100;
			Point p = d.getLoc(currFrameid);
			if (p != null) {
				p.translate(-width >> 1, -height >> 1);
				// Shift binds looser than minus, so this is (scrWidth - width) >> 1, which centres
				// the clip on screen.
				g.setClip(Global.scrWidth - width >> 1, Global.scrHeight - height >> 1, width, height);
				if (movie.mode == Movie.WITH_MAP) {
					map.sortAllSpr();
					map.needSortBottomSpr = true;
					map.needSortTopSpr = true;
					map.setMapOffset(p.x, p.y);
					map.paint(g, 0.0F, 0.0F, false);
				} else {
					movie.drawLayer(g, p.x, p.y);
				}
			}
		}
	}

	public void read(DataInputStream dis, Movie movie) throws IOException {
		this.movie = movie;
		this.map = movie.map;
		byte len = dis.readByte();
		cameras = new Camera[len];
		for (int i = 0; i < len; i++) {
			Camera c = null;
			byte type = dis.readByte();
			if (type == Camera.TRAILER) {
				c = new TrailerCamera();
				c.read(dis, movie);
			} else {
				c = new FocusCamera();
				c.read(dis, movie);
			}
			cameras[i] = c;
		}
	}

	public void release() {
		for (int i = 0; i < cameras.length; i++) {
			cameras[i] = null;
		}
		cameras = null;
	}

}
