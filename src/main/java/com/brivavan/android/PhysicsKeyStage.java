/*
 * Feeds the physics adapter with key presses and root-stage touches. The key handlers call the
 * adapter first and then return what the base stage reports, so normal stage key handling still
 * runs. The touch handlers refresh the adapter's camera, convert screen to stage to root-child
 * coordinates, pass them on with y unflipped, and return false; no pointer cap is applied.
 */
package com.brivavan.android;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.gdx.scenes.scene2d.Group;

/**
 * Root stage for the physics adapter that forwards key events to it before normal stage handling,
 * and touches in root-child coordinates (the adapter pans and pinch-zooms with them).
 */
final class PhysicsKeyStage extends CatStage {
	final Vector2 stagePt = new Vector2();
	final Vector2 childPt = new Vector2();
	final PhysicsStageApplicationAdapter adapter;

	PhysicsKeyStage(PhysicsStageApplicationAdapter adapter, float width, float height) {
		super(width, height, false);
		this.adapter = adapter;
	}

	public final boolean keyDown(int keyCode) {
		// The adapter sees the key before the base stage, and its result is ignored; only super's
		// result is returned.
		adapter.keyDown(keyCode);
		return super.keyDown(keyCode);
	}

	public final boolean keyTyped(char character) {
		adapter.keyTyped(character);
		return super.keyTyped(character);
	}

	public final boolean keyUp(int keyCode) {
		adapter.keyUp(keyCode);
		return super.keyUp(keyCode);
	}

	public final boolean touchDown(int x, int y, int pointer, int button) {
		// OrthographicCamera.update recomputes the camera matrices, so any pan or zoom since the
		// last frame is applied before converting.
		adapter.camera.update();
		toStageCoordinates(x, y, stagePt);
		Group.toChildCoordinates(root, stagePt.x, stagePt.y, childPt);
		adapter.touchDown(childPt.x, childPt.y, pointer);
		return false;
	}

	public final boolean touchDragged(int x, int y, int pointer) {
		adapter.camera.update();
		toStageCoordinates(x, y, stagePt);
		Group.toChildCoordinates(root, stagePt.x, stagePt.y, childPt);
		adapter.touchDragged(childPt.x, childPt.y, pointer);
		return false;
	}

	public final boolean touchUp(int x, int y, int pointer, int button) {
		adapter.camera.update();
		toStageCoordinates(x, y, stagePt);
		Group.toChildCoordinates(root, stagePt.x, stagePt.y, childPt);
		adapter.touchUp(childPt.x, childPt.y, pointer);
		return false;
	}
}
