/*
 * Reads the back buffer as RGBA bytes, copies them into a pixmap of the same size and writes that
 * pixmap as PNG to the given absolute path.
 */
package com.brivavan.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.IOException;

/**
 * Saves the current frame buffer as an image file on the desktop.
 */
public class ScreenCapture {
	/** File suffix added to capture names that lack it. */
	public static String suffix = "png";

	public static void makeCapturePC(String fname) throws IOException {
		// The check is case-sensitive: "shot" becomes "shot.png", but "shot.PNG" becomes
		// "shot.PNG.png".
		if (!fname.endsWith("." + suffix)) {
			fname = fname + "." + suffix;
		}
		int w = Gdx.graphics.getBackBufferWidth();
		int h = Gdx.graphics.getBackBufferHeight();
		// Rows are flipped so the image is stored top row first.
		byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, w, h, true);
		Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		// The buffer holds w*h*4 bytes, exactly the size of an RGBA8888 pixmap of w by h, so the
		// copy fills it completely.
		BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
		PixmapIO.writePNG(Gdx.files.absolute(fname), pixmap);
		pixmap.dispose();
	}
}
