/*
 * Runs the game's top-level loop on top of SimpleGame. A loading screen draws a progress bar and
 * drives the scene's resource loading, then plays a door-opening transition, and after that the
 * current subsystem is painted, with optional screen shake. onLoadFinish builds the cover and the
 * scene and shows the cover first. HUD pointer input goes to the promotion system first and
 * reaches the base class only when that system does not consume it.
 */
package com.my.game.zuma;

import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.SubSys;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Painter;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Font;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.ui.PromotionSystem;

public class ZumaGame extends SimpleGame {
	static {
		// Runs once, when the class is first initialized, before any instance exists.
		Global.loadBin();
	}
	public ZumaScene mm;
	public ZumaCover cover;

	public static Font scoreFont;
	public static ZumaGame instance;
	public static int SPLIT_NONE = 0, SPLIT_CHAR = 1, SPLIT_WORD = 2;

	/**
	 * Draws a drop shadow in c0 shifted 2 pixels right and down, then the text in c1 on top of it.
	 */
	public static final void drawString(Graphics g, String str, float x, float y, int anchor, int c0, int c1, Font font) {
		g.setFont(font);
		Painter.drawString(g, str, x + 2, y + 2, anchor, c0);
		Painter.drawString(g, str, x, y, anchor, c1);
	}

	public static final void drawString(Graphics g, String str, float x, float y, int anchor, int c1, Font font) {
		g.setFont(font);
		Painter.drawString(g, str, x, y, anchor, c1);
	}

	/**
	 * Takes the same parameters as the shadowed version, but c0 is not used and only the c1 text
	 * is drawn.
	 */
	public static final void drawString0(Graphics g, String str, float x, float y, int anchor, int c0, int c1, Font font) {
		g.setFont(font);
		Painter.drawString(g, str, x, y, anchor, c1);
	}

	/**
	 * Outlines the text by drawing eight copies in c0 at every one-pixel neighbour offset, then
	 * the c1 text at the centre.
	 */
	public static final void drawString9(Graphics g, String str, float x, float y, int anchor, int c0, int c1, Font font) {
		g.setFont(font);
		g.setColor2D(c0);
		g.drawString(str, x - 1, y - 1, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x + 1, y - 1, anchor);
		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x - 1, y + 1, anchor);
		g.drawString(str, x, y + 1, anchor);
		g.drawString(str, x + 1, y + 1, anchor);

