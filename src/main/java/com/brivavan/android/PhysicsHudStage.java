/*
 * Passes HUD touches for the physics adapter to its pHUD hooks in y-up coordinates. Unlike
 * HudStage it neither caps the pointer index nor updates a camera, and it flips y against
 * Global.scrHeight rather than the HUD height.
 */
package com.brivavan.android;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Global;
import com.brivavan.gdx.scenes.scene2d.Group;

final class PhysicsHudStage extends CatStage {
	final Vector2 stagePt = new Vector2();
	final Vector2 childPt = new Vector2();
	final PhysicsStageApplicationAdapter adapter;

	PhysicsHudStage(PhysicsStageApplicationAdapter adapter, float width, float height) {
		super(width, height, false);
		this.adapter = adapter;
	}

	public final boolean touchDown(int x, int y, int pointer, int button) {
		toStageCoordinates(x, y, stagePt);
		Group.toChildCoordinates(root, stagePt.x, stagePt.y, childPt);
		// Example: with scrHeight 480, a child y of 100 reaches the hook as 380.
		adapter.pHUDToucDown(childPt.x, Global.scrHeight - childPt.y, pointer);
		return false;
	}

	public final boolean touchDragged(int x, int y, int pointer) {
		toStageCoordinates(x, y, stagePt);
		Group.toChildCoordinates(root, stagePt.x, stagePt.y, childPt);
		adapter.pHUDTouchDragged(childPt.x, Global.scrHeight - childPt.y, pointer);
		return false;
	}

	public final boolean touchUp(int x, int y, int pointer, int button) {
		toStageCoordinates(x, y, stagePt);
		Group.toChildCoordinates(root, stagePt.x, stagePt.y, childPt);
		adapter.pHUDTouchUp(childPt.x, Global.scrHeight - childPt.y, pointer);
		return false;
	}
}
