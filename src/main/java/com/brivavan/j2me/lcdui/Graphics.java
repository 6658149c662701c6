/*
 * Adapts a libGDX SpriteBatch to a J2ME-style drawing API where y grows downward from the top-left
 * corner, positions carry anchor flags, and a translation and clip rectangle apply. Most draw
 * overrides add transx/transy, flip y against screenHeight, and multiply width and height by
 * scaleX/scaleY before calling the batch. Shape primitives end the batch, pass flipped coordinates
 * to the field renderer, then restart the batch, so they must run between begin and end. setClip
 * becomes a GL scissor that end() switches off. Fonts are shared statics that the first
 * constructor loads and that setFont rescales for every instance.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.gdx.graphics.g2d.BitmapFont;
import com.brivavan.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.brivavan.util.Settings;

import java.util.Vector;

/**
 * begin() rebuilds the translation and clip from offx/offy and screenWidth/screenHeight, so
 * setOffset and setScreen must be called before begin for them to apply to that frame.
 */
public class Graphics extends SpriteBatch {
	/**
	 * Read only by the constructor. When it is false, fieldRenderer stays null and the shape
	 * methods draw nothing, because each one skips the renderer call on null.
	 */
	public static boolean enableFieldRender = true;
	/**
	 * Read only by the constructor. When it is false, the extra font shares the normal font
	 * object. When it is true, the extra font is loaded from fontBaseName with "1" appended.
	 */
	public static boolean needFontExtra1;
	/**
	 * Pixel offsets added to the scissor box after scaling in setClip. Set through setClipScale.
	 */
	private int scissorOffsetX, scissorOffsetY;
	/**
	 * Last packed colour passed to one of the setColor2D variants. setColor(int) does not update
	 * it.
	 */
	public int color2D;
	/**
	 * Logical screen size from setScreen. It is zero until then, which makes every y flip a plain
	 * negation.
	 */
	private int screenWidth, screenHeight;
	private Font currentFont;
	/**
	 * Holds one level of clip history. clipBack calls setClip, which saves the current clip again,
	 * so after setClip(A), setClip(B), the first clipBack restores A and a second clipBack returns
	 * to B.
	 */
	private int savedClipX, savedClipY, savedClipWidth, savedClipHeight;
	/**
	 * Base translation copied into transx/transy on every begin.
	 */
	public int offx, offy;
	/**
	 * Current clip in caller coordinates, with the translation removed. Returned by the getClip
	 * getters.
	 */
	private int clipX, clipY, clipWidth, clipHeight;
	/**
	 * Running translation added to coordinates. begin resets it to offx/offy and translate adds to
	 * it.
	 */
	public int transx, transy;
	/**
	 * Anchor values are bit flags that combine with OR: LEFT_TOP is LEFT|TOP = 4|16 = 20, and
	 * CENTER is HCENTER|VCENTER = 1|2 = 3.
	 */
	public static final int BASELINE = 64;
	public static final int BOTTOM = 32;
	public static final int BOTTOM_HCENTER = 33;
	public static final int CENTER = 3;

	public static final int HCENTER = 1;
	public static final int LEFT = 4;
	public static final int LEFT_BOTTOM = 36;
	public static final int LEFT_TOP = 20;
	public static final int LEFT_VCENTER = 6;
	public static final int RIGHT = 8;
	public static final int RIGHT_BOTTOM = 40;
	public static final int RIGHT_TOP = 24;
	public static final int RIGHT_VCENTER = 10;
	public static final int TOP = 16;
	public static final int TOP_HCENTER = 17;
	public static final int VCENTER = 2;
	/**
	 * Static and shared, so a scale set through any Graphics instance changes text drawn by all of
	 * them.
	 */
	public static BitmapFont bitmapFont_normal;
	public static BitmapFont bitmapFont_bold;
	public static BitmapFont bitmapFont_italic;
	public static BitmapFont bitmapFontExtra1;
	/**
	 * Base names combined with Sys.fontRoot plus ".fnt" or ".png". They only take effect if
	 * changed before the first constructor loads the fonts.
	 */
	private static String boldFontName = "font_bold";
	private static String fontBaseName = "font";
	private static String italicFontName = "font_italic";
	private static String extraFontName = "font1";
	/**
	 * Sets one scale on all four shared fonts from the size code: 16 gives 1.5, 0 gives 1.0, and 8
	 * gives 0.5 for normal and italic but 1.0 for bold and extra. Any other code leaves the scales
	 * as they are. All four statics must already be non-null. When italic or bold share the normal
	 * font object, they end up with whichever scale is set last.
	 */
	public static void initFont(Font f) {
		if (f.getSize() == 16) {
			Graphics.bitmapFont_normal.setScale(1.5f);
			Graphics.bitmapFont_italic.setScale(1.5f);
			Graphics.bitmapFont_bold.setScale(1.5f);
			Graphics.bitmapFontExtra1.setScale(1.5f);
		} else if (f.getSize() == 0) {
			Graphics.bitmapFont_normal.setScale(1.0f);
			Graphics.bitmapFont_italic.setScale(1.0f);
			Graphics.bitmapFont_bold.setScale(1.0f);
			Graphics.bitmapFontExtra1.setScale(1.0f);
		} else if (f.getSize() == 8) {
			Graphics.bitmapFont_normal.setScale(0.5f);
			Graphics.bitmapFont_italic.setScale(0.5f);
			Graphics.bitmapFont_bold.setScale(1.0f);
			Graphics.bitmapFontExtra1.setScale(1.0f);
		} else if (f.getSize() == 32) {
			// Scales each font so its initial cap height matches the requested size. For example,
			// a true-type size of 24 over a cap height of 12 gives a scale of 2.0.
			float s = f.getTrueTypeSize() / Graphics.bitmapFont_normal.getInitCapHeight();
			Graphics.bitmapFont_normal.setScale(s);
			s = f.getTrueTypeSize() / Graphics.bitmapFont_italic.getInitCapHeight();
			Graphics.bitmapFont_italic.setScale(s);
			s = f.getTrueTypeSize() / Graphics.bitmapFont_bold.getInitCapHeight();
			Graphics.bitmapFont_bold.setScale(s);
			s = f.getTrueTypeSize() / Graphics.bitmapFontExtra1.getInitCapHeight();
			Graphics.bitmapFontExtra1.setScale(s);
		}
	}

