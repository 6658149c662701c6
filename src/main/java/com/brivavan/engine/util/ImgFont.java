/*
 * Draws text from a bitmap font sheet: a character's index in chrs selects a cell of fontWidth by
 * fontHeight in img, charsPerRow cells per row, and the clip is narrowed to that cell while the
 * whole image is drawn offset beneath it. Characters not in chrs, or every character when img is
 * null, fall back to the system font in red. Each draw saves the caller's clip first and restores
 * it at the end, and drawMsg reveals one more character per call through drawNum.
 */
package com.brivavan.engine.util;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.IOException;

/**
 * 位图字体类
 */
public class ImgFont {
	public int fontWidth, fontHeight;

	private int charsPerRow;
	public Image img;
	public char[] chrs;

	public int drawNum;

	public ImgFont(char[] chrs, int fontWidth, int fontHeight, int charsPerRow, Image img) {
		this.chrs = chrs;
		this.fontWidth = fontWidth;
		this.fontHeight = fontHeight;
		this.charsPerRow = charsPerRow;
		this.img = img;
	}

	public ImgFont(char[] chrs, int fontWidth, int fontHeight, int charsPerRow, String path) {
		this.chrs = chrs;
		this.fontWidth = fontWidth;
		this.fontHeight = fontHeight;
		this.charsPerRow = charsPerRow;
		try {
			// A failed load is ignored and img stays null, so every character takes the red
			// fallback.
			img = Image.createImage(path);
		} catch (IOException e) {
		}
	}

	public void clear() {
		chrs = null;
		img = null;
	}

	public void drawChar(Graphics g, char c, int x, int y, int anchorX, int anchorY) {
		int x1 = g.getClipX();
		int y1 = g.getClipY();
		int w1 = g.getClipWidth();
		int h1 = g.getClipHeight();
		int dy = 0;
		// anchorX and anchorY are matched as exact values, unlike the bit mask of drawString, so
		// any other value leaves that axis at left or top.
		switch (anchorX) {
		case Graphics.HCENTER:
			x = x - fontWidth / 2;
			break;
		case Graphics.RIGHT:
			x = x - fontWidth;
			break;
		default:
			break;
		}
		switch (anchorY) {
		case Graphics.VCENTER:
			dy = fontHeight >> 1;
			y = y - dy;
			break;
		case Graphics.BASELINE:
		case Graphics.BOTTOM:
			dy = fontHeight;
			y = y - dy;
			break;
		default:
			break;
		}
		boolean draw = false;
		for (int k = 0; k < chrs.length; k++) {
			if (img != null && chrs[k] == c) {
				draw = true;
				g.setClip(x, y, fontWidth, fontHeight);
				// Index k maps to column k % charsPerRow and row k / charsPerRow; e.g. charsPerRow
				// 10, k 23 and 8x8 cells draw the sheet at x - 24, y - 16 so cell (3, 2) lands in
				// the clip.
				g.drawImage(img, x - (k % charsPerRow) * fontWidth, y - (k / charsPerRow) * fontHeight, Graphics.LEFT | Graphics.TOP);
				break;
			}
		}
		if (!draw) {
			g.setClip(x, y, fontWidth, fontHeight);
			g.setColor2D(0xff0000);
			g.drawChar(c, x, y, Graphics.LEFT | Graphics.TOP);
		}
		g.setClip(x1, y1, w1, h1);
	}

	public boolean drawMsg(Graphics g, String str, int x, int y, int width, int anchor) {
		// Each call raises drawNum, and drawing stops with false after drawNum characters; true
		// means the whole message fit within the count.
		String[] msg = Tool.cutString(fontWidth, str, width);
		drawNum++;
		g.setColor2D(0xffffffff);
		int ls = fontHeight;
		width = fontWidth;
		int n = 0;
		for (int i = 0; i < msg.length; i++) {
			int dx = x;

			for (int j = 0; j < msg[i].length(); j++) {
				char c = msg[i].charAt(j);
				drawChar(g, c, dx, y, Graphics.LEFT, Graphics.TOP);
				dx += width;
				n++;
				if (n == drawNum) {
					return false;
				}
			}
			y += ls;
		}
		return true;
	}

	public void drawString(Graphics g, String str, int x, int y, int anchor) {

		// Lower-casing here means upper-case entries in chrs never match, whereas drawChar
		// compares the character exactly as given.
		str = str.toLowerCase();
		int x1 = g.getClipX();
		int y1 = g.getClipY();
		int w1 = g.getClipWidth();
		int h1 = g.getClipHeight();

		char[] chars = str.toCharArray();
		int dy = 0;
		if ((anchor & Graphics.HCENTER) != 0) {
			// Centring uses the whole string width; e.g. 6 chars of width 8 move x left by 24.
			x = x - ((chars.length * fontWidth) / 2);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x = x - chars.length * fontWidth;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			dy = fontHeight >> 1;
			y -= dy;
		} else if ((anchor & Graphics.BOTTOM) != 0 || (anchor & Graphics.BASELINE) != 0) {
			dy = fontHeight;
			y -= dy;
		}
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			boolean draw = false;
			for (int k = 0; k < chrs.length; k++) {
				if (img != null && chrs[k] == c) {
					draw = true;
					g.setClip(fontWidth * i + x, y, fontWidth, fontHeight);
					g.drawImage(img, fontWidth * i + x - (k % charsPerRow) * fontWidth, y - (k / charsPerRow) * fontHeight, Graphics.LEFT | Graphics.TOP);
					break;
				}
			}
			if (!draw) {
				g.setClip(fontWidth * i + x, y, fontWidth, fontHeight);
				g.setColor2D(0xff0000);
				g.drawChar(c, fontWidth * i + x, y, Graphics.LEFT | Graphics.TOP);
			}
		}
		g.setClip(x1, y1, w1, h1);
	}
}
