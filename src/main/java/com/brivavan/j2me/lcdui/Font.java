/*
 * Gives fonts in the face/style/size scheme of the constants and measures text with a BitmapFont.
 * A font either wraps a caller's BitmapFont as a custom style, or lazily takes one of the shared
 * fonts held in Graphics, chosen by style. Instances come from a static cache keyed by the sum of
 * style, size and face. The same sum is returned by hashCode. Every measuring call first tries to
 * attach a shared font. When none is attached, it falls back to fixed numbers, so results may
 * change once Graphics has its fonts set.
 */
package com.brivavan.j2me.lcdui;

import com.brivavan.gdx.graphics.g2d.BitmapFont;

import java.util.Hashtable;

public final class Font {
	public static final int FACE_MONOSPACE = 32;
	public static final int FACE_PROPORTIONAL = 64;
	public static final int FACE_SYSTEM = 0;
	public static final int FONT_INPUT_TEXT = 1;
	public static final int FONT_STATIC_TEXT = 0;
	public static final int SIZE_FREE = 32;
	public static final int SIZE_LARGE = 16;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_SMALL = 8;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_CUSTOM = 8;
	public static final int STYLE_ITALIC = 2;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_UNDERLINED = 4;
	private int defaultSize;
	private static Font defaultFont;
	private int face;
	private int size;
	/**
	 * Not read by any method shown here. Measurements use the BitmapFont's own scale.
	 */
	public float scale;
	private int style;
	public BitmapFont bitmapFont;
	private static Font[] predefinedFonts;
	/**
	 * Extra spacing on each side of a glyph, in unscaled units. Widths add it times the font's x
	 * scale times two.
	 */
	public float splitWidth;
	/**
	 * Holds the value replaced by the last setSplitWidth, so that splitWidthBack can swap it back.
	 */
	private float previousSplitWidth;

	private static Hashtable fontCache;
	public float offx;
	public float offy;
	private float trueTypeSize;// 专为TrueTypeFont设置
	private float baseScale;

	/**
	 * face and size must each be one of the listed constants, or IllegalArgumentException is
	 * thrown. The style test runs before this.style is assigned.
	 */
	private Font(int face, int style, int size) {
		this.defaultSize = 32;
		this.scale = 1.0f;
		this.baseScale = 1.0f;
		if (face != 0 && face != 32 && face != 64) {
			throw new IllegalArgumentException();
		}
		if (!this.isPlain() && !this.isBold() && !this.isItalic() && !this.isUnderlined()) {
			throw new IllegalArgumentException();
		}
		if (size != 8 && size != 0 && size != 16 && size != 32) {
			throw new IllegalArgumentException();
		}
		this.face = face;
		this.style = style;
		this.size = size;
		this.setBitmapFont();
	}

	/**
	 * Wraps a caller's font, and setBitmapFont(BitmapFont) then marks it as the custom style 8
	 * with face 0 and size 32.
	 */
	public Font(BitmapFont bf) {
		this.defaultSize = 32;
		this.scale = 1.0f;
		this.baseScale = 1.0f;
		this.setBitmapFont(bf);
	}

	public static Font getDefaultFont() {
		if (Font.defaultFont == null) {
			// Built lazily with face 0, style 0 and size 32, and then shared by every caller of
			// getDefaultFont and of getFont(0 or 1).
			Font.defaultFont = new Font(0, 0, 32);
		}
		return Font.defaultFont;
	}

	public static Font getFont(int fontSpecifier) {
		if (fontSpecifier == 1 || fontSpecifier == 0) {
			// predefinedFonts is filled in the static block while defaultFont is still null, so
			// an empty slot takes the default font on first use.
			if (Font.predefinedFonts[fontSpecifier] == null) {
				Font.predefinedFonts[fontSpecifier] = Font.getDefaultFont();
			}
			return Font.predefinedFonts[fontSpecifier];
		}
		throw new IllegalArgumentException("Bad specifier");
	}

	public static Font getFont(final int face, final int style, final int size) {
		// The key is the plain sum of the three values. Example: face 64, style 1 (bold) and size
		// 16 give key 81, and a later call with the same three values returns the cached instance.
		final Integer value = new Integer(style + size + face);
		Font font = (Font) Font.fontCache.get(value);
		if (font == null) {
			font = new Font(face, style, size);
			Font.fontCache.put(value, font);
		}
		return font;
	}

	public final float charWidth(final char ch) {
		this.setBitmapFont();
		// One glyph's bounds width plus splitWidth on both sides, scaled. Example: splitWidth 2 at
		// scale 1.5 adds 6. Without a font the result is a fixed 12.
		return (this.bitmapFont == null) ? 12f : (this.bitmapFont.getBounds(String.valueOf(ch)).width + this.splitWidth * this.bitmapFont.getScaleX() * 2.0f);
	}