	/**
	 * Only affects loading that happens later, because the constructor skips loading once
	 * bitmapFont_normal is set.
	 */
	public static void setFontName(String normal, String bold, String italic, String extra) {
		fontBaseName = normal;
		boldFontName = bold;
		italicFontName = italic;
		extraFontName = extra;
	}

	/**
	 * The current colour components. drawString tints text with them, the iOS fillRect path uses
	 * them, and every setColor variant overwrites them.
	 */
	public float r = 1;
	public float g = 1;
	public float b = 1;
	public float a = 1;

	/**
	 * A single reused instance. getTempFont returns this same object each time, so a second call
	 * changes the font held by the first result.
	 */
	private Font tempFont = new Font(null);
	/**
	 * Shared by drawRegion, which repoints it at a new texture and sub-rectangle on each call.
	 */
	private TextureRegion clipRegion = new TextureRegion();
	/**
	 * These multiply output sizes in the draw overrides but never positions. scale() compounds
	 * them and begin does not reset them.
	 */
	public float scaleX = 1, scaleY = 1;
	private float scissorScaleX = 1, scissorScaleY = 1;
	private GLFieldRenderer10 fieldRenderer;
	private Texture whiteTexture;
	private Pixmap whitePixmap;
	/**
	 * When set, the drawString variants log an error and draw nothing.
	 */
	private boolean fontMissing = false;
	private OrthographicCamera camera;

	/**
	 * Builds the 2x2 white texture. Fonts load only if a .fnt handle is found and the shared
	 * normal font is still null, so later instances reuse the first instance's fonts.
	 */
	public Graphics() {
		if (enableFieldRender) {
			fieldRenderer = new GLFieldRenderer20(this);
		}

		// A solid white 2x2 texture that the iOS fillRect path stretches and tints.
		whiteTexture = new Texture(2, 2, Format.RGBA8888);
		whitePixmap = new Pixmap(2, 2, Format.RGBA8888);
		whitePixmap.setColor(1, 1, 1, 1);
		whitePixmap.fillRectangle(0, 0, 2, 2);
		whiteTexture.draw(whitePixmap, 0, 0);

		// A null handle from CatFileReader marks the fonts as missing. The shared statics stay as
		// they were, possibly null, and setFont would then fail on them.
		if (CatFileReader.read(Sys.fontRoot + fontBaseName + ".fnt") == null) {
			fontMissing = true;
			Gdx.app.error("cat-engine", "Warning! no font file! unable to drawString");
		} else {
			if (Graphics.bitmapFont_normal == null) {
				// Also requires the handle to point at an existing file. If it does not, all font
				// statics stay null.
				if (CatFileReader.read(Sys.fontRoot + fontBaseName + ".fnt").exists()) {
					Texture t = new Texture(CatFileReader.read(Sys.fontRoot + fontBaseName + ".png"));
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					Graphics.bitmapFont_normal = new BitmapFont(CatFileReader.read(Sys.fontRoot + fontBaseName + ".fnt"),
							new TextureRegion(t), false);

					// Any exception while loading the italic pair makes italic fall back to the
					// normal font object. Bold uses the same rule below.
					if (Global.needItalicFont) {
						try {
							t = new Texture(CatFileReader.read(Sys.fontRoot + italicFontName + ".png"));
							t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
							Graphics.bitmapFont_italic = new BitmapFont(CatFileReader.read(Sys.fontRoot + italicFontName + ".fnt"), new TextureRegion(t),
									false);
						} catch (Exception e) {
							Graphics.bitmapFont_italic = Graphics.bitmapFont_normal;
						}
					} else {
						Graphics.bitmapFont_italic = Graphics.bitmapFont_normal;
					}
					if (Global.needBoldFont) {
						try {
							t = new Texture(CatFileReader.read(Sys.fontRoot + boldFontName + ".png"));
							t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
							Graphics.bitmapFont_bold = new BitmapFont(CatFileReader.read(Sys.fontRoot + boldFontName + ".fnt"), new TextureRegion(t), false);
						} catch (Exception e) {
							Graphics.bitmapFont_bold = Graphics.bitmapFont_normal;
						}
					} else {
						Graphics.bitmapFont_bold = Graphics.bitmapFont_normal;
					}
				}
			}
			// Runs whether or not the normal font loaded. The extra font is loaded at most once
			// across instances.
			if (Graphics.needFontExtra1) {
				if (Graphics.bitmapFontExtra1 == null) {
					Texture t = new Texture(CatFileReader.read(Sys.fontRoot + fontBaseName + "1" + ".png"));
					t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					Graphics.bitmapFontExtra1 = new BitmapFont(CatFileReader.read(Sys.fontRoot + fontBaseName + "1" + ".fnt"), new TextureRegion(t), false);
				}
			} else {
				Graphics.bitmapFontExtra1 = bitmapFont_normal;
			}
		}
	}

