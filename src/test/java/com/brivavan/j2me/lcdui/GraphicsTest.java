/*
 * Tests drawing through a stage's Graphics by painting into a cleared 800x480 frame, copying the
 * frame buffer back and checking pixel colours or the bounds of coloured areas. Each test hands a
 * Runnable to paint, which builds one shared stage the first time, clears to black, draws the
 * stage and then runs the drawing between begin and end before reading the pixels. The fields g
 * and frame are filled by paint and read by the test after it returns. is compares one pixel to a
 * colour within 8 per channel, near only checks which channels are bright, and box gathers the
 * extent of the near pixels.
 */
package com.brivavan.j2me.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ScreenUtils;
import com.brivavan.TestApp;
import com.brivavan.android.CatStage;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.gdx.graphics.g2d.BitmapFont;
import com.brivavan.gdx.graphics.g2d.BitmapFont.HAlignment;

/** Draws through a stage's Graphics into the 800x480 test window and reads the pixels back. */
public class GraphicsTest {
	/**
	 * Colours are 0xRRGGBB ints, split into channels by is and near.
	 */
	static final int BLACK = 0, RED = 0xff0000, GREEN = 0x00ff00, BLUE = 0x0000ff;
	/**
	 * Static so it is built once and kept by every test in the class; the font root, font names
	 * and device size are only set before that first build.
	 */
	static CatStage stage;
	Graphics g;
	/**
	 * RGBA bytes, 4 per pixel, in rows of 800, with row 0 at the top because the read below flips
	 * y.
	 */
	byte[] frame;

