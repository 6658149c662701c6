/*
 * Renders ImgFont and AniFont strings into the 800x480 test window and samples one pixel row as a
 * string of letters. Each assert therefore shows where glyphs, gaps and clip edges fall. row runs
 * a Drawing on a cleared frame inside TestApp.gl, and png writes a sheet of solid 8-pixel cells
 * used as glyph images.
 */
package com.brivavan.engine.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;
import com.brivavan.TestApp;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.animation.normal.PlayerrTest;
import com.brivavan.j2me.lcdui.Graphics;

/** ImgFont and AniFont draw into the 800x480 test window; rows of pixels are read back. */
public class ImgFontTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder(new java.io.File("target"));
	/**
	 * row sets dir before it runs the drawing, so drawings may read it inside draw.
	 */
	String dir;

	/** Draws on a cleared frame and returns row y (down) from x0 every 4 pixels: R, G, B or '.'. */
	String row(final Drawing drawing, final int y, final int x0, final int x1) throws Throwable {
		dir = tmp.getRoot().getPath() + "/";
		final StringBuilder s = new StringBuilder();
		TestApp.gl(new Runnable() {
			public void run() {
				Global.setDevSize(800, 480);
				Graphics g = new Graphics();
				g.setScreen(800, 480);
				g.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
				Gdx.gl.glClearColor(0, 0, 0, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				g.begin();
				drawing.draw(g);
				g.end();
				// With flip set, rows come top first at 4 bytes each (RGBA), so (y * 800 + x) * 4
				// addresses row y counted down. For example, (100, 203) is byte 650000.
				byte[] px = ScreenUtils.getFrameBufferPixels(0, 0, 800, 480, true);
				for (int x = x0; x < x1; x += 4) {
					int i = (y * 800 + x) * 4;
					// Red is tested first, so a pixel bright in more than one channel reads as R.
					s.append((px[i] & 0xff) > 200 ? 'R' : (px[i + 1] & 0xff) > 200 ? 'G' : (px[i + 2] & 0xff) > 200 ? 'B' : '.');
				}
			}
		});
		return s.toString();
	}

	interface Drawing {
		void draw(Graphics g);
	}

	static void png(String path, int... rgba) {
		// One 8x8 cell per colour, left to right. The ints are RGBA8888, so 0xff0000ff is opaque
		// red and 0x00ff00ff is opaque green.
		Pixmap p = new Pixmap(8 * rgba.length, 8, Pixmap.Format.RGBA8888);
		for (int i = 0; i < rgba.length; i++) {
			p.setColor(rgba[i]);
			p.fillRectangle(8 * i, 0, 8, 8);
		}
		PixmapIO.writePNG(Gdx.files.absolute(path), p);
	}

	/** A sheet of two 8x8 cells, 'a' red and 'b' green, drawn inside the caller's clip. */
	@Test
	public void imgFontCutsEachGlyphFromItsSheetAndPutsBackTheClip() throws Throwable {
		String r = row(new Drawing() {
			public void draw(Graphics g) {
				png(dir + "abc.png", 0xff0000ff, 0x00ff00ff);
				ImgFont font = new ImgFont(new char[] { 'a', 'b' }, 8, 8, 2, dir + "abc.png");
				g.setClip(0, 0, 140, 240);
				// "AbA" is three 8-pixel glyphs, 24 wide, centred on 120, so it starts at 108.
				// Samples at 108 and 112 read R, at 116 and 120 read G, and at 124 and 128 read R,
				// so 'A' is drawn with the 'a' glyph. The blue line then shows at 132 and 136 and
				// stops at the clip edge, 140.
				font.drawString(g, "AbA", 120, 200, Graphics.HCENTER | Graphics.TOP);
				g.setColor2D(0x0000ff);
				g.fillRect(132, 203, 100, 1);
			}
		}, 203, 100, 148);
		assertEquals("..RRGGRRBB..", r);
	}

	/** Glyphs are the frames of a player: 'a' is frame 0, a 16x16 red module; 20 px a cell. */
	@Test
	public void aniFontDrawsGlyphFramesOfItsAnimation() throws Throwable {
		String r = row(new Drawing() {
			public void draw(Graphics g) {
				try {
					PlayerrTest.writeBin(dir + "abc.bin");
				} catch (java.io.IOException e) {
					throw new RuntimeException(e);
				}
				png(dir + "img.png", 0xff0000ff, 0xff0000ff);
				Sys.spriteRoot = dir;
				AniFont font = new AniFont(new Playerr(dir + "abc"), new char[] { 'a', 'b' }, 20, 16);
				// Three 20-pixel cells centred on 128 start at 98. The 16-pixel module sits 2 px
				// into its cell, giving red at 100 to 112, nothing for the space, and red at 140
				// to 152 for 'A', drawn as 'a'.
				font.drawString(g, "a A", 128, 200, Graphics.HCENTER | Graphics.TOP);
			}
		}, 208, 96, 160);
		assertEquals(".RRRR......RRRR.", r);
	}
}
