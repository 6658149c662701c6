/*
 * Holds the state that CatParticleSystem creates and that initializers and modifiers set through
 * the setters. Each update ages the particle, runs the shared modifiers and then its own colour
 * changer, adds every attraction to the constant acceleration, and moves it.
 */
package com.brivavan.particle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.IntMap;
import com.brivavan.particle.modifier.IParticleModifier;

import java.util.ArrayList;

/**
 * One particle: position, velocity and acceleration in pixels per second (y grows downwards),
 * colour, scale and rotations in degrees. It dies once its life time reaches its death time,
 * which stays infinite unless an ExpireModifier sets it.
 */
public class Particle {
	float x, y;
	private float vx, vy, ax, ay;
	private float lifeTime;
	/**
	 * lifeTime cannot reach Float.MAX_VALUE in practice, so a particle with no death time set
	 * stays alive.
	 */
	private float deathTime = Float.MAX_VALUE;
	private Color color = new Color(1, 1, 1, 1);
	float scaleX = 1, scaleY = 1;
	float rotation, rotationZ;
	TextureRegion region;
	// id -> {ax, ay}; each attractor keeps one entry, replaced on every update
	private IntMap<float[]> attractions = new IntMap<float[]>();
	/**
	 * Runs after the shared modifiers in each update, so its colour wins over theirs.
	 */
	private IParticleModifier colorChanger;

	/**
	 * Returns true when the particle has died during this update.
	 */
	boolean update(float dt, ArrayList modifiers) {
		lifeTime += dt;
		// A particle past its death time is reported dead before modifiers or motion touch it in
		// that update.
		if (lifeTime >= deathTime)
			return true;
		for (int i = 0; i < modifiers.size(); i++)
			((IParticleModifier) modifiers.get(i)).onUpdateParticle(this);
		if (colorChanger != null)
			colorChanger.onUpdateParticle(this);
		// Attractions count only for this update and are never folded into ax and ay, so deleting
		// one stops its pull at once.
		float fx = ax, fy = ay;
		for (float[] a : attractions.values()) {
			fx += a[0];
			fy += a[1];
		}
		// Velocity changes first, and the new velocity then moves the position. Example: vy 0, ay
		// 100 and dt 0.025 give vy 2.5 and move y by 0.0625.
		vx += fx * dt;
		vy += fy * dt;
		x += vx * dt;
		y += vy * dt;
		return false;
	}

	public float getLifeTime() {
		return lifeTime;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(float r, float g, float b, float a) {
		color.set(r, g, b, a);
	}

	public void setColor(float r, float g, float b) {
		// Keeps the current alpha, so a fade set separately survives a colour change.
		color.set(r, g, b, color.a);
	}

	public void setAlpha(float a) {
		color.a = a;
	}

	public void setScale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public void setRotationZ(float rotationZ) {
		this.rotationZ = rotationZ;
	}

	public void setVelocity(float vx, float vy) {
		this.vx = vx;
		this.vy = vy;
	}

	/**
	 * Adds to the particle's constant acceleration, so acceleration and gravity initializers sum.
	 */
	public void accelerate(float ax, float ay) {
		this.ax += ax;
		this.ay += ay;
	}

	public void setDeathTime(float deathTime) {
		this.deathTime = deathTime;
	}

	/**
	 * A modifier of this particle alone, run on each of its updates (a colour change that an
	 * initializer gives it).
	 */
	public void setColorChanger(IParticleModifier colorChanger) {
		this.colorChanger = colorChanger;
	}

	public void addAttraction(int id, float ax, float ay) {
		// Putting the same id again replaces that attractor's entry with a new array.
		attractions.put(id, new float[] { ax, ay });
	}

	public void deleteAttraction(int id) {
		attractions.remove(id);
	}
}