	public final int getFace() {
		return this.face;
	}

	public final float getHeight() {
		this.setBitmapFont();
		// Uses x scale for both axes, so a font stretched unevenly reports a height scaled by x.
		// Without a font the result is 32.
		return (this.bitmapFont == null) ? 32f : (this.bitmapFont.getFontSize() * this.bitmapFont.getScaleX());
	}

	public final float getOffX() {
		this.setBitmapFont();
		// The stored offset is in unscaled units and is multiplied by the font's current x scale.
		// Without a font it is returned as is.
		return (this.bitmapFont == null) ? this.offx : (this.bitmapFont.getScaleX() * this.offx);
	}

	public final float getOffY() {
		this.setBitmapFont();
		return (this.bitmapFont == null) ? this.offy : (this.bitmapFont.getScaleY() * this.offy);
	}

	public final int getSize() {
		return this.size;
	}

	public final int getStyle() {
		return this.style;
	}

	// 专为TrueTypeFont设置
	public final float getTrueTypeSize() {
		// A zero value means unset, so the font's initial cap height is taken and kept on first
		// read. After setTrueTypeSize, the set value is returned instead.
		if (this.trueTypeSize == 0 && bitmapFont != null) {
			this.trueTypeSize = bitmapFont.getInitCapHeight();
		}
		return this.trueTypeSize;
	}

	@Override
	public final int hashCode() {
		return this.style + this.size + this.face;
	}

	public final boolean isBold() {
		return (this.style & 0x1) != 0x0;
	}

	public final boolean isItalic() {
		return (this.style & 0x2) != 0x0;
	}

	public final boolean isPlain() {
		return this.style == 0;
	}

	public final boolean isUnderlined() {
		return (this.style & 0x4) != 0x0;
	}

	public final void setBaseScale(final float baseScale) {
		this.baseScale = baseScale;
	}

	/**
	 * Attaches a shared font only when none is attached yet, and only for style 0, 2 or 1. Any
	 * other style, such as 3 (bold and italic), leaves bitmapFont null, so measurements use the
	 * fallbacks.
	 */
	public final void setBitmapFont() {
		if (this.bitmapFont == null) {
			if (this.style == 0) {
				this.bitmapFont = Graphics.bitmapFont_normal;
			} else if (this.style == 2) {
				this.bitmapFont = Graphics.bitmapFont_italic;
			} else if (this.style == 1) {
				this.bitmapFont = Graphics.bitmapFont_bold;
			}
		}
	}

	public final void setBitmapFont(final BitmapFont bitmapFont) {
		this.face = 0;
		this.style = 8;
		this.size = 32;
		this.bitmapFont = bitmapFont;
	}

	public final void setOffset(final float offx, final float offy) {
		this.offx = offx;
		this.offy = offy;
	}

	public final void setSplitWidth(final float sw) {
		// Only one earlier value is kept. Two setSplitWidth calls in a row lose the first value.
		this.previousSplitWidth = this.splitWidth;
		this.splitWidth = sw;
	}

	/**
	 * 专为TrueTypeFont而准备的方法
	 * 
	 * @param fontSize 字号，乘以基础缩放
	 */
	public final Font setTrueTypeSize(int fontSize) {
		trueTypeSize = fontSize * baseScale;
		return this;
	}

	public final void splitWidthBack() {
		// A swap rather than a plain restore, so a second splitWidthBack brings back the value
		// that the first one replaced.
		float swtemp = this.splitWidth;
		this.splitWidth = this.previousSplitWidth;
		this.previousSplitWidth = swtemp;
	}

	public final float stringWidth(final String str) {
		this.setBitmapFont();
		// Spacing is added for the gaps between characters: length minus one gaps, each worth two
		// scaled splitWidths. Example: "abc" with splitWidth 1 at scale 1 adds 4 to the bounds
		// width.
		return (this.bitmapFont == null) ? 12f : (this.bitmapFont.getBounds(str).width + this.splitWidth * (str.length() - 1) * this.bitmapFont.getScaleX() * 2.0f);
	}

	public final float substringWidth(final String str, final int offset, final int len) {
		this.setBitmapFont();
		// Measures str from offset for len characters, with len minus one gaps. The range must lie
		// inside str or subSequence throws.
		return (this.bitmapFont == null) ? 12f : (this.bitmapFont.getBounds(str.subSequence(offset, offset + len)).width + this.splitWidth * (len - 1) * this.bitmapFont.getScaleX() * 2.0f);
	}
	
	static {
		Font.predefinedFonts = new Font[] { Font.defaultFont, Font.defaultFont };
		// The cache is a shared Hashtable that persists for the life of the class. Fonts put into
		// it are never removed.
		Font.fontCache = new Hashtable();
	}
}
