/*
 * Static helpers for an Android libGDX game: bitmap loading and conversion to libGDX pixmaps, file
 * copying and downloading, random integers, SIM subscriber-prefix checks, screen capture to PNG
 * and vibration. Bitmap decoding shares one options object set up once in the static initializer.
 * makeCapture relies on byteToInt2 to repack frame-buffer bytes into the ARGB ints that Bitmap
 * expects. Most helpers print exceptions and return null or false instead of throwing.
 */
package com.brivavan.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class AndroidTools {

	/**
	 * Shared by every decode in this class; the static block below sets RGB_565, so decoded
	 * bitmaps carry no alpha and take two bytes per pixel.
	 */
	private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	public static final int UNKNOWN = 0;
	public static final int CM = 1;
	public static final int CU = 2;
	public static final int CT = 3;
	public static final int CHINA_UNKNOWN = 4;
	public static final int US_UNKNOWN = 5;
	static {
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	}
	/**
	 * One generator shared by all the getRandom methods.
	 */
	public static Random random = new Random();

	/**
	 * Packs four bytes big-endian, b0 highest: 0x01,0x02,0x03,0x04 gives 0x01020304. The & 0xff
	 * stops sign extension; without it a byte of -1 would set all the upper bits.
	 */
	public static int byteToInt2(byte b0, byte b1, byte b2, byte b3) {
		int i = 0;
		i = i << 8 | b0 & 0xff;
		i = i << 8 | b1 & 0xff;
		i = i << 8 | b2 & 0xff;
		i = i << 8 | b3 & 0xff;
		return i;
	}

	/**
	 * Goes through a PNG encode and decode, so the pixels arrive unchanged in the RGBA8888 format
	 * libGDX reads.
	 */
	public static Gdx2DPixmap convertBitmapToGdx2DPixmap(Bitmap b) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, os);
		byte[] data = os.toByteArray();
		return Gdx2DPixmap.newPixmap(new ByteArrayInputStream(data), Gdx2DPixmap.GDX2D_FORMAT_RGBA8888);
	}

	public static Pixmap convertBitmapToPixmap(Bitmap b) {
		int w = b.getWidth();
		int h = b.getHeight();
		// Each side is rounded up to a power of two, e.g. a 100×60 bitmap gives a 128×64 pixmap;
		// only the top-left w×h area is drawn below.
		Pixmap p = new Pixmap(MathUtils.nextPowerOfTwo(w), MathUtils.nextPowerOfTwo(h), Pixmap.Format.RGBA8888);
		int[] d = new int[w * h];
		b.getPixels(d, 0, w, 0, 0, w, h);
		int tmp;
		for (int i = 0; i < w; i++)
			for (int j = 0; j < h; j++) {
				tmp = d[i + j * w];
				// Splits the packed ARGB int into red, green, blue and alpha in the 0..1 range
				// setColor takes.
				p.setColor((tmp >> 16 & 0xff) / 255f, (tmp >> 8 & 0xff) / 255f, (tmp & 0xff) / 255f, (tmp >> 24 & 0xff) / 255f);
				p.drawPixel(i, j);
			}
		return p;
	}

	/**
	 * Returns true only when the whole copy and both closes succeed; any exception is printed and
	 * gives false. Opening the FileOutputStream truncates an existing file.
	 */
	public static boolean copyFile(DataInputStream dis, File f) {
		boolean r = false;
		try {
			f.createNewFile();
			OutputStream out = new FileOutputStream(f);
			byte[] buf = new byte[4096];
			int len;
			while ((len = dis.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.flush();
			out.close();
			dis.close();
			r = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}

	public static boolean copyFile(String source, String dest) {
		boolean r = false;
		try {
			File src = new File(source);
			File desf = new File(dest);
			// File.equals compares pathnames; copying a file onto itself would truncate the source
			// before reading it, so equal paths return false without copying.
			if (!src.equals(desf)) {
				desf.createNewFile();
				InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(desf);
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				out.flush();
				out.close();
				in.close();
				r = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}

	public static Bitmap createImage(int width, int height) {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	public static Bitmap createImage(File file) {
		Bitmap result = null;
		try {
			InputStream in = new FileInputStream(file);
			result = BitmapFactory.decodeStream(in, null, decodeOptions);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads from the classpath, not AssetManager; the path should start with "/", so "/img/a.png"
	 * becomes "/assets/img/a.png". Returns null when the resource is absent or decoding fails.
	 */
	public static Bitmap createImageFromAssets(String path) {
		Bitmap result = null;
		try {
			String newPath;
			if (!path.startsWith("/assets")) {
				newPath = "/assets" + path;
			} else {
				newPath = path;
			}
			InputStream in = AndroidTools.class.getResourceAsStream(newPath);
			result = BitmapFactory.decodeStream(in, null, decodeOptions);
			if (in != null) {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void downloadFile(String URL, String fileName) throws IOException {
		URL url = new URL(URL);
		URLConnection connection = url.openConnection();
		connection.connect();
		InputStream input = connection.getInputStream();
		// Writes under a temporary name and renames only after the download completes, so a
		// partial file never appears under fileName.
		FileOutputStream out = new FileOutputStream(fileName + "_temp");
		byte data[] = new byte[1024];
		int count;
		while ((count = input.read(data)) != -1) {
			out.write(data, 0, count);
		}
		input.close();
		out.close();
		new File(fileName + "_temp").renameTo(new File(fileName));
	}

	public static DataInputStream getDataInputStream(Activity context, String path) {
		String newPath;
		// AssetManager paths are relative, so a leading slash is dropped; null is returned when
		// the asset cannot be opened.
		if (path.startsWith("/")) {
			newPath = path.substring(1);
		} else {
			newPath = path;
		}
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(context.getAssets().open(newPath));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dis;
	}

	public static int getRandom() {
		// The unsigned shift clears the sign bit, giving 0..Integer.MAX_VALUE.
		return random.nextInt() >>> 1;
	}

	public static int getRandom(int v) {
		// For positive v the result lies in 0..v-1.
		return (random.nextInt() >>> 1) % (v);
	}

	public static int getRandomIn(int a, int b) {
		// Inclusive of both ends: a=3, b=5 takes the value modulo 3, giving 0..2, then adds 3 for
		// 3..5.
		return getRandom() % (b - a + 1) + a;
	}

	/**
	 * Maps the subscriber ID prefix to CM, CU or CT; an unreadable ID or any other prefix gives
	 * UNKNOWN.
	 */
	public static int getSP(Activity context) {
		int type = UNKNOWN;
		TelephonyManager telManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		String IMSI = telManager.getSubscriberId();
		if (IMSI != null) {
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				type = CM;
			} else if (IMSI.startsWith("46001")) {
				type = CU;
			} else if (IMSI.startsWith("46003")) {
				type = CT;
			}
		}
		return type;
	}

	/**
	 * True exactly for the prefixes getSP recognises.
	 */
	public static boolean getSPInChina(Activity context) {
		boolean inChina;
		TelephonyManager telManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		String IMSI = telManager.getSubscriberId();
		if (IMSI != null) {
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				inChina = true;
			} else if (IMSI.startsWith("46001")) {
				inChina = true;
			} else if (IMSI.startsWith("46003")) {
				inChina = true;
			} else {
				inChina = false;
			}
		} else {
			inChina = false;
		}
		return inChina;
	}

	public static File makeCapture(String fname) throws IOException {
		return makeCapture(fname, 1.0f);
	}

	public static File makeCapture(String fname, float scale) throws IOException {
		if (!fname.endsWith(".png")) {
			fname = fname + ".png";
		}
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		int[] pixels = new int[w * h];
		// Passing true flips the rows, so the top row comes first as Bitmap expects.
		byte[] bb = ScreenUtils.getFrameBufferPixels(true);
		// RGBA bytes from the frame buffer to ARGB ints
		for (int i = 0; i < pixels.length; i++) {
			// Pixel i starts at byte i*4; the bytes are passed as A, R, G, B to form an ARGB int.
			pixels[i] = byteToInt2(bb[(i << 2) + 3], bb[(i << 2) + 0], bb[(i << 2) + 1], bb[(i << 2) + 2]);
		}
		Bitmap bm = null;
		System.gc();
		bm = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		System.gc();
		if (scale != 1.0f) {
			// Target size is the scaled screen size, e.g. 800×480 at 0.5 gives 400×240; the source
			// bitmap is recycled once drawn.
			Bitmap bitmapScaled = Bitmap.createBitmap((int) (w * scale), (int) (h * scale), Bitmap.Config.ARGB_8888);
			Canvas canvas1 = new Canvas(bitmapScaled);
			Paint paint = new Paint();
			canvas1.drawBitmap(bm, new Rect(0, 0, w, h), new Rect(0, 0, (int) (w * scale), (int) (h * scale)), paint);
			bm.recycle();
			bm = bitmapScaled;
		}
		File f = new File(fname);
		if (f.exists()) {
			f.delete();
		}
		f.createNewFile();
		DataOutputStream fos = new DataOutputStream(new FileOutputStream(f));
		bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		bm.recycle();
		System.gc();
		return f;
	}

	public static boolean vibrate(Activity activity, int milliseconds) {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// Waits 10 ms, then vibrates for the given time; -1 plays the pattern once without
		// repeating.
		long[] pattern = {10, milliseconds}; // OFF/ON
		vibrator.vibrate(pattern, -1);
		return true;
	}
}
