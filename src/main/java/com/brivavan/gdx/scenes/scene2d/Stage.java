/*
 * Owns a SpriteBatch, a root Group and an orthographic camera. draw renders the root through the
 * camera, and toStageCoordinates maps window positions back into stage space. dispose frees only
 * the batch.
 */
package com.brivavan.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;

/**
 * A width x height view with y up, drawn over the whole window through an orthographic camera
 * centred on (width / 2, height / 2). Input handlers consume nothing; subclasses override them.
 */
public class Stage extends InputAdapter implements Disposable {
	protected Group root = new Group();
	protected SpriteBatch batch = new SpriteBatch();
	private final OrthographicCamera camera;
	private final float width, height;
	private final Vector3 point = new Vector3();

	/**
	 * With keepAspectRatio false the view is stretched to fill the window; with true the longer
	 * side of the window gets a wider (or taller) view around the same centre.
	 */
	public Stage(float width, float height, boolean keepAspectRatio) {
		// The centre comes from the requested size before any widening, so the extra room is split
		// evenly on both sides.
		float centerX = width / 2, centerY = height / 2;
		if (keepAspectRatio) {
			// The window size is read only here, so later resizes do not change the camera.
			float ratio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
			// Example: 480x320 (ratio 1.5) on a 1920x1080 window (ratio about 1.78) becomes about
			// 568.9x320 centred on (240, 160), showing about 44 extra units on each side. A
			// narrower window keeps the width and grows the height instead.
			if (ratio > width / height)
				width = height * ratio;
			else
				height = width / ratio;
		}
		this.width = width;
		this.height = height;
		camera = new OrthographicCamera(width, height);
		// The camera keeps the original centre, so the requested area stays in the middle of the
		// view.
		camera.position.set(centerX, centerY, 0);
		camera.update();
	}

	public void addActor(Actor actor) {
		root.addActor(actor);
	}

	public void dispose() {
		batch.dispose();
	}

	/** Updates the camera, sets the batch projection to it and draws the root. */
	public void draw() {
		// Updated every frame, so changes made through getCamera take effect before drawing.
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		root.draw(batch, 1);
		batch.end();
	}

	public Camera getCamera() {
		return camera;
	}

	public float getHeight() {
		return height;
	}

	public SpriteBatch getSpriteBatch() {
		return batch;
	}

	public float getWidth() {
		return width;
	}

	/** Window coordinates (y down) to stage coordinates (y up) through the camera. */
	public void toStageCoordinates(int x, int y, Vector2 out) {
		// unproject uses the whole window as the viewport and flips y. With the stretched view,
		// the window's top-left corner maps to (0, height).
		camera.unproject(point.set(x, y, 0));
		out.set(point.x, point.y);
	}
}
