/*
 * Renders text using the frames of a Playerr animation as glyphs: a character's index in chrAniStr
 * selects the animation frame to paint. Positions are first shifted by half the size of the
 * animation's first module and then adjusted by the anchor bits, while chrAniWidth and
 * chrAniHeight give the advance per glyph and per line. drawMsg reveals one more character per
 * call through the drawNum counter, and drawStringWithSplit wraps at a maximum width and can
 * switch colours inline.
 */
package com.brivavan.engine.util;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

/** 以动画做为字库的类 */
public class AniFont {
	/**
	 * Values for the splitType argument of drawStringWithSplit.
	 */
	public static int SPLIT_NONE = 0;
	public static int SPLIT_CHAR = 1;
	public static int SPLIT_WORD = 2;
	public Playerr ani;
	public float scale = 1f;
	public int realWidth, realHeight;
	public char[] chrAniStr;
	public int chrAniWidth, chrAniHeight;

	public int drawNum;

	public AniFont(Playerr panei, char[] chrAniStr, int chrAniWidth, int chrAniHeight) {
		ani = panei;
		// Only the first module is measured, so every glyph is positioned as if it had that
		// module's size.
		realWidth = panei.ag.modules[0].width;
		realHeight = panei.ag.modules[0].height;
		this.chrAniStr = chrAniStr;
		this.chrAniWidth = chrAniWidth;
		this.chrAniHeight = chrAniHeight;
	}

	/**
	 * Releases the animation and the character table, after which no draw method can be called.
	 */
	public void clear() {
		ani.clear();
		ani = null;
		chrAniStr = null;
	}

