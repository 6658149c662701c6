/*
 * A Screen whose lifecycle, update and present callbacks are all empty, so it draws nothing.
 */
package com.brivavan.engine;

public class MainScreen extends Screen {

	@Override
	public void dispose() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void present(float delta) {
	}

	@Override
	public void resume() {
	}

	@Override
	public void update(float delta) {
	}

}
