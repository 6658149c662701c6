/*
 * An image layer drawn relative to the map view that scrolls by itself. read loads the image name,
 * start offset, per-axis delays and background flag. Each paint draws the layer, then moves its
 * offset for the next frame.
 */
package com.brivavan.engine.map.perspective;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 分层地图
 */
public class MapLayer {

	public PMap			map;
	public Image			layerImg;
	public String			layerName;
	public int				xDef;
	public int				yDef;
	public boolean isBg;
	public int				xDelay;
	public int				yDelay;
	public int				xDur;
	public int				yDur;

	public MapLayer(PMap map) {
		this.map = map;
	}

	public void clear() {
		if (layerImg != null) {
			layerImg.recycle();
			layerImg = null;
		}
	}

	public void paint(Graphics g) {
		int xStart = xDef - map.viewX;
		int yStart = yDef - map.viewY;
		// anchor 20: top-left
		g.drawImage(layerImg, xStart, yStart, 20);
		xDur++;
		yDur++;
		// The delay is the number of paint calls per one-pixel step, and its sign gives the
		// direction; for example, an xDelay of -3 moves xDef left every third paint, and 0 stops
		// movement.
		if (xDelay != 0 && xDur == Math.abs(xDelay)) {
			xDur = 0;
			if (xDelay > 0) {
				xDef++;
			}
			else {
				xDef--;
			}
		}
		if (yDelay != 0 && yDur == Math.abs(yDelay)) {
			yDur = 0;
			if (yDelay > 0) {
				yDef++;
			}
			else {
				yDef--;
			}
		}
		// Wraps around: a layer wholly past the left edge restarts at the map's right edge, and
		// one past the right edge restarts at 0; the same holds vertically.
		if (xDef + layerImg.getWidth() < 0) {
			xDef = map.mapRealWidth;
		}
		else if (xDef > map.mapRealWidth) {
			xDef = 0;
		}
		if (yDef + layerImg.getHeight() < 0) {
			yDef = map.mapRealHeight;
		}
		else if (yDef > map.mapRealHeight) {
			yDef = 0;
		}
	}

	public void read(DataInputStream stream) throws IOException {
		layerName = stream.readUTF();
		layerImg = Tool.getImage(Sys.imgRoot + layerName);
		xDef = stream.readShort();
		yDef = stream.readShort();
		xDelay = stream.readByte();
		yDelay = stream.readByte();
		isBg = stream.readBoolean();
	}
}