	public void drawChar(Graphics g, char c, int x, int y, int anchor) {
		// Lookups use the lower-case character, so upper-case entries in chrAniStr never match,
		// and a character not found draws nothing.
		c = Character.toLowerCase(c);
		// The half-size shift is added and then taken back for centred anchors: with realWidth 16
		// and x 100, LEFT gives 108, HCENTER 100 and RIGHT 92.
		x += realWidth / 2;
		y += realHeight / 2;
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= realWidth / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= realWidth;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= realHeight / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0 || (anchor & Graphics.BASELINE) != 0) {
			y -= realHeight;
		}
		for (int i = 0; i < chrAniStr.length; i++) {
			if (chrAniStr[i] == c) {
				ani.getFrame(i).paintFrame(g, x, y, false);
				break;
			}
		}
	}

	public boolean drawMsg(Graphics g, String str, int x, int y, int width, int anchor/* 没用到 */) {
		// Each call raises drawNum by one and drawing stops after drawNum characters with false,
		// so repeated calls type the message out; true comes back once every character fits within
		// the count.
		String[] msg = Tool.cutString(chrAniWidth, str, width);
		drawNum++;
		g.setColor2D(0xffffffff);
		int ls = chrAniHeight;
		// From here width is the per-glyph advance, not the wrap width used for cutting.
		width = chrAniWidth;
		int n = 0;
		for (int i = 0; i < msg.length; i++) {
			int dx = x;
			for (int j = 0; j < msg[i].length(); j++) {
				char c = msg[i].charAt(j);
				drawChar(g, c, dx, y, Graphics.LEFT | Graphics.TOP);
				dx += width;
				n++;
				if (n == drawNum)
					return false;
			}
			y += ls;
		}
		return true;
	}

	public void drawString(Graphics g, String str, float x, float y, int anchor) {
		char[] chars = str.toCharArray();
		x += realWidth / 2;
		y += realHeight / 2;
		float w = 0;
		if ((anchor & Graphics.HCENTER) != 0) {
			// Centring removes half the first glyph plus half the advances of the rest; e.g. 5
			// chars, realWidth 16, chrAniWidth 12 moves x left by 8 + 24.
			x -= (realWidth / 2 + (chars.length - 1) * chrAniWidth / 2);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= realWidth + (chars.length - 1) * chrAniWidth;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= (float) (realHeight / 2);
		} else if ((anchor & Graphics.BOTTOM) != 0 || (anchor & Graphics.BASELINE) != 0) {
			y -= realHeight;
		}
		for (int i = 0; i < chars.length; i++) {
			char c = Character.toLowerCase(chars[i]);
			for (int j = 0; j < chrAniStr.length; j++) {
				// The check getFrameSum() > j + 1 means the animation's last frame is never used
				// as a glyph.
				if (chrAniStr[j] == c && ani.getFrameSum() > j + 1) {
					ani.getFrame(j).paintFrame(g, x + w, y + 0, false);
					w += chrAniWidth;
					break;
				} else if (c == ' ') {
					// A space advances only after something has been drawn, so leading spaces are
					// dropped, and an unknown character adds no advance.
					if (w != 0)
						w += chrAniWidth;
					break;
				}
				continue;
			}
		}
	}

	/** 使用缩放参数绘制动画字体 */
	public void drawString(Graphics g, String str, float x, float y, int anchor, float scale) {
		// Unlike the unscaled overload, each glyph is placed at its index times the scaled
		// advance, so spaces and unknown characters still leave a one-glyph gap.
		char[] chars = str.toCharArray();
		float w = chrAniWidth * scale, h = chrAniHeight * scale;
		float realW = realWidth * scale, realH = realHeight * scale;

		x += (realW) / 2;
		y += (realH) / 2;
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= ((realW) / 2 + (chars.length - 1) * w / 2);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= (realW + (chars.length - 1) * w);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= (float) (realH) / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0 || (anchor & Graphics.BASELINE) != 0) {
			y -= (realH);
		}

		for (int i = 0; i < chars.length; i++) {
			char c = Character.toLowerCase(chars[i]);
			for (int j = 0; j < chrAniStr.length; j++) {
				if (chrAniStr[j] == c && ani.getFrameSum() > j + 1) {
					ani.getFrame(j).paintFrame(g, x + i * w, y, 0, false, scale, scale);
					break;
				}
			}
		}
	}

	public void drawString(Graphics g, String str, float x, float y, int anchor, float scale, int color) {
		// Only the RGB bytes of color are used with the current alpha kept; afterwards the colour
		// is set to white, not to whatever was set before.
		g.setColor((color >> 16 & 0xff) / 255f, (color >> 8 & 0xff) / 255f, (color >> 0 & 0xff) / 255f, g.a);

		float w = chrAniWidth * scale, h = chrAniHeight * scale;
		float realW = realWidth * scale, realH = realHeight * scale;

		char[] chars = str.toCharArray();
		x += (realW) / 2;
		y += (realH) / 2;
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= ((realW) / 2 + (chars.length - 1) * w / 2);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= (realW + (chars.length - 1) * w);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= (float) (realH) / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0 || (anchor & Graphics.BASELINE) != 0) {
			y -= (realH);
		}
		for (int i = 0; i < chars.length; i++) {
			char c = Character.toLowerCase(chars[i]);
			for (int j = 0; j < chrAniStr.length; j++) {
				if (chrAniStr[j] == c && ani.getFrameSum() > j + 1) {
					ani.getFrame(j).paintFrame(g, x + i * w, y, 0, false, scale, scale);
					break;
				}
			}
		}
		g.setColor(1, 1, 1, g.a);
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/** 从指定位置使用指定缩放参数绘制字符串，并按给定的分割方式在最大宽度处换行；checkColor 为真时 "#RRGGBB" 用于切换颜色 */
	public void drawStringWithSplit(Graphics g, String str, float x, float y, int anchor, float scale,
			float maxWidth, int splitType, boolean checkColor) {
		float w = chrAniWidth * scale, h = chrAniHeight * scale;
		float realW = realWidth * scale, realH = realHeight * scale;

		// The whole string is lower-cased first, so hex digits after '#' are lower-case too, which
		// parseInt with radix 16 accepts.
		char[] chars = str.toLowerCase().toCharArray();

		x += (realW) / 2;
		y += (realH) / 2;
		// Anchoring counts every character, including colour codes and line breaks, as a glyph.
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= ((realW) / 2 + (chars.length - 1) * w / 2);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= (realW + (chars.length - 1) * w);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= (realH) / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0 || (anchor & Graphics.BASELINE) != 0) {
			y -= (realH);
		}
		float disY = 0;
		float disX = 0;
		// disX and disY are offsets from the anchored origin: disX grows by one scaled advance per
		// drawn glyph and resets to 0 on a wrap or line break, while disY grows by one scaled line
		// height.
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];

			for (int j = 0; j < chrAniStr.length; j++) {

				// A '#' consumes the next six characters as RRGGBB; fewer than six left throws an
				// index error, and non-hex characters make parseInt throw NumberFormatException.
				if (checkColor && c == '#') {
					StringBuffer sb = new StringBuffer();
					sb.append(chars[i + 1]).append(chars[i + 2]).append(chars[i + 3]).append(chars[i + 4]).append(
							chars[i + 5]).append(chars[i + 6]);
					int argb = Integer.parseInt(sb.toString(), 16);
					g.setColor((argb >> 16 & 0xff) / 255f, (argb >> 8 & 0xff) / 255f, (argb >> 0 & 0xff) / 255f,
							g.a);
					i += 6;
					break;
				}
				if (splitType != SPLIT_NONE) {
					if (splitType == SPLIT_CHAR) {
						if (disX + w > maxWidth) {
							// Stepping i back makes the same character be handled again on the new
							// line; e.g. w 12 and maxWidth 50 wrap the fifth glyph, since 48 + 12
							// > 50.
							i--;
							disX = 0;
							disY += h;
							break;
						}
					} else if (splitType == SPLIT_WORD && c != ' ' && c != '\t' && c != '\n' && c != '\r') {
						// Measures the word from i to the next whitespace or the string's end:
						// "abc " starting at 'a' gives tmp of 3w.
						int k = i + 1;
						float tmp = w;
						if (k < chars.length) {
							while (chars[k] != ' ' && chars[k] != '\t' && chars[k] != '\n' && chars[k] != '\r') {
								tmp += w;
								k++;
								if (k >= chars.length)
									break;
							}
						}
						// A word wider than maxWidth on its own is broken by character instead,
						// and no wrap is made while disX is already 0.
						if (disX != 0 && (tmp > maxWidth ? disX + w > maxWidth : tmp + disX > maxWidth)) {
							i--;
							disX = 0;
							disY += h;
							break;
						}
					}
				}
				if (chrAniStr[j] == c && ani.getFrameSum() > j + 1) {
					ani.getFrame(j).paintFrame(g, x + disX, y + disY, 0, false, scale, scale);
					disX += w;
					break;
				} else if (c == '\n' || c == '\r') {
					disY += h;
					disX = 0;
					break;
				} else if (c == '\t') {
					// A tab advances four glyph widths, and a space advances only once something
					// is on the current line.
					disX += 4 * w;
					break;
				} else if (c == ' ') {
					if (disX != 0)
						disX += w;
					break;
				}
				continue;
			}
		}
		g.setColor(1, 1, 1, g.a);
	}
}
