package com.brivavan.android;

/**
 * Root stage for the physics adapter that forwards key events to it before normal stage handling.
 */
final class PhysicsKeyStage extends CatStage {
	final PhysicsStageApplicationAdapter adapter;

	PhysicsKeyStage(PhysicsStageApplicationAdapter adapter, float width, float height) {
		super(width, height, false);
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
}