		g.setColor2D(c1);
		g.drawString(str, x, y, anchor);
	}

	/**
	 * Splits the text by character or by space-separated word to fit width, stacks the lines one
	 * font height apart, and returns the number of lines drawn.
	 */
	public static final int drawStringWithSplit(Graphics g, String str, float drawX, float drawY, int anchor, float width, int splitType) {
		String[] s = null;
		if (splitType == SPLIT_NONE) {
			s = new String[] { str };
		} else if (splitType == SPLIT_CHAR) {
			s = Tool.cutString(g.getFont(), str, width);
		} else if (splitType == SPLIT_WORD) {
			s = Tool.cutToken(g.getFont(), str, width, " ");
		}
		for (int i = 0; i < s.length; i++) {
			g.drawString(s[i], drawX, drawY + i * g.getFont().getHeight(), anchor);
		}
		return s.length;
	}
	public PromotionSystem promoSystem;
	public ZumaGame() {
		instance = this;
		promoSystem = new PromotionSystem(ZumaMain.instance.promoHandler, false);
		promoSystem.setStateListener(new GameAdStateListener(this));

		scoreFont = new Font(Graphics.bitmapFontExtra1);
		scoreFont.setOffset(0, -16);
		scoreFont.setSplitWidth(-5);
	}

	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {
		// The promotion system returns true when it has consumed the event, and only otherwise
		// does the game see it.
		if (!promoSystem.HUDPointerDragged(x, y, pointer)) {
			super.HUDPointerDragged(x, y, pointer);
		}
	}

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {
		if (!promoSystem.HUDPointerPressed(x, y, pointer)) {
			super.HUDPointerPressed(x, y, pointer);
		}
	}

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {
		if (!promoSystem.HUDPointerReleased(x, y, pointer)) {
			super.HUDPointerReleased(x, y, pointer);
		}
	}

	private Playerr loadingAnimation;

	private int fadeOffset;
	private float fadeAlpha = 1f;

	@Override
	public void drawLoading(Graphics g) {
		if (showLoading) {
			// Each call advances progress by one until it reaches 99, which ends this phase and
			// starts the door transition below.
			if (loadingProgress != 99) {
				if (loadingProgress < 99)
					loadingProgress++;
				if (loadingAnimation == null) {
					loadingAnimation = new Playerr(Sys.spriteRoot + "UI_Loading", true, true);
				}
				// Every fifth step loads another part of the scene's resources, so mm must already
				// exist while progress is shown.
				if (loadingProgress % 5 == 0) {
					mm.loadResource();
				}
				loadingAnimation.getFrame(2).paintFrame(g);
				// Bar frames fill in steps of ten, with the next frame fading in: at progress 47,
				// frames 3 to 6 are drawn fully, frame 7 at alpha 0.7 and frame 13 at 0.47.
				for (int i = 0; i < loadingProgress / 10; ++i) {
					loadingAnimation.getFrame(3 + i).paintFrame(g);
				}
				g.setColor(1.0f, 1.0f, 1.0f, 0.1f * (loadingProgress % 10));
				loadingAnimation.getFrame(3 + loadingProgress / 10).paintFrame(g);
				g.setColor(1.0f, 1.0f, 1.0f, 0.01f * loadingProgress);
				loadingAnimation.getFrame(13).paintFrame(g);
				g.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				// print the percentage
				if (Static.ROTATE_MODE) {
					drawString(g, String.valueOf(loadingProgress) + "%", 240, 600, 3, 0, 0xffffff, Global.fontItalicFree.setTrueTypeSize(24));
				} else {
					drawString(g, String.valueOf(loadingProgress) + "%", 400, 400, 3, 0, 0xffffff, Global.fontItalicFree.setTrueTypeSize(24));
				}
			} else {
				// The black cover thins as the doors open, from opaque at fadeOffset 0 to clear at
				// 400.
				g.setColor(0, 0, 0, (1.0f - (0f + fadeOffset) / 400f));
				g.fillRect(-160, 0, 1280, 1440);
				g.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				// Frame 13 first fades out by 0.04 per call; then the two door halves slide apart
				// by 5 pixels per call with a small random jitter, taking 80 calls to reach 400.
				if (fadeAlpha > 0.04f) {
					loadingAnimation.getFrame(14).paintFrame(g);
					loadingAnimation.getFrame(15).paintFrame(g);
					fadeAlpha -= 0.04f;
					g.setColor(1.0f, 1.0f, 1.0f, fadeAlpha);
					loadingAnimation.getFrame(13).paintFrame(g);
					g.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				} else if (fadeOffset < 400) {
					fadeOffset += 5;
					if (fadeOffset == 5) {
						SoundPlayer.play("door_opening");
					}
					int oX = Tool.getRandom(2) - 1;
					int oY = Tool.getRandom(2) - 1;
					loadingAnimation.getFrame(14).paintFrame(g, Global.halfScrW - fadeOffset + oX, Global.halfScrH + oX);
					loadingAnimation.getFrame(15).paintFrame(g, Global.halfScrW + fadeOffset + oY, Global.halfScrH + oY);
				} else {
					// Resets the transition and sets progress to 100, which moves render out of
					// its loading branch.
					fadeAlpha = 1f;
					fadeOffset = 0;
					loadingProgress = 100;
					showLoading = false;
				}
			}
		}
	}

	@Override
	public void onLoadFinish() {
		super.onLoadFinish();
		StageApplicationAdapter.instance.setEnablePinchZoom(false);
		cover = new ZumaCover(this);
		mm = new ZumaScene(this);
		setCurrSys(cover, -1, true, true, false);
	}

	@Override
	public void render(Graphics g) {
		g.setColor2D(0xff000000);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		if (loadingProgress < 100) {
			// At 99 the current subsystem is painted under the loading overlay, so the opening
			// doors reveal it.
			if (loadingProgress == 99) {
				currSubSys.paint(g, 0, 0);
			}
			drawLoading(g);
		} else {
			if (shockRemain > 0) {
				drawShock(g);
				// Shock type 2 swaps the x and y offsets.
				if (shockType == 2) {
					currSubSys.paint(g, shockY, shockX);
				} else {
					currSubSys.paint(g, shockX, shockY);
				}
				endShock(g);
			} else {
				currSubSys.paint(g, 0, 0);
			}
		}
		if (Static.FREE_VERSION) {
			// The overlay sprite is loaded on first use.
			if(overlay == null){
				overlay = new Playerr(Sys.spriteRoot + "Overlay");
			}
			overlay.getFrame(0).paint(g);
		}
	}

	@Override
	public void renderHUD(Graphics g) {
		promoSystem.paintHUD(g);
	}

	@Override
	public void setCurrSys(SubSys s, int effType, boolean clean, boolean cleanEff, boolean paintLastSys) {
		// Always passes -1 as the effect type, whatever the caller asked for; ad requests are then
		// turned off in the scene and on in the cover.
		super.setCurrSys(s, -1, clean, cleanEff, paintLastSys);
		if (s instanceof ZumaScene) {
			ZumaMain.instance.handler.setEnableAdRequest(false);
		} else if (s instanceof ZumaCover) {
			ZumaMain.instance.handler.setEnableAdRequest(true);
		}
	}
	public Playerr overlay;

}
