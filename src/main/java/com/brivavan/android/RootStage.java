/*
 * Root-stage input bridge for StageApplicationAdapter. Key events reach the adapter's key methods,
 * which map the code and call its pKey hooks, before the base stage handles them. Touches from
 * pointers below adapter.maxPoints are converted from screen to stage to root-child coordinates
 * and handed to the adapter's touch methods, which flip y against Global.scrHeight and drive
 * panning and pinch zoom.
 */
package com.brivavan.android;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.gdx.scenes.scene2d.Group;

final class RootStage extends CatStage {
	final Vector2 stagePt = new Vector2();
	final Vector2 childPt = new Vector2();
	final StageApplicationAdapter adapter;

	RootStage(StageApplicationAdapter adapter, float width, float height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
		this.adapter = adapter;
	}

	public final boolean keyDown(int keyCode) {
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
		// Pointers at or past the cap are ignored because the adapter's per-pointer arrays have
		// only maxPoints slots.
		if (pointer >= adapter.maxPoints)
			return false;
		// Recomputes the camera matrices so a pan or zoom from the last drag is applied before
		// converting.
		adapter.camera.update();
		toStageCoordinates(x, y, stagePt);
		Group.toChildCoordinates(root, stagePt.x, stagePt.y, childPt);
		adapter.touchDown(childPt.x, childPt.y, pointer);
		return false;
	}

	public final boolean touchDragged(int x, int y, int pointer) {
		if (pointer >= adapter.maxPoints)
			return false;
		adapter.camera.update();
		toStageCoordinates(x, y, stagePt);
		Group.toChildCoordinates(root, stagePt.x, stagePt.y, childPt);
		adapter.touchDragged(childPt.x, childPt.y, pointer);
		return false;
	}

	public final boolean touchUp(int x, int y, int pointer, int button) {
		if (pointer >= adapter.maxPoints)
			return false;
		adapter.camera.update();
		toStageCoordinates(x, y, stagePt);
		Group.toChildCoordinates(root, stagePt.x, stagePt.y, childPt);
		adapter.touchUp(childPt.x, childPt.y, pointer);
		return false;
	}
}