	@Override
	public void begin() {
		super.begin();

		transx = offx;
		transy = offy;
		clipX = -offx;
		clipY = -offy;
		clipWidth = screenWidth;
		clipHeight = screenHeight;
	}

	/**
	 * Returns an adjusted text position without applying the translation. BOTTOM moves y up and
	 * TOP moves y down by half the cap height. RIGHT shifts x by the full width and HCENTER by
	 * half: width 40 at x = 100 with HCENTER gives 80. BOTTOM wins over TOP, and RIGHT wins over
	 * HCENTER.
	 */
	public float[] changeToCenter(String pStr, float x, float y, int pAnchor, Font font) {
		float _pWidth = font.stringWidth(pStr);
		float _pHeight = font.bitmapFont.getCapHeight();
		if ((pAnchor & BOTTOM) != 0) {
			y -= _pHeight * 0.5f;
		} else if ((pAnchor & TOP) != 0) {
			y += _pHeight * 0.5f;
		}
		if ((pAnchor & RIGHT) != 0) {
			x -= _pWidth;
		} else if ((pAnchor & HCENTER) != 0) {
			x -= _pWidth * .5f;
		}
		return new float[] { x, y };
	}

	public void clipBack() {
		setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
	}

	@Override
	public void draw(Texture texture, float x, float y) {
		x += transx;
		y += transy;

		super.draw(texture, x, screenHeight - y - texture.getHeight(), scaleX * texture.getWidth(), scaleX * texture.getHeight());
	}

	@Override
	public void draw(Texture texture, float x, float y, float width, float height) {
		x += transx;
		y += transy;

		super.draw(texture, x, screenHeight - y - height, width * scaleX, height * scaleY);
	}

	@Override
	public void draw(Texture texture, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation, int srcX,
			int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
		x += transx;
		y += transy;

		super.draw(texture, x, screenHeight - y - height, originX, originY, width, height, scaleX * this.scaleX, scaleY * this.scaleY, rotation, srcX, srcY,
				srcWidth, srcHeight, flipX, flipY);
	}

	@Override
	public void draw(Texture texture, float x, float y, float width, float height, int u, int v, int u2, int v2, boolean flipX, boolean flipY) {
		x += transx;
		y += transy;

		super.draw(texture, x, screenHeight - y - height, width * scaleX, height * scaleY, u, v, u2, v2, flipX, flipY);
	}

	@Override
	public void draw(Texture texture, float x, float y, int u, int v, int u2, int v2) {
		x += transx;
		y += transy;

		super.draw(texture, x, screenHeight - y - v2, u, v, u2, v2);
	}

	@Override
	public void draw(Texture texture, float[] spriteVertices, int offset, int count) {
		super.draw(texture, spriteVertices, offset, count);
	}

	@Override
	public void draw(TextureRegion region, float x, float y) {
		x += transx;
		y += transy;

		super.draw(region, x, screenHeight - y - region.getRegionHeight(), region.getRegionWidth() * scaleX, region.getRegionHeight() * scaleY);
	}

	@Override
	public void draw(TextureRegion region, float x, float y, float width, float height) {
		x += transx;
		y += transy;

		super.draw(region, x, screenHeight - y - height, width * scaleX, height * scaleY);
	}

	@Override
	public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
		x += transx;
		y += transy;

