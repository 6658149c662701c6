/*
 * A map tile that plays frames in the sequence given by frameOrder, drawing the selected frame
 * with the tile's rotation.
 */
package com.brivavan.engine.map.perspective;

import com.brivavan.engine.util.Painter;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

public class AnimatedTile extends MapTile {

	private Image[] frames;
	private int[] frameOrder;
	private int frameIndex;

	public AnimatedTile(Image[] frames, int[] frameOrder) {
		this.frames = frames;
		this.frameOrder = frameOrder;
	}

	public void drawCell(Graphics g, int x, int y) {
		// The index advances on every drawCell call, so one instance drawn in several cells steps
		// once per cell.
		frameIndex++;
		frameIndex = frameIndex % frameOrder.length;
		Image frame = frames[frameOrder[frameIndex]];
		Painter.drawRegion(g, frame, x, y, 0, 0, frame.getWidth(), frame.getHeight(), rotate);
	}

}
