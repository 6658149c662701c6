/*
 * Each update pushes every listed body whose world centre has y above the water level with a force
 * along y. The force is 9.8 × (first fixture's density − 2) × mass, applied at the centre. Each
 * listed body must have at least one fixture.
 */
package com.brivavan.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

import java.util.Vector;

public class Buoyancy {
	private float waterLevel;
	private Vector buoyancyBodies = new Vector();

	public Buoyancy() {

	}

	public void onUpdate(float rate) {
		for (int i = 0; i < buoyancyBodies.size(); i++) {
			Body body = (Body) buoyancyBodies.get(i);
			Vector2 force = body.getWorldCenter();
			if (force.y > waterLevel) {
				Fixture tt = (Fixture) body.getFixtureList().get(0);
				float fc = tt.getDensity();
				float factor = fc - 2;

				// Density 3 and mass 2 give 9.8 × 1 × 2 = 19.6 along +y, while a density below 2
				// gives a negative force.
				float gravity = 9.8f * factor * body.getMass();
				Vector2 vec = new Vector2(0, gravity);
				body.applyForce(vec, force, true);
			}
		}
	}

	public void reset() {

	}

	public void setBuoyancyBodies(Vector buoyancyBodies) {
		this.buoyancyBodies = buoyancyBodies;
	}

	public void setWaterLevel(float waterLevel) {
		this.waterLevel = waterLevel;
	}

}
