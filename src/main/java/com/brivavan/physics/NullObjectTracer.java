/*
 * Supplies a do-nothing ObjectTracer that PhysicsWorldBuilder installs by default, so the builder
 * can report added bodies and completion without checking for null.
 */
package com.brivavan.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

final class NullObjectTracer implements ObjectTracer {
	final PhysicsWorldBuilder builder;

	NullObjectTracer(PhysicsWorldBuilder world) {
		super();
		this.builder = world;
	}

	@Override
	public final void OnObjectAddFinished() {
	}

	@Override
	public final void OnObjectAdded(Body body, ShapeInBody shapeInBody) {
	}
}
