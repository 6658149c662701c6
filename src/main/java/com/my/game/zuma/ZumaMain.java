/*
 * Acts as the application entry point on top of StageApplicationAdapter. The constructor stores
 * the platform handlers and publishes the object through the static instance. create sets up the
 * camera, the audio players and the ZumaGame. The frame and input callbacks then hand all work to
 * that game, so create must run before any of them.
 */
package com.my.game.zuma;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.IPromoSystemDeviceHandler;

public class ZumaMain extends StageApplicationAdapter {

	public static final String					REC_PATH							= "brivavan/zuma0/";

	/**
	 * Assigned by the constructor and read by other classes, for example GameAdStateListener, to
	 * reach the ad handler.
	 */
	public static ZumaMain						instance;

	public ZumaScene							gameScreen;

	protected int								lastTouchX, lastTouchY;

	public ZumaGame								game;

	public IZumaHandler							handler;

	public IPromoSystemDeviceHandler			promoHandler;

	/**
	 * handler.init() runs before promoHandler is stored, and instance is assigned last, so the
	 * static reference is set only once both handlers are in place.
	 */
	public ZumaMain(IZumaHandler handler, IPromoSystemDeviceHandler promoHandler) {
		super();
		this.handler = handler;
		handler.init();
		this.promoHandler = promoHandler;
		instance = this;
	}

	@Override
	public void dispose() {

	}

	@Override
	public void create() {
		super.create();
		// In rotate mode the camera turns -90 degrees, matching the portrait 480x800 resolution
		// chosen in initGameSettings.
		if (Static.ROTATE_MODE) {
			StageApplicationAdapter.instance.camera.rotate(-90.0f);
		}
		Global.setDevSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		String sfxSuffix;
		// iOS gets .aif files and every other platform gets .ogg; the same suffix is given to both
		// the sound and the music player.
		if (Gdx.app.getType() == ApplicationType.iOS)
			sfxSuffix = ".aif";
		else
			sfxSuffix = ".ogg";
		SoundPlayer.setSuffix(sfxSuffix);
		MusicPlayer.setSuffix(sfxSuffix);
		// Every track loops except bgm_roll
		boolean[] bgmloop = new boolean[6];
		bgmloop[0] = bgmloop[1] = bgmloop[2] = bgmloop[3] = bgmloop[4] = true;
		MusicPlayer.init(new String[] {
				Sys.soundRoot + "bgm_danger", Sys.soundRoot + "bgm_game0", Sys.soundRoot + "bgm_game1", Sys.soundRoot
						+ "bgm_heart", Sys.soundRoot + "bgm_menu", Sys.soundRoot + "bgm_roll" }, bgmloop);
		// All six tracks start at half volume.
		for (int i = 0; i < 6; i++) {
			MusicPlayer.setVolume(i, .5f);
		}

		SoundPlayer.init(new String[] {
				Sys.soundRoot + "bomb", Sys.soundRoot + "button", Sys.soundRoot + "catch_coin", Sys.soundRoot
						+ "catch_gem", Sys.soundRoot + "changeball", Sys.soundRoot + "clearsame", Sys.soundRoot
						+ "collision", Sys.soundRoot + "collision2", Sys.soundRoot + "colorcloud", Sys.soundRoot
						+ "combo", Sys.soundRoot + "depth1", Sys.soundRoot + "depth2", Sys.soundRoot + "depth3",
				Sys.soundRoot + "depth4", Sys.soundRoot + "depth5", Sys.soundRoot + "door_closing", Sys.soundRoot
						+ "door_opening", Sys.soundRoot + "fail", Sys.soundRoot + "gap", Sys.soundRoot + "lightning",
				Sys.soundRoot + "path", Sys.soundRoot + "propaim",

				Sys.soundRoot + "propback", Sys.soundRoot + "propfast",

				Sys.soundRoot + "proppause", Sys.soundRoot + "proppop", Sys.soundRoot + "propslow",

				Sys.soundRoot + "shoot", Sys.soundRoot + "staradd", Sys.soundRoot + "stone_close", Sys.soundRoot
						+ "vic"
		});

		// Sound lengths in milliseconds, in the same order as above
		SoundPlayer.setSndLength(new long[] {
				1625, 371, 2647, 2647, 237, 721, 148, 148, 1381, 963, 673, 719, 766, 1486, 1764, 2172, 2009, 5038,
				1625, 2016, 2903, 1578, 3363, 3363, 1050, 2786, 1414, 789, 2252, 2623, 5665
		});

		SoundPlayer.setMaxSndSum(8);
		// Entries from index 2 onward get 350, so the first two keep whatever value they had; the
		// next loop then gives every entry a multi-sum of 2.
		for (int i = 2; i < SoundPlayer.minDivide.length; i++) {
			SoundPlayer.minDivide[i] = 350;
		}
		for (int i = 0; i < SoundPlayer.minDivide.length; i++) {
			SoundPlayer.setMultiSum(i, 2);
		}

		// The game is built last, after audio is configured; until then game is null and the
		// render and input callbacks would fail.
		game = new ZumaGame();
	}

	@Override
	public void initGameSettings() {
		Gdx.input.setCatchBackKey(true);
		// Swaps width and height so the screen and the HUD both use a 480x800 portrait layout in
		// rotate mode instead of 800x480.
		if (Static.ROTATE_MODE) {
			Global.setScreenResolution(480, 800);
			Global.setHUDResolution(480, 800);
		} else {
			Global.setScreenResolution(800, 480);
			Global.setHUDResolution(800, 480);
		}

		Global.needItalicFont = true;
		Global.needBoldFont = true;
		Graphics.needFontExtra1 = true;

		setFps(40);
		Global.setFrameDuration(50);

		setEnablePinchZoom(true);
	}

	@Override
	public void render(Graphics g) {
		// Logic runs before drawing, so each frame shows the state after this step; renderHUD has
		// no logic call, so the game advances only here.
		game.logic();

		g.begin();
		g.enableBlending();
		game.render(g);
		g.end();
	}

	@Override
	public void renderHUD(Graphics g) {
		g.begin();
		g.enableBlending();
		game.renderHUD(g);
		g.end();
	}

	@Override
	public void pHUDToucDown(float x, float y, int pointer) {
		game.HUDPointerPressed(x, y, pointer);
	}

	@Override
	public void pHUDTouchDragged(float x, float y, int pointer) {
		game.HUDPointerDragged(x, y, pointer);
	}

	@Override
	public void pHUDTouchUp(float x, float y, int pointer) {
		game.HUDPointerReleased(x, y, pointer);
	}

	@Override
	public void pKeyDown(int keyCode) {
		// Key events go to whichever subsystem game.currSubSys holds at the moment, not to the
		// game itself.
		game.currSubSys.keyDown(keyCode);
	}

	@Override
	public void pKeyTyped(char charr) {
		game.currSubSys.keyTyped(charr);
		// The subsystem sees the typed character before the base class handles it.
		super.pKeyTyped(charr);
	}

	@Override
	public void pKeyUp(int keyCode) {
		game.currSubSys.keyUp(keyCode);
	}

	@Override
	public boolean pTouchDown(float x, float y, int pointer) {
		// Each touch goes to the game, and false is returned in all three touch callbacks.
		game.pointerPressed(x, y, pointer);

		return false;
	}

	@Override
	public boolean pTouchDragged(float x, float y, int pointer) {
		game.pointerDragged(x, y, pointer);
		return false;
	}

	@Override
	public boolean pTouchUp(float x, float y, int pointer) {
		game.pointerReleased(x, y, pointer);
		return false;
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

}
