/*
 * Callback interface for following a world build: one call per body created from a shape, then one
 * when building ends.
 */
package com.brivavan.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

/**
 * Told by PhysicsWorldBuilder of each body it makes from a shape, and when a build is finished.
 */
public interface ObjectTracer {
	public void OnObjectAdded(Body body, ShapeInBody shapeInBody);

	public void OnObjectAddFinished();
}
