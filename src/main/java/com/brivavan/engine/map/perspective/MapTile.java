/*
 * A map cell that draws a tileWH-square region of its image with its rotation. Without an image,
 * it fills that square with its colour. The no-argument constructor sets the tile number to -1.
 */
package com.brivavan.engine.map.perspective;

import com.brivavan.engine.util.Painter;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

public class MapTile {

	public int	   no;
	public Image	img;
	public byte		rotate;
	private int color;

	public MapTile() {
		no = -1;
	}

	public MapTile(Image img, int no) {
		this.img = img;
		this.no = no;
	}

	public void drawCell(Graphics g, float x, float y) {
		if (img != null) {
			Painter.drawRegion(g, img, x, y, 0, 0, PMap.tileWH, PMap.tileWH, rotate);
		}
		else {
			g.setColor2D(color);
			g.fillRect(x, y, PMap.tileWH, PMap.tileWH);
		}
	}

	public void setColor2D(int color2d) {
		this.color = color2d;
	}

	public void setRotate(byte rotate) {
		this.rotate = rotate;
	}
}
