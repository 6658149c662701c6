/*
 * Drives a Box2D body back and forth between two pixel positions at constant speed. The
 * constructor sets the outbound velocity at once. move(), called after each world step, switches
 * to the opposite velocity once the body is farther than the path length from the point it left.
 */
package com.brivavan.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class BackForwordBody {
	public Body body;
	public float x;
	public float y;
	public float tox;
	public float toy;
	public float time;

	private double totalDistance;

	private Vector2 forwardVelocity;
	private Vector2 backwardVelocity;

	private boolean forward = true;

	public BackForwordBody(Body body, float x, float y, float tox, float toy, float time) {
		this.body = body;
		this.x = x;
		this.y = y;
		this.tox = tox;
		this.toy = toy;

		totalDistance = Math.sqrt((tox - x) * (tox - x) + (toy - y) * (toy - y));

		this.time = time;
		// This is in pixels per time unit: (0,0) to (64,0) over time 2 gives (32,0), which becomes
		// (1,0) after the 1/32 scale. time must be nonzero.
		forwardVelocity = new Vector2((tox - x) / time, (toy - y) / time);
		// pixels to box2d units
		forwardVelocity.scl(0.03125F);
		backwardVelocity = new Vector2(-forwardVelocity.x, -forwardVelocity.y);

		body.setLinearVelocity(forwardVelocity);
	}

	public void move() {
		// box2d units to pixels
		Vector2 vec = body.getPosition().scl(32.0F);
		if (forward) {
			double dd = (vec.x - x) * (vec.x - x) + (vec.y - y) * (vec.y - y);
			dd = Math.sqrt(dd);
			if (dd > totalDistance) {
				body.setLinearVelocity(backwardVelocity);
				forward = false;
			}
		} else {
			double dd = (vec.x - tox) * (vec.x - tox) + (vec.y - toy) * (vec.y - toy);
			dd = Math.sqrt(dd);
			if (dd > totalDistance) {
				body.setLinearVelocity(forwardVelocity);
				forward = true;
			}
		}
	}
}