	/** Runs the drawing on a cleared frame of an 800x480 stage; the pixels are kept, y down. */
	void paint(final Runnable drawing) throws Throwable {
		TestApp.gl(new Runnable() {
			public void run() {
				if (stage == null) {
					// the BMFont in the gdx jar stands in for the game's fonts
					Sys.fontRoot = "com/badlogic/gdx/utils/";
					Graphics.setFontName("arial-15", "arial-15", "arial-15", "arial-15");
					Global.setDevSize(800, 480);
					stage = new CatStage(800, 480, false);
				}
				// Opaque black, so any pixel the drawing leaves alone compares as BLACK.
				Gdx.gl.glClearColor(0, 0, 0, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				stage.draw();
				g = stage.getSpriteBatch();
				// Reset on each paint because a test may change the font, as
				// fontBoundsScaleAndWrapping does, and it would otherwise carry into the next
				// drawing.
				g.setFont(Font.getDefaultFont());
				g.begin();
				drawing.run();
				g.end();
				// Read only after end, once the batched drawing has been flushed to the frame
				// buffer.
				frame = ScreenUtils.getFrameBufferPixels(0, 0, 800, 480, true);
			}
		});
	}

	boolean is(int rgb, int x, int y) {
		// For example, pixel (90, 90) starts at byte (90 * 800 + 90) * 4 = 288360; for channel c
		// the expected byte is rgb shifted by 16 - 8c, so c = 0 reads red.
		int i = (y * 800 + x) * 4;
		for (int c = 0; c < 3; c++)
			if (Math.abs((frame[i + c] & 0xff) - (rgb >> (16 - 8 * c) & 0xff)) > 8)
				return false;
		return true;
	}

	boolean near(int rgb, int x, int y) {
		int i = (y * 800 + x) * 4;
		for (int c = 0; c < 3; c++)
			if (((frame[i + c] & 0xff) > 100) != ((rgb >> (16 - 8 * c) & 0xff) > 0))
				return false;
		return true;
	}

	/** Left, top, right and bottom of the pixels that are mostly of that colour in the area. */
	int[] box(int rgb, int x0, int y0, int x1, int y1) {
		// Starts inverted, so the first match sets all four sides; with no match the result stays
		// {x1, y1, -1, -1}. Sides are inclusive, while x1 and y1 are exclusive limits.
		int[] b = { x1, y1, -1, -1 };
		for (int y = y0; y < y1; y++)
			for (int x = x0; x < x1; x++)
				if (near(rgb, x, y)) {
					b[0] = Math.min(b[0], x);
					b[1] = Math.min(b[1], y);
					b[2] = Math.max(b[2], x);
					b[3] = Math.max(b[3], y);
				}
		return b;
	}

	@Test
	public void imagesTakeAnchorsAndTintShapesTheirColourAndClip() throws Throwable {
		paint(new Runnable() {
			public void run() {
				Pixmap p = new Pixmap(10, 10, Pixmap.Format.RGBA8888);
				p.setColor(Color.WHITE);
				p.fill();
				TextureRegion white = new TextureRegion(new Texture(p));
				// setColor tints images red while setColor2D makes shapes blue; the asserts tell
				// the two apart by which colour each drawing shows.
				g.setColor(1, 0, 0, 1);
				g.setColor2D(0x0000ff);
				// RIGHT | BOTTOM puts the image's bottom-right corner at (100, 100), so it covers
				// 90..99 on both axes.
				g.draw(white, 100, 100, Graphics.RIGHT | Graphics.BOTTOM);
				g.draw(white, 200, 100, Graphics.HCENTER | Graphics.VCENTER);
				// The image anchored at (0, 100) with anchor 0 lands at 300..309 and 100..109;
				// translating back keeps the clip and the later shapes in absolute coordinates.
				g.translate(300, 0);
				g.draw(white, 0, 100, 0);
				g.translate(-300, 0);
				// Only 400..449 by 10..49 of the 100x100 fill survives the clip, which is the box
				// asserted below.
				g.setClip(400, 10, 50, 40);
				g.fillRect(400, 0, 100, 100);
				g.setClip(0, 0, 800, 480);
				// Centre (620, 120) and the point (605, 120) near the left edge are inside the
				// circle, while (603, 103) is inside its box but outside the circle.
				g.fillArc360(600, 100, 40, 40, 0, 360);
			}
		});
		assertTrue(is(RED, 90, 90) && is(RED, 99, 99) && is(BLACK, 89, 95) && is(BLACK, 100, 95) && is(BLACK, 95, 100));
		assertTrue(is(RED, 195, 95) && is(RED, 204, 104) && is(BLACK, 194, 100) && is(BLACK, 200, 105));
		assertTrue(is(RED, 300, 100) && is(RED, 309, 109) && is(BLACK, 299, 105) && is(BLACK, 305, 99));
		// The search area is wider than the rect on all sides, so any spill past the clip would
		// widen the box.
		assertEquals("shapes keep setColor2D's colour, inside the clip only", "[400, 10, 449, 49]",
				java.util.Arrays.toString(box(BLUE, 380, 0, 520, 120)));
		assertTrue("a full circle fills its box", is(BLUE, 620, 120) && is(BLUE, 605, 120) && is(BLACK, 603, 103));
	}

	@Test
	public void stringsTakeAnchorsColourAndLetterSpacing() throws Throwable {
		paint(new Runnable() {
			public void run() {
				g.setColor2D(0x00ff00);
				g.drawString("MMMM", 100, 100, Graphics.LEFT | Graphics.TOP);
				g.drawString("MMMM", 300, 300, Graphics.RIGHT | Graphics.BOTTOM);
				// The split width persists on the default font, so it is set back to 0 after the
				// spaced string.
				g.getFont().setSplitWidth(5);
				g.drawString("MMMM", 700, 100, Graphics.RIGHT | Graphics.TOP);
				g.getFont().setSplitWidth(0);
			}
		});
		// The areas are kept apart so each box holds exactly one string.
		int[] left = box(GREEN, 0, 0, 400, 200), right = box(GREEN, 0, 200, 400, 480), spaced = box(GREEN, 400, 0, 800, 200);
		float h = Font.getDefaultFont().getHeight();
		assertEquals(100, left[0], 2);
		assertEquals(300, right[2], 2);
		// The two strings are anchored 200 px apart, and BOTTOM places its text one font height
		// higher than TOP would.
		assertEquals("BOTTOM sits one font height above TOP", left[1] + 200 - h, right[1], 0.01);
		assertEquals(700, spaced[2], 2);
		// With plain width W the spaced string must measure W + 30: three gaps, each 2 x 5 wider.
		assertEquals("3 gaps widened by 2 x 5", left[2] - left[0] + 30, spaced[2] - spaced[0], 1);
	}

	@Test
	public void fontBoundsScaleAndWrapping() throws Throwable {
		paint(new Runnable() {
			public void run() {
				BitmapFont bf = Graphics.bitmapFont_normal;
				float w = bf.getBounds("MM").width;
				// The range 1 to 3 measures only the "MM" inside "xMMx", so it matches the plain
				// "MM".
				assertEquals(w, bf.getBounds("xMMx", 1, 3).width, 0.01);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
				// SIZE_LARGE scales both width and height by 1.5.
				assertEquals(1.5f * w, g.getFont().stringWidth("MM"), 0.5);
				assertEquals(1.5f * bf.getFontSize(), g.getFont().getHeight(), 0.01);
				// a free size scales the cap height to it from any current scale
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_FREE).setTrueTypeSize(22));
				assertEquals(22, bf.getCapHeight(), 0.01);
				// LARGE again before wrapping, so the free size set just above does not apply to
				// it.
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
				// A 60 px wrap width starting at x 100 gives the centre 130 asserted below.
				g.drawWrapString("MM MM MM", 100, 400, 60, HAlignment.CENTER, Color.GREEN);
			}
		});
		int[] b = box(GREEN, 0, 0, 400, 200);
		float line = Graphics.bitmapFont_normal.getLineHeight();
		// A height between two and three line heights means three wrapped lines.
		assertTrue("three lines", b[3] - b[1] > 2 * line && b[3] - b[1] < 3 * line);
		assertEquals("centred in 100..160", 130, (b[0] + b[2]) / 2f, 1.5);
	}
}
