/*
 * Static drawing helpers over the Graphics wrapper. Outlined text is made by drawing the glyph or
 * string eight times at one-pixel offsets in the outline colour, then once on top in the fill
 * colour. The part-image draws clip to a rectangle and restore the caller's clip afterwards, and
 * the remaining methods forward to Graphics with a fixed or given anchor.
 */
package com.brivavan.engine.util;

import com.badlogic.gdx.graphics.Color;
import com.brivavan.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

/** 绘制函数类 */
public final class Painter {

	/** 绘制一个描边的字体在指定的坐标 */
	public static void drawChar(Graphics g, char c, int x, int y, int anchor, int color1, int color2) {
		// color1 is the outline and color2 the fill; the fill must come last so it covers the
		// centre of the eight offset copies, and the current colour is left at color2.
		g.setColor2D(color1);
		g.drawChar(c, x - 1, y - 1, anchor);
		g.drawChar(c, x, y - 1, anchor);
		g.drawChar(c, x + 1, y - 1, anchor);
		g.drawChar(c, x - 1, y, anchor);
		g.drawChar(c, x + 1, y, anchor);
		g.drawChar(c, x - 1, y + 1, anchor);
		g.drawChar(c, x, y + 1, anchor);
		g.drawChar(c, x + 1, y + 1, anchor);
		g.setColor2D(color2);
		g.drawChar(c, x, y, anchor);
	}

	/**
	 * Shows the part of img starting at (dx, dy) in a width by height window at (x, y): shifting
	 * the image by -dx, -dy puts that part under the clip, e.g. dx 32 draws the image at x - 32 so
	 * its column 32 lands at x.
	 */
	public static void drawPartImg(Graphics g, Image img, int x, int y, int dx, int dy, int width, int height) {
		int x1 = g.getClipX();
		int y1 = g.getClipY();
		int w1 = g.getClipWidth();
		int h1 = g.getClipHeight();

		g.setClip(x, y, width, height);
		g.drawImage(img, x - dx, y - dy, 0);
		g.setClip(x1, y1, w1, h1);
	}

	public static void drawPartImg(Graphics g, Image img, int x, int y, int dx, int dy, int width, int height, int anchor) {
		int x1 = g.getClipX();
		int y1 = g.getClipY();
		int w1 = g.getClipWidth();
		int h1 = g.getClipHeight();
		g.setClip(x, y, width, height);
		// Here dx and dy are absolute draw coordinates with the given anchor, not an offset into
		// the image, so the caller must place the image so the wanted part falls inside the clip.
		g.drawImage(img, dx, dy, anchor);
		g.setClip(x1, y1, w1, h1);
	}

	public static void drawRegion(Graphics g, int id, Image img, int x, int y, int imgx, int imgy, int width, int height, int trans) {
		g.drawRegion(img, imgx, imgy, width, height, trans, x, y, Graphics.LEFT | Graphics.TOP);
	}

	public static void drawRegion(Graphics g, Image img, float x, float y, float imgx, float imgy, int width, int height, int trans) {
		g.drawRegion(img, imgx, imgy, width, height, trans, x, y, Graphics.LEFT | Graphics.TOP);
	}

	public static void drawRegion(Graphics g, Image img, int x, int y, int anchor, int imgx, int imgy, int width, int height, int trans) {
		g.drawRegion(img, imgx, imgy, width, height, trans, x, y, anchor);
	}

	public static void drawString(Graphics g, String str, float x, float y, int anchor) {
		g.drawString(str, x, y, anchor);
	}

	public static void drawString(Graphics g, String str, float x, float y, int anchor, int color) {
		g.setColor2D(color);
		g.drawString(str, x, y, anchor);
	}

	/**
	 * The current colour is left at color2 after returning.
	 */
	public static void drawString(Graphics g, String str, float x, float y, int anchor, int color1, int color2) {
		g.setColor2D(color1);
		g.drawString(str, x - 1, y - 1, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x + 1, y - 1, anchor);
		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x - 1, y + 1, anchor);
		g.drawString(str, x, y + 1, anchor);
		g.drawString(str, x + 1, y + 1, anchor);
		g.setColor2D(color2);
		g.drawString(str, x, y, anchor);
	}

	public static void drawString(Graphics g, String str, float x, float y, int anchor, int color1, int color2, float alpha) {
		// Only the RGB bytes of each colour are used, the given alpha applies to outline and fill
		// alike, and the graphics colour stays at color2 afterwards.
		g.setColor((color1 >> 16 & 0xff) / 255f, (color1 >> 8 & 0xff) / 255f, (color1 >> 0 & 0xff) / 255f, alpha);
		g.drawString(str, x - 1, y - 1, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x + 1, y - 1, anchor);
		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x - 1, y + 1, anchor);
		g.drawString(str, x, y + 1, anchor);
		g.drawString(str, x + 1, y + 1, anchor);
		g.setColor((color2 >> 16 & 0xff) / 255f, (color2 >> 8 & 0xff) / 255f, (color2 >> 0 & 0xff) / 255f, alpha);
		g.drawString(str, x, y, anchor);
	}

	public static void drawWrapString(Graphics g, String str, float x, float y, float targetWidth,
			HAlignment halign, Color color) {
		g.drawWrapString(str, x, y, targetWidth, halign, color);
	}
}
