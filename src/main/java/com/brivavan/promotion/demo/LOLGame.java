/*
 * Demo game that puts a PromotionSystem over SimpleGame. HUD touches go to the promotion system
 * first and reach the game only when it does not consume them. Number keys open the promotion
 * screens. When loading finishes, a LOLCover becomes the current subsystem.
 */
package com.brivavan.promotion.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.brivavan.engine.SimpleGame;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.promotion.ui.PromotionSystem;

public class LOLGame extends SimpleGame {

	public static SimpleGame instance;

	public LOLCover cover;

	public PromotionSystem promoSystem;

	public LOLGame() {
		instance = this;
		// Reads LOLMain.instance, so the LOLMain constructor must already have run. LOLMain
		// creates this object in create().
		promoSystem = new PromotionSystem(LOLMain.instance.handler, true);
	}

	@Override
	public void HUDPointerDragged(float tx, float ty, int pointer) {
		// A true result means the promotion overlay took the event.
		if (!promoSystem.HUDPointerDragged(tx, ty, pointer)) {
			super.HUDPointerDragged(tx, ty, pointer);
		}
	}

	@Override
	public void HUDPointerPressed(float tx, float ty, int pointer) {
		if (!promoSystem.HUDPointerPressed(tx, ty, pointer)) {
			super.HUDPointerPressed(tx, ty, pointer);
		}
	}

	@Override
	public void HUDPointerReleased(float tx, float ty, int pointer) {
		if (!promoSystem.HUDPointerReleased(tx, ty, pointer)) {
			super.HUDPointerReleased(tx, ty, pointer);
		}
	}

	@Override
	public void keyUp(int keycode) {
		// Keys 1 to 5 open promotion screens and key 6 requests garbage collection. super.keyUp
		// runs for every key either way.
		if (keycode == Keys.NUM_1) {
			PromotionSystem.showMoreGame(true);
		}else if(keycode == Keys.NUM_2) {
			PromotionSystem.showExitDialog();
		}else if(keycode == Keys.NUM_3) {
			PromotionSystem.showFeature();
		}else if(keycode == Keys.NUM_4) {
			PromotionSystem.showForceUpdate();
		}else if(keycode == Keys.NUM_5) {
			PromotionSystem.showRate();
		}else if(keycode == Keys.NUM_6) {
			System.gc();
		}
		super.keyUp(keycode);
	}

	@Override
	public void onLoadFinish() {
		super.onLoadFinish();
		cover = new LOLCover(this);
		setCurrSys(cover, -1, true, true, false);

	}

	@Override
	public void renderHUD(Graphics g) {
		// Below 100 only the loading screen draws. After that the promotion HUD draws after the
		// subsystem and splash, so it sits on top. Heap sizes are divided by 1024 to show KB.
		if (loadingProgress < 100) {
			drawLoading(g);
		} else {
			currSubSys.paintHUD(g);
			if (splashRemain > 0) {
				drawSplash(g);
			}
			promoSystem.paintHUD(g);
			
			g.setColor2D(0x00ffffff);
			
			g.drawString("Native: "+(Gdx.app.getNativeHeap()/1024)+"K", 0, 0, 20);
			g.drawString("Java: "+(Gdx.app.getJavaHeap()/1024)+"K", 0, 20, 20);
		}
	}
}
