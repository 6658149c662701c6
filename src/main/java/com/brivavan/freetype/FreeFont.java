/*
 * createBitmapFont merges libGDX's default character set with the glyphs of the given text. It
 * rasterizes them at the given pixel size from the classpath font file. The result is wrapped in
 * the engine's BitmapFont, with size recorded at scale 1 and then scaled by scale.
 */
package com.brivavan.freetype;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeBitmapFontData;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.brivavan.gdx.graphics.g2d.BitmapFont;

/**
 * Builds bitmap fonts at run time with FreeType from the TrueType font beside this class (WenQuanYi
 * Micro Hei, which holds Latin and CJK glyphs).
 */
public class FreeFont {

	public static final String FONT_FILE = "com/brivavan/freetype/wqy-microhei.ttc";

	/**
	 * The font holds the printable ASCII characters, which numbers and prices need, and the glyphs of
	 * the given text, each once.
	 */
	public static BitmapFont createBitmapFont(String glyphs, int size, float scale) {
		StringBuilder chars = new StringBuilder();
		for (char c : (FreeTypeFontGenerator.DEFAULT_CHARS + glyphs).toCharArray()) {
			// The indexOf check over the growing builder drops duplicates. For example,
			// DEFAULT_CHARS plus "AA你" adds only 你, because A is already present.
			if (chars.indexOf(String.valueOf(c)) < 0) {
				chars.append(c);
			}
		}
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.classpath(FONT_FILE));
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = size;
		parameter.characters = chars.toString();
		FreeTypeBitmapFontData data = generator.generateData(parameter);
		// The generator is released as soon as the glyph data exists. The data and its regions
		// then belong to the returned font.
		generator.dispose();
		// true is the constructor's integer flag, which makes glyph positions whole numbers.
		BitmapFont font = new BitmapFont(data, data.regions, true);
		font.setScale(scale);
		return font;
	}

}
