/*
 * Application adapter that sets engine globals, builds LOLGame in create and forwards every touch,
 * key and render callback to it. The handler comes from the launcher and is read by LOLGame
 * through the static instance.
 */
package com.brivavan.promotion.demo;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.IPromoSystemDeviceHandler;

public class LOLMain extends StageApplicationAdapter {

	public LOLGame game;

	public static final String REC_PATH = "brivavan/";

	public static LOLMain instance;
	protected int lastTouchX;
	protected int lastTouchY;

	public IPromoSystemDeviceHandler handler;
	
	public LOLMain(IPromoSystemDeviceHandler handler) {
		this.handler = handler;
		// Replaced by "promote/" whenever initGameSettings runs.
		Global.setRootSuffix("data");

		Global.fontFree.setOffset(0, -4);
		Global.fontBoldFree.setOffset(0, 2*4);

		// Must be set before create, because LOLGame's constructor reads LOLMain.instance.handler.
		instance = this;
	}

	@Override
	public void initGameSettings() {
		Gdx.input.setCatchBackKey(true);
		Global.setScreenResolution(800, 480);
		Global.setHUDResolution(800, 480);

		Global.needItalicFont = true;
		Global.needBoldFont = true;
		setFps(30);
		Global.setFrameDuration(50);
		setEnablePinchZoom(true);

		Global.setRootSuffix("promote/");
	}

	@Override
	public void create() {
		super.create();
		Global.setDevSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		MusicPlayer.init(new String[] {}, new boolean[] {});

		SoundPlayer.init(new String[] {});

		// Built last, after the music and sound players start. Until then game is null, so the
		// forwarding methods depend on create having run.
		game = new LOLGame();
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
	public void pKeyDown(int keycode) {
		game.keyDown(keycode);
	}

	@Override
	public void pKeyTyped(char character) {
		game.keyTyped(character);
		super.pKeyTyped(character);
		// 'w' lowers the target zoom by 0.1 and stops at minPinchZoom, so 1.0 becomes 0.9. 's'
		// raises it by 0.1 with no upper limit.
		if(character=='w') {
			StageApplicationAdapter.instance.targetPinchZoom-= 0.1f;
			if(StageApplicationAdapter.instance.targetPinchZoom<StageApplicationAdapter.instance.minPinchZoom){
				StageApplicationAdapter.instance.targetPinchZoom=StageApplicationAdapter.instance.minPinchZoom;
			}
		}
		if(character=='s') {
			StageApplicationAdapter.instance.targetPinchZoom+=0.1f;
		}
	}

	@Override
	public void pKeyUp(int keycode) {
		game.keyUp(keycode);
	}

	@Override
	public boolean pTouchDown(float x, float y, int pointer) {
		game.pointerPressed(x, y, pointer);
		// Always reports the touch as not handled.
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
	public void render(Graphics g) {
		// Logic runs before drawing, so each frame shows the updated state.
		game.logic();

		g.begin();
		g.enableBlending();
		game.render(g);
		g.end();
	}

	@Override
	public void renderHUD(Graphics g) {
		// The HUD pass has its own begin/end pair, separate from the world pass in render.
		g.begin();
		g.enableBlending();
		game.renderHUD(g);
		g.end();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}
}