		super.draw(region, x, screenHeight - y - height, originX, originY, width, height, scaleX * this.scaleX, scaleY * this.scaleY, rotation);
	}

	@Override
	public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation,
			boolean clockwise) {
		super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation, clockwise);
	}

	/**
	 * An anchor of 0 is treated as TOP|LEFT. Halving with >>> 1 rounds down, so a width of 15
	 * shifts x by 7. The result goes through the rotated draw override, which adds the translation
	 * and flips y.
	 */
	public void draw(TextureRegion texture, float x, float y, int pAnchor) {
		if (pAnchor == 0) {
			pAnchor = Graphics.TOP | Graphics.LEFT;
		}
		// horizontal
		if ((pAnchor & Graphics.RIGHT) != 0) {
			x -= texture.getRegionWidth();
		} else if ((pAnchor & Graphics.HCENTER) != 0) {
			x -= (texture.getRegionWidth() >>> 1);
		}
		// Vertical
		if ((pAnchor & Graphics.BOTTOM) != 0) {
			y -= texture.getRegionHeight();
		} else if ((pAnchor & Graphics.VCENTER) != 0) {
			y -= (texture.getRegionHeight() >>> 1);
		}
		draw(texture, x, y, 0, 0, texture.getRegionWidth(), texture.getRegionHeight(), 1, 1, 0);
	}

	/**
	 * Normalises startAngle into 0..360, then brings arcAngle into startAngle..startAngle+360. For
	 * example, start -90 becomes 270, and arc 90 then becomes 450, which stays because it does not
	 * exceed 630. These values go to the field renderer.
	 */
	public void drawArc(float x, float y, float width, float height, int startAngle, int arcAngle) {
		// Flushes pending sprites first so they draw before the renderer's GL output, and restarts
		// the batch afterwards.
		super.end();

		while (startAngle > 360) {
			startAngle -= 360;
		}
		while (startAngle < 0) {
			startAngle += 360;
		}
		while (arcAngle < startAngle) {
			arcAngle += 360;
		}
		while (arcAngle > startAngle + 360) {
			arcAngle -= 360;
		}

		x += transx;
		y += transy;
		y = screenHeight - y - height;

		if (fieldRenderer != null) {
			fieldRenderer.drawArc(x, y, width, height, startAngle, arcAngle);
		}
		super.begin();
	}

	public void drawChar(char pChar, int x, int y, int pAnchor) {
		drawString(String.valueOf(pChar), x, y, pAnchor);
	}

	/**
	 * Same anchor handling as above, but it halves the float size, so odd sizes are not rounded.
	 */
	public void drawImage(TextureRegion texture, float x, float y, float w, float h, int pAnchor) {
		if (pAnchor == 0) {
			pAnchor = Graphics.TOP | Graphics.LEFT;
		}
		// Horizontal
		if ((pAnchor & Graphics.RIGHT) != 0) {
			x -= w;
		} else if ((pAnchor & Graphics.HCENTER) != 0) {
			x -= 0.5f * w;
		}
		// Vertical
		if ((pAnchor & Graphics.BOTTOM) != 0) {
			y -= h;
		} else if ((pAnchor & Graphics.VCENTER) != 0) {
			y -= 0.5f * h;
		}

		draw(texture, x, y, 0, 0, w, h, 1, 1, 0);
	}

	/**
	 * 拉伸绘制，以绘制的角相作为锚点
	 * 
	 * @param image
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param pAnchor
	 */
	public void drawImage(Image image, float x, float y, float w, float h, int pAnchor) {
		if (pAnchor == 0) {
			pAnchor = Graphics.TOP | Graphics.LEFT;
		}
		if ((pAnchor & Graphics.BOTTOM) != 0) {
			y -= h;
		} else if ((pAnchor & Graphics.VCENTER) != 0) {
			y -= 0.5f * h;
		}

		if ((pAnchor & Graphics.RIGHT) != 0) {
			x -= w;
		} else if ((pAnchor & Graphics.HCENTER) != 0) {
			x -= 0.5f * w;
		}

		draw(image.region, x, y, 0, 0, w, h, 1, 1, 0);
	}

	/**
	 * Anchors by the image's own size, rounding half-sizes down with >>> 1.
	 */
	public void drawImage(Image image, float x, float y, int pAnchor) {
		if (pAnchor == 0) {
			pAnchor = TOP | LEFT;
		}
		if ((pAnchor & BOTTOM) != 0) {
			y -= image.getHeight();
		} else if ((pAnchor & VCENTER) != 0) {
			y -= image.getHeight() >>> 1;
		}

		if ((pAnchor & RIGHT) != 0) {
			x -= image.getWidth();
		} else if ((pAnchor & HCENTER) != 0) {
			x -= image.getWidth() >>> 1;
		}
		draw(image.region, x, y, 0, 0, image.getWidth(), image.getHeight(), 1, 1, 0);

	}

	/**
	 * Only translates and flips y. There is no height term and no scaleX/scaleY for lines.
	 */
	public void drawLine(float x1, float y1, float x2, float y2) {
		super.end();
		x1 = transx + x1;
		y1 = transy + y1;
		x2 = transx + x2;
		y2 = transy + y2;
		if (fieldRenderer != null) {
			fieldRenderer.drawLine(x1, screenHeight - y1, x2, screenHeight - y2);
		}
		super.begin();
	}

	public void drawLine(float x1, float y1, float x2, float y2, float lineWidth) {
		super.end();
		x1 = transx + x1;
		y1 = transy + y1;
		x2 = transx + x2;
		y2 = transy + y2;
		// The GL line width stays set after this call and applies to later lines drawn by any
		// method.
		Gdx.gl.glLineWidth(lineWidth);
		if (fieldRenderer != null) {
			fieldRenderer.drawLine(x1, screenHeight - y1, x2, screenHeight - y2);
		}
		super.begin();
	}

	/**
	 * Fills four opaque black strips of thickness span around the rectangle. For x = 10, y = 10, w
	 * = 100, h = 50, span = 5, the left strip is (5, 5, 5, 60) and the top strip is (5, 5, 110,
	 * 5). The current colour stays black afterwards.
	 */
	public void drawOverlay(float x, float y, float w, float h, int span) {
		setColor2D(0);
		fillRect(x - span, y - span, span, span + h + span);
		fillRect(x + w, y - span, span, span + h + span);
		fillRect(x - span, y - span, span + w + span, span);
		fillRect(x - span, y + h, span + w + span, span);
	}

	/**
	 * Only the top and bottom strips of drawOverlay.
	 */
	public void drawOverlayHeight(float x, float y, float w, float h, int span) {
		setColor2D(0);
		fillRect(x - span, y - span, span + w + span, span);
		fillRect(x - span, y + h, span + w + span, span);
	}

	/**
	 * Only the left and right strips of drawOverlay.
	 */
	public void drawOverlayWidth(float x, float y, float w, float h, int span) {
		setColor2D(0);
		fillRect(x - span, y - span, span, span + h + span);
		fillRect(x + w, y - span, span, span + h + span);
	}

	public void drawRect(float x, float y, float width, float height) {
		super.end();
		x = transx + x;
		y = transy + y;

		if (fieldRenderer != null) {
			fieldRenderer.drawRect(x, screenHeight - y - height, width, height);
		}
		super.begin();
	}

	/**
	 * Draws the same rounded outline as drawRoundRect.
	 */
	public void drawRect(float x, float y, float width, float height, float rx, float ry) {
		super.end();
		x += transx;
		y += transy;

		if (fieldRenderer != null) {
			fieldRenderer.drawRoundRect(x, screenHeight - y - height, width, height, rx, ry);
		}
		super.begin();
	}

	/**
	 * Crops cw×ch at (x1, y1) relative to the image's region. The case anchors are computed from
	 * the unrotated cw/ch even in the 90 and 270 cases. Transform codes outside 0..7 draw nothing.
	 */
	public void drawRegion(Image image, float x1, float y1, int cw, int ch, int transform, float x, float y, int pAnchor) {
		clipRegion.setTexture(image.texture);
		// The float offsets are truncated toward zero by the int cast.
		clipRegion.setRegion((int) (image.region.getRegionX() + x1), (int) (image.region.getRegionY() + y1), cw, ch);
		if (pAnchor == 0) {
			pAnchor = Graphics.TOP | Graphics.LEFT;
		}
		// Vertical
		if ((pAnchor & Graphics.BOTTOM) != 0) {
			y -= ch;
		} else if ((pAnchor & Graphics.VCENTER) != 0) {
			y -= ch >>> 1;
		}
		// Horizontal
		if ((pAnchor & Graphics.RIGHT) != 0) {
			x -= cw;
		} else if ((pAnchor & Graphics.HCENTER) != 0) {
			x -= cw >>> 1;
		}

		switch (transform) {
		case 0:
			// In case 0 the region is drawn as it is. Case 2 mirrors it with scaleX -1 about the
			// left origin, so the start is moved to x + cw to keep it covering x..x+cw. The other
			// cases combine rotation and mirroring about the same origin with similar pre-offsets.
			draw(clipRegion, x, y, 0, 0, cw, ch, 1, 1, 0);
			break;
		case 1:
			draw(clipRegion, x, y - ch, 0, 0, cw, ch, -1, 1, 180);
			break;
		case 2:
			draw(clipRegion, x + cw, y, 0, 0, cw, ch, -1, 1, 0);
			break;
		case 3:
			draw(clipRegion, x + cw, y - ch, 0, 0, cw, ch, 1, 1, 180);
			break;
		case 4:
			draw(clipRegion, x + ch, y - ch, 0, 0, cw, ch, -1, 1, 90);
			break;
		case 5:
			draw(clipRegion, x, y - ch, 0, 0, cw, ch, 1, 1, 270);
			break;
		case 6:
			draw(clipRegion, x + ch, y + cw - ch, 0, 0, cw, ch, 1, 1, 90);
			break;
		case 7:
			draw(clipRegion, x, y + cw - ch, 0, 0, cw, ch, -1, 1, 270);
			break;
		default:
			break;
		}
	}

	public void drawRoundRect(float x, float y, float width, float height, float rx, float ry) {
		super.end();
		x += transx;
		y += transy;
		if (fieldRenderer != null) {
			fieldRenderer.drawRoundRect(x, screenHeight - y - height, width, height, rx, ry);
		}
		super.begin();
	}

	/**
	 * With H = font height and y_min = y + offY in GL space, TOP gives screenHeight - y_min,
	 * VCENTER adds H/2, and any other anchor adds H. The glyphs are then placed at that value plus
	 * H minus the cap height. For example, screenHeight 480, y 100, H 20, cap 14 with TOP gives
	 * 380, and the text is drawn at 386. splitWidth is passed on as the wrap width.
	 */
	public void drawString(Font font, String pStr, float x, float y, int pAnchor) {
		x = transx + x;
		y = transy + y;

		float x_min = x + font.getOffX();
		float y_min = y + font.getOffY();

		// The tint stays on the shared BitmapFont after the call.
		font.bitmapFont.setColor(r, g, b, a);
		float _mPixelWidth = font.stringWidth(pStr);
		float _mPixelsHeight = font.getHeight();
		y = screenHeight - y_min + _mPixelsHeight;
		y = (pAnchor & TOP) != 0 ? y - _mPixelsHeight : ((pAnchor & VCENTER) != 0 ? (y - _mPixelsHeight * .5f) : y);

		x = (pAnchor & RIGHT) != 0 ? (x_min - _mPixelWidth) : ((pAnchor & HCENTER) != 0 ? (x_min - _mPixelWidth * .5f) : x_min);

		font.bitmapFont.draw(this, pStr, x, y + _mPixelsHeight - font.bitmapFont.getCapHeight(), font.splitWidth);
	}

	/**
	 * Same positioning as the Font overload, using getFont() and first checking fontMissing.
	 */
	public void drawString(String pStr, float x, float y, int pAnchor) {
		if (fontMissing) {
			Gdx.app.error("cat-engine", "[drawString]Warning! no font file! unable to drawString");
		} else {
			Font font = getFont();
			x = transx + x;
			y = transy + y;

			float x_min = x + font.getOffX();
			float y_min = y + font.getOffY();

			font.bitmapFont.setColor(r, g, b, a);
			float _mPixelWidth = font.stringWidth(pStr);
			float _mPixelsHeight = font.getHeight();
			y = screenHeight - y_min + _mPixelsHeight;
			y = (pAnchor & TOP) != 0 ? (y - _mPixelsHeight) : ((pAnchor & VCENTER) != 0 ? (y - _mPixelsHeight * .5f) : y);

			x = (pAnchor & RIGHT) != 0 ? (x_min - _mPixelWidth) : ((pAnchor & HCENTER) != 0 ? (x_min - _mPixelWidth * .5f) : x_min);

			font.bitmapFont.draw(this, pStr, x, y + _mPixelsHeight - font.bitmapFont.getCapHeight(), font.splitWidth);
		}
	}

	/**
	 * Each character is drawn separately in its own packed ARGB colour from pColor, so pColor
	 * needs at least one entry per character. Alpha comes from the top byte, so 0x00RRGGBB draws
	 * invisibly. x advances by each character's width truncated to int. Each glyph is lowered by H
	 * minus its own bounds height. splitWidth is not used here.
	 */
	public void drawString(String pStr, float x, float y, int pAnchor, int[] pColor) {
		if (fontMissing) {
			Gdx.app.error("cat-engine", "[drawString]Warning! no font file! unable to drawString");
		} else {
			Font f = getFont();
			x = transx + x;
			y = transy + y;

			float x_min = x + f.getOffX();
			float y_min = y + f.getOffY();

			f.bitmapFont.setColor(r, g, b, a);
			float _mPixelWidth = f.stringWidth(pStr);
			float _mPixelsHeight = f.getHeight();
			y = screenHeight - y_min + _mPixelsHeight;
			y = (pAnchor & TOP) != 0 ? y - _mPixelsHeight : ((pAnchor & VCENTER) != 0 ? y - _mPixelsHeight * 0.5f : y);

			x = (pAnchor & RIGHT) != 0 ? x_min - _mPixelWidth : ((pAnchor & HCENTER) != 0 ? x_min - 0.5f * _mPixelWidth : x_min);

			for (int i = 0; i < pStr.length(); i++) {
				int c = pColor[i];
				f.bitmapFont.setColor(((c >> 16) & 0xff) / 255f, ((c >> 8) & 0xff) / 255f, ((c >> 0) & 0xff) / 255f, ((c >> 24) & 0xff) / 255f);
				int _mPixelWidth2 = (int) f.substringWidth(pStr, i, 1);
				int _mPixelsHeight2 = (int) f.bitmapFont.getBounds(pStr, i, i + 1).height;
				f.bitmapFont.draw(this, pStr.subSequence(i, i + 1), x, y + _mPixelsHeight - _mPixelsHeight2);
				x += _mPixelWidth2;
			}
		}
	}

	/**
	 * Uses currentFont directly, not getFont(), so a font must have been set. Coordinates reach
	 * BitmapFont with no translation or flip, and the colour stays on the font afterwards.
	 */
	public void drawWrapString(String str, float x, float y, float targetWidth, HAlignment align, Color color) {
		currentFont.bitmapFont.setColor(color);
		currentFont.bitmapFont.drawWrapped(this, str, x, y, targetWidth, align);
	}

	@Override
	public void end() {
		super.end();

		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
	}

	/**
	 * Same angle normalisation and flip as drawArc.
	 */
	public void fillArc(float x, float y, float width, float height, int startAngle, int arcAngle) {
		super.end();
		while (startAngle > 360) {
			startAngle -= 360;
		}
		while (startAngle < 0) {
			startAngle += 360;
		}
		while (arcAngle < startAngle) {
			arcAngle += 360;
		}
		while (arcAngle > startAngle + 360) {
			arcAngle -= 360;
		}

		x += transx;
		y += transy;
		y = screenHeight - y - height;
		if (fieldRenderer != null) {
			fieldRenderer.fillArc(x, y, width, height, startAngle, arcAngle);
		}
		super.begin();
	}

	/**
	 * Flips y against Global.scrHeight instead of screenHeight, so the result matches the other
	 * methods only when the two heights are equal.
	 */
	public void fillArc360(float x, float y, float width, float height, int startAngle, int arcAngle) {
		super.end();
		while (startAngle > 360) {
			startAngle -= 360;
		}
		while (startAngle < 0) {
			startAngle += 360;
		}
		while (arcAngle < startAngle) {
			arcAngle += 360;
		}
		while (arcAngle > startAngle + 360) {
			arcAngle -= 360;
		}
		x += transx;
		y += transy;
		y = Global.scrHeight - y - height;
		if (fieldRenderer != null) {
			fieldRenderer.fillArc360(x, y, width, height, startAngle, arcAngle);
		}
		super.begin();
	}

	/**
	 * Every element must be a Vector2, or the cast throws.
	 */
	public void fillPolygon(Vector pVertices) {
		float[] xpoints = new float[pVertices.size()];
		float[] ypoints = new float[pVertices.size()];
		for (int i = 0; i < pVertices.size(); i++) {
			Vector2 v2 = (Vector2) pVertices.get(i);
			xpoints[i] = v2.x;
			ypoints[i] = v2.y;
		}
		fillPolygon(xpoints, ypoints);
	}

	/**
	 * Rewrites the caller's arrays in place into translated, flipped GL coordinates, so passing
	 * the same arrays again translates them twice. The loop is bounded by pYpoints.length, so
	 * pXpoints must be at least that long.
	 */
	public void fillPolygon(float[] pXpoints, float[] pYpoints) {
		super.end();
		for (int i = 0; i < pYpoints.length; i++) {
			pXpoints[i] += transx;
			pYpoints[i] += transy;
			pYpoints[i] = screenHeight - pYpoints[i];
		}
		if (fieldRenderer != null) {
			fieldRenderer.fillPolygon(pXpoints, pYpoints);
		}
		super.begin();
	}

	public void fillRect(float x, float y, float width, float height) {
		// On iOS the rectangle is drawn inside the batch as the white texture stretched, tinted
		// and scaled. Afterwards the batch colour is reset to white, replacing any tint set
		// earlier through setColor. Other platforms use the field renderer without scaleX/scaleY.
		if (Gdx.app.getType() == ApplicationType.iOS) {
			x = x + transx;
			y = y + transy;

			// The white pixmap is redrawn into the texture on each call before it is used.
			whitePixmap.setColor(1, 1, 1, 1);
			whitePixmap.fillRectangle(0, 0, 2, 2);
			whiteTexture.draw(whitePixmap, 0, 0);
			super.setColor(this.r, this.g, this.b, this.a);
			super.draw(whiteTexture, x, screenHeight - y - height, width * scaleX, height * scaleY);
			super.setColor(1, 1, 1, 1);
		} else {
			super.end();
			x = transx + x;
			y = transy + y;

			if (fieldRenderer != null) {
				fieldRenderer.fillRect(x, screenHeight - y - height, width, height);
			}
			super.begin();
		}
	}

	public void fillRoundRect(float x, float y, float width, float height, float arcWidth, float arcHeight) {
		super.end();
		x = x + transx;
		y = y + transy;

		if (fieldRenderer != null) {
			fieldRenderer.fillRoundRect(x, screenHeight - y - height, width, height, arcWidth, arcHeight);
		}
		super.begin();
	}

	public int getClipHeight() {
		return clipHeight;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getColor2D() {
		return color2D;
	}

	/**
	 * Falls back to the default font when none has been set.
	 */
	public Font getFont() {
		return currentFont == null ? Font.getDefaultFont() : currentFont;
	}

	public Font getTempFont(BitmapFont bitmapfont) {
		tempFont.setBitmapFont(bitmapfont);
		return tempFont;
	}

	/**
	 * The scissor is skipped only when the translated origin matches -offx/-offy. With all offsets
	 * and translations at 0, the flipped y is screenHeight - 0 - screenHeight = 0, so this call
	 * disables clipping.
	 */
	public void resetClip() {
		setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Compounds the scale. scale(2, 2) applied twice gives 4, until setScale replaces it.
	 */
	public void scale(float scaleX, float scaleY) {
		this.scaleX *= scaleX;
		this.scaleY *= scaleY;
	}

	/**
	 * Keeps the current RGB and updates both the batch tint and the renderer.
	 */
	public void setAlpha(float a) {
		this.a = a;
		super.setColor(r, g, b, this.a);
		if (fieldRenderer != null) {
			fieldRenderer.setColor(r, g, b, this.a);
		}
	}

	public void setCamera(OrthographicCamera camera) {
		this.camera = camera;
		if (fieldRenderer != null) {
			fieldRenderer.setCamera(camera);
		}
	}

	/**
	 * Saves the old clip, then ends the batch so sprites already queued draw under the old scissor
	 * before it changes. Without that flush, they would be clipped by the new box.
	 */
	public void setClip(int x, int y, int width, int height) {
		savedClipX = clipX;
		savedClipY = clipY;
		savedClipWidth = clipWidth;
		savedClipHeight = clipHeight;
		end();
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		super.begin();

		x = transx + x;
		// clip origin flipped to the bottom-left based GL coordinates
		int flippedY = screenHeight - (transy + y) - height;

		clipX = x - transx;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
		// A full-screen clip turns scissoring off instead of setting a box. The clip fields are
		// already updated when this returns.
		if (x == -offx && flippedY == -offy && width == screenWidth && height == screenHeight) {
			Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
			return;
		}

		// In debug builds, outlines the clip area in white, then reapplies color2D through
		// setColor2D.
		if (Settings.DEBUG) {
			int oldColor2D = color2D;
			setColor2D(0xffffff);
			drawRect((int) (x * Global.SCALE_WIDTH), (int) (y * Global.SCALE_HEIGHT), (int) (width * Global.SCALE_WIDTH), (int) (height * Global.SCALE_HEIGHT));
			setColor2D(oldColor2D);
		}
		// Converts logical units to pixels. x = 10 with SCALE_WIDTH 2, scissorScaleX 1 and offset
		// 0 gives a scissor x of 20.
		Gdx.gl.glScissor(scissorOffsetX + (int) (x * Global.SCALE_WIDTH * scissorScaleX), scissorOffsetY + (int) (flippedY * Global.SCALE_HEIGHT * scissorScaleY),
				(int) (width * Global.SCALE_WIDTH * scissorScaleX), (int) (height * Global.SCALE_HEIGHT * scissorScaleY));
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
	}

	public void setClipF(float x, float y, float w, float h) {
		setClip((int) x, (int) y, (int) w, (int) h);
	}

	public void setClipF(CollisionArea box) {
		setClip((int) box.x, (int) box.y, (int) box.width, (int) box.height);
	}

	/**
	 * These four values only affect the scissor box computed in setClip.
	 */
	public void setClipScale(int cutedBallWidth, int cutedBallHeight, float scissorScaleX, float scissorScaleY) {
		this.scissorOffsetX = cutedBallWidth;
		this.scissorOffsetY = cutedBallHeight;
		this.scissorScaleX = scissorScaleX;
		this.scissorScaleY = scissorScaleY;
	}

	/**
	 * Keeps the current alpha and updates the batch tint, the fields and the renderer.
	 */
	public void setColor(float r, float g, float b) {
		super.setColor(r, g, b, a);
		this.r = r;
		this.g = g;
		this.b = b;
		if (fieldRenderer != null) {
			fieldRenderer.setColor(r, g, b, a);
		}
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		super.setColor(r, g, b, a);
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		if (fieldRenderer != null) {
			fieldRenderer.setColor(r, g, b, a);
		}
	}

	/**
	 * Unpacks ARGB: 0xFF336699 gives r 0.2, g 0.4, b 0.6 and a 1. An alpha byte of 0 stays 0 here,
	 * so a packed 0xRRGGBB value is invisible.
	 */
	public void setColor(int c) {
		r = ((c >> 16) & 0xff) / 255f;
		g = ((c >> 8) & 0xff) / 255f;
		b = ((c >> 0) & 0xff) / 255f;
		a = ((c >> 24) & 0xff) / 255f;
		super.setColor(r, g, b, a);
		if (fieldRenderer != null) {
			fieldRenderer.setColor(r, g, b, a);
		}
	}

	/**
	 * The top byte of c is ignored and the alpha comes from the argument.
	 */
	public void setColor(int c, float a) {
		r = ((c >> 16) & 0xff) / 255f;
		g = ((c >> 8) & 0xff) / 255f;
		b = ((c >> 0) & 0xff) / 255f;
		this.a = a;
		super.setColor(r, g, b, this.a);
		if (fieldRenderer != null) {
			fieldRenderer.setColor(r, g, b, this.a);
		}
	}

	/**
	 * Updates only the fields and the renderer, not the batch tint, so textures keep their earlier
	 * tint while text picks up these values through drawString.
	 */
	public void setColor2D(float cr, float cg, float cb, float ca) {
		r = cr;
		g = cg;
		b = cb;
		a = ca;
		if (fieldRenderer != null) {
			fieldRenderer.setColor(r, g, b, a);
		}
	}

	/**
	 * An alpha byte of 0 is treated as opaque, so 0x000000 gives opaque black. The batch tint is
	 * left unchanged.
	 */
	public void setColor2D(int c) {
		color2D = c;
		r = ((c >> 16) & 0xff) / 255f;
		g = ((c >> 8) & 0xff) / 255f;
		b = ((c >> 0) & 0xff) / 255f;
		a = ((c >> 24) & 0xff) / 255f;
		if (a == 0)
			a = 1;
		if (fieldRenderer != null) {
			fieldRenderer.setColor(r, g, b, a);
		}
	}

	/**
	 * Unlike setColor2D, an alpha byte of 0 stays fully transparent.
	 */
	public void setColor2DAlpha(int c) {
		color2D = c;
		r = ((c >> 16) & 0xff) / 255f;
		g = ((c >> 8) & 0xff) / 255f;
		b = ((c >> 0) & 0xff) / 255f;
		a = ((c >> 24) & 0xff) / 255f;
		if (fieldRenderer != null) {
			fieldRenderer.setColor(r, g, b, a);
		}
	}

	/**
	 * Like setColor2D, but also sets the batch tint through setColor.
	 */
	public void setColor2DWithRender(int c) {
		color2D = c;
		r = ((c >> 16) & 0xff) / 255f;
		g = ((c >> 8) & 0xff) / 255f;
		b = ((c >> 0) & 0xff) / 255f;
		a = ((c >> 24) & 0xff) / 255f;
		if (a == 0)
			a = 1;
		setColor(r, g, b, a);
		if (fieldRenderer != null) {
			fieldRenderer.setColor(r, g, b, a);
		}
	}

	/**
	 * true selects additive blending (source alpha, one). false restores normal alpha blending.
	 */
	public void setFilter(boolean isFirst) {
		if (isFirst) {
			setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		} else {
			setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	/**
	 * Stores the font and rescales the shared fonts with the same size codes as initFont, except
	 * that size 8 scales all four fonts to 0.5.
	 */
	public void setFont(Font f) {
		currentFont = f;
		if (f.getSize() == 16) {
			Graphics.bitmapFont_normal.setScale(1.5f);
			Graphics.bitmapFont_italic.setScale(1.5f);
			Graphics.bitmapFont_bold.setScale(1.5f);
			Graphics.bitmapFontExtra1.setScale(1.5f);
		} else if (f.getSize() == 0) {
			Graphics.bitmapFont_normal.setScale(1.0f);
			Graphics.bitmapFont_italic.setScale(1.0f);
			Graphics.bitmapFont_bold.setScale(1.0f);
			Graphics.bitmapFontExtra1.setScale(1.0f);
		} else if (f.getSize() == 8) {
			Graphics.bitmapFont_normal.setScale(0.5f);
			Graphics.bitmapFont_italic.setScale(0.5f);
			Graphics.bitmapFont_bold.setScale(0.5f);
			Graphics.bitmapFontExtra1.setScale(0.5f);
		} else if (f.getSize() == 32) {
			float s = f.getTrueTypeSize() / Graphics.bitmapFont_normal.getInitCapHeight();
			Graphics.bitmapFont_normal.setScale(s);
			s = f.getTrueTypeSize() / Graphics.bitmapFont_italic.getInitCapHeight();
			Graphics.bitmapFont_italic.setScale(s);
			s = f.getTrueTypeSize() / Graphics.bitmapFont_bold.getInitCapHeight();
			Graphics.bitmapFont_bold.setScale(s);
			s = f.getTrueTypeSize() / Graphics.bitmapFontExtra1.getInitCapHeight();
			Graphics.bitmapFontExtra1.setScale(s);
		}
	}

	/**
	 * true multiplies the source with the destination colour. false restores normal alpha
	 * blending.
	 */
	public void setMultiply(boolean isFirst) {
		if (isFirst) {
			setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ONE_MINUS_SRC_ALPHA);
		} else {
			setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	/**
	 * Takes effect at the next begin, when it is copied into transx/transy.
	 */
	public void setOffset(int pXOffset, int pYOffset) {
		offx = pXOffset;
		offy = pYOffset;
	}

	public void setPaintType() {
	}

	public void setScale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	/**
	 * Logical size used for every y flip and for the full-screen clip. It must be set before
	 * drawing.
	 */
	public void setScreen(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	/**
	 * Adds to the translation until the next begin. translate(5, 0) called twice gives transx =
	 * offx + 10.
	 */
	public void translate(int x, int y) {
		transx = transx + x;
		transy = transy + y;
	}
}
