/*
 * Turns raw touches on the HUD stage into HUD-space points for the adapter's pHUD hooks. Each
 * handler drops pointers at or beyond adapter.maxPoints, converts screen to stage to root-child
 * coordinates, then flips y against Global.HUDHeight so that y grows upward.
 */
package com.brivavan.android;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.gdx.scenes.scene2d.Group;

final class HudStage extends CatStage {
	/**
	 * Scratch vectors reused by every event, so no Vector2 is allocated per touch.
	 */
	final Vector2 stagePt = new Vector2();
	final Vector2 childPt = new Vector2();
	final StageApplicationAdapter adapter;

	HudStage(StageApplicationAdapter adapter, float width, float height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
		this.adapter = adapter;
	}

	public final boolean touchDown(int x, int y, int pointer, int button) {
		if (pointer >= adapter.maxPoints)
			return false;
		adapter.camera.update();
		toStageCoordinates(x, y, stagePt);
		Group.toChildCoordinates(root, stagePt.x, stagePt.y, childPt);
		adapter.pHUDToucDown(childPt.x, Global.HUDHeight - childPt.y, pointer);
		// Returning false reports the touch as unhandled by this stage.
		return false;
	}

	public final boolean touchDragged(int x, int y, int pointer) {
		if (pointer >= adapter.maxPoints)
			return false;
		adapter.camera.update();
		toStageCoordinates(x, y, stagePt);
		Group.toChildCoordinates(root, stagePt.x, stagePt.y, childPt);
		adapter.pHUDTouchDragged(childPt.x, Global.HUDHeight - childPt.y, pointer);
		return false;
	}

	public final boolean touchUp(int x, int y, int pointer, int button) {
		if (pointer >= adapter.maxPoints)
			return false;
		adapter.camera.update();
		toStageCoordinates(x, y, stagePt);
		Group.toChildCoordinates(root, stagePt.x, stagePt.y, childPt);
		adapter.pHUDTouchUp(childPt.x, Global.HUDHeight - childPt.y, pointer);
		return false;
	}
}
