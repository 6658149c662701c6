/*
 * Gives empty bodies for both ObjectTracer callbacks, so subclasses override only the ones they
 * need.
 */
package com.brivavan.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

public abstract class ObjectTracerAdapter implements ObjectTracer {

	@Override
	public void OnObjectAdded(Body body, ShapeInBody not) {

	}

	@Override
	public void OnObjectAddFinished() {

	}
}
