/*
 * Captures the cap height and line height during construction, before any scaling, and maps the
 * engine's older API onto libGDX's GlyphLayout calls. HAlignment converts to Align constants, and
 * getBounds reuses one layout object. The spaced draw places characters one at a time.
 */
package com.brivavan.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * libGDX's BitmapFont with the older calls the engine uses: setScale, getBounds, drawWrapped, a
 * letter-spaced draw and the size at scale 1.
 */
public class BitmapFont extends com.badlogic.gdx.graphics.g2d.BitmapFont {

	public enum HAlignment {
		LEFT(Align.left), CENTER(Align.center), RIGHT(Align.right);

		final int align;

		HAlignment(int align) {
			this.align = align;
		}
	}

	/** Shared by every getBounds call, so read it before the next one. */
	private final GlyphLayout bounds = new GlyphLayout();
	/**
	 * Set once in the constructors, so later setScale calls leave them unchanged.
	 */
	private final float initCapHeight, fontSize;

	public BitmapFont(FileHandle fontFile, TextureRegion region, boolean flip) {
		super(fontFile, region, flip);
		// Read before the caller can scale the font, so these hold the scale-1 metrics.
		initCapHeight = getCapHeight();
		fontSize = getLineHeight();
	}

	public BitmapFont(BitmapFontData data, Array<TextureRegion> regions, boolean integer) {
		super(data, regions, integer);
		initCapHeight = getCapHeight();
		fontSize = getLineHeight();
	}

	/** Cap height at scale 1. */
	public float getInitCapHeight() {
		return initCapHeight;
	}

	/** Line height at scale 1. */
	public float getFontSize() {
		return fontSize;
	}

	public void setScale(float scale) {
		getData().setScale(scale);
	}

	/** Width and height (cap height for one line) of the text at the current scale. */
	public GlyphLayout getBounds(CharSequence str) {
		return getBounds(str, 0, str.length());
	}

	public GlyphLayout getBounds(CharSequence str, int start, int end) {
		// A target width of 0 with wrap false keeps the text on one line unless it contains line
		// breaks.
		bounds.setText(this, str, start, end, getColor(), 0, Align.left, false, null);
		return bounds;
	}

	/**
	 * Draws the text with every gap between characters widened by 2 * splitWidth * scaleX, the
	 * spacing Font.stringWidth counts.
	 */
	public void draw(Batch batch, CharSequence str, float x, float y, float splitWidth) {
		// With no extra spacing, a single libGDX draw of the whole string is enough.
		if (splitWidth == 0) {
			draw(batch, str, x, y);
			return;
		}
		for (int i = 0; i < str.length(); i++) {
			// Draws only character i, laid out on its own at the running x.
			draw(batch, str, x, y, i, i + 1, 0, Align.left, false);
			Glyph glyph = getData().getGlyph(str.charAt(i));
			// Advances by the glyph's scaled xadvance plus the spacing; a character the font lacks
			// advances by the spacing alone. Example: xadvance 10, scale 2 and splitWidth 1 move x
			// by 20 + 4 = 24.
			x += (glyph == null ? 0 : glyph.xadvance * getScaleX()) + 2 * splitWidth * getScaleX();
		}
	}

	public GlyphLayout drawWrapped(Batch batch, CharSequence str, float x, float y, float wrapWidth) {
		return drawWrapped(batch, str, x, y, wrapWidth, HAlignment.LEFT);
	}

	/** Breaks the text into lines no wider than wrapWidth, each aligned within it. */
	public GlyphLayout drawWrapped(Batch batch, CharSequence str, float x, float y, float wrapWidth, HAlignment alignment) {
		// Passes wrapWidth as the target width and true as the wrap flag to libGDX's draw, and
		// returns the layout that draw produced.
		return draw(batch, str, x, y, wrapWidth, alignment.align, true);
	}
}
