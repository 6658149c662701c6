/*
 * Each onUpdate spends one life-cycle tick and accumulates fractional spawns from a random rate.
 * New particles are built through the emitter, initializers and modifiers, then every particle
 * advances and the dead ones are dropped. paint tints each particle, can switch to additive
 * blending, and restores the previous colour afterwards. Setting a handler or a positive life
 * cycle re-arms the die handler, so a spent system can be restarted.
 */
package com.brivavan.particle;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.emitter.BaseParticleEmitter;
import com.brivavan.particle.initializer.IParticleInitializer;
import com.brivavan.particle.modifier.IParticleModifier;

import java.util.ArrayList;

/**
 * Spawns particles at a rate between minRate and maxRate per second at the emitter's positions
 * (relative to the system's position), up to maxParticles alive at once, each showing one of the
 * regions picked at random. Live particles keep their own positions when the system moves.
 * The life cycle counts the updates left that spawn; once it is spent and the last particle has
 * died, the die handler is called once.
 */
public class CatParticleSystem {
	private BaseParticleEmitter emitter;
	private float minRate, maxRate;
	private int maxParticles;
	private TextureRegion[] regions;
	private boolean additive;
	/**
	 * The lists are raw: initializers hold IParticleInitializer, modifiers IParticleModifier and
	 * particles Particle, each cast where it is read.
	 */
	private ArrayList initializers = new ArrayList();
	private ArrayList modifiers = new ArrayList();
	private ArrayList particles = new ArrayList();
	private float x, y;
	// one game tick: the scenes update 40 times a second
	private float defaultSecondsElapsed = 0.025f;
	/**
	 * Starts at Integer.MAX_VALUE, so a system with no life cycle set keeps spawning for
	 * practically ever.
	 */
	private int lifeCycle = Integer.MAX_VALUE;
	/**
	 * Carries the fractional spawn count between updates, and only whole units create particles.
	 */
	private float due;
	private CatParticleSystem$ParticleSystemDieHandler dieHandler;
	/**
	 * Ensures the die handler runs once per arming rather than on every later update.
	 */
	private boolean dieHandled;
	/**
	 * A reused buffer the emitter writes into on each spawn, so spawning needs no new offset
	 * array.
	 */
	private float[] offset = new float[2];

	public CatParticleSystem(BaseParticleEmitter emitter, float minRate, float maxRate, int maxParticles, TextureRegion[] regions) {
		this.emitter = emitter;
		this.minRate = minRate;
		this.maxRate = maxRate;
		this.maxParticles = maxParticles;
		this.regions = regions;
	}

	public void setAdditive(boolean additive) {
		this.additive = additive;
	}

	public void addParticleInitializer(IParticleInitializer initializer) {
		if (initializer != null)
			initializers.add(initializer);
	}

	public void addParticleModifier(IParticleModifier modifier) {
		if (modifier != null)
			modifiers.add(modifier);
	}

	public void setDefaultSecondsElapsed(float secondsElapsed) {
		defaultSecondsElapsed = secondsElapsed;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setLifeCycle(int lifeCycle) {
		this.lifeCycle = lifeCycle;
		// Only a positive value re-arms the handler. Setting 0 or less stops spawning and lets the
		// handler fire once the live particles are gone.
		if (lifeCycle > 0)
			dieHandled = false;
	}

	public int getLifeCycle() {
		return lifeCycle;
	}

	public void setOnParticlesDie(CatParticleSystem$ParticleSystemDieHandler handler) {
		dieHandler = handler;
		// A newly set handler can fire even if an earlier one already did.
		dieHandled = false;
	}

	public void onUpdate() {
		onUpdate(defaultSecondsElapsed);
	}

	public void onUpdate(float secondsElapsed) {
		if (lifeCycle > 0) {
			lifeCycle--;
			// Example: with rates of 20 to 40 per second and a 0.025 s tick, each update adds 0.5
			// to 1.0, so a particle appears every one or two ticks.
			due += MathUtils.random(minRate, maxRate) * secondsElapsed;
			for (; due >= 1; due--) {
				// Whole units are spent even at the cap, so spawns skipped at maxParticles are
				// lost rather than saved for later.
				if (particles.size() < maxParticles)
					spawn();
			}
		}
		// Walks backwards so that remove(i) shifts only entries already visited.
		for (int i = particles.size() - 1; i >= 0; i--) {
			if (((Particle) particles.get(i)).update(secondsElapsed, modifiers))
				particles.remove(i);
		}
		// Fires on the first update that finds spawning over and no particles left. A life cycle
		// set to 0 on an empty system fires on the next update.
		if (lifeCycle <= 0 && particles.isEmpty() && dieHandler != null && !dieHandled) {
			dieHandled = true;
			dieHandler.handle();
		}
	}

	private void spawn() {
		Particle p = new Particle();
		// The emitter's offset is added to the current system position, so setPosition changes
		// where new particles start.
		emitter.getPositionOffset(offset);
		p.x = x + offset[0];
		p.y = y + offset[1];
		// libGDX's random(int) includes its bound, so length - 1 keeps the index in range; regions
		// must be non-empty.
		p.region = regions[MathUtils.random(regions.length - 1)];
		for (int i = 0; i < initializers.size(); i++)
			((IParticleInitializer) initializers.get(i)).onInitializeParticle(p);
		// Modifiers get onInitializeParticle after the initializers, so they see the starting
		// values those set.
		for (int i = 0; i < modifiers.size(); i++)
			((IParticleModifier) modifiers.get(i)).onInitializeParticle(p);
		particles.add(p);
	}

	public void paint(Graphics g) {
		paint(g, 0, 0);
	}

	/**
	 * Draws each particle's region centred on (ox + x, oy + y), tinted by its colour.
	 */
	public void paint(Graphics g, float ox, float oy) {
		// Saves the Graphics colour so that per-particle tinting does not carry into later
		// drawing.
		float r = g.r, gr = g.g, b = g.b, a = g.a;
		if (additive)
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		for (int i = 0; i < particles.size(); i++) {
			Particle p = (Particle) particles.get(i);
			float w = p.region.getRegionWidth(), h = p.region.getRegionHeight();
			g.setColor(p.getColor().r, p.getColor().g, p.getColor().b, p.getColor().a);
			// With the origin at (w/2, h/2), scale and rotation act around the region's centre,
			// and rotation and rotationZ add into one angle.
			g.draw(p.region, ox + p.x - w / 2, oy + p.y - h / 2, w / 2, h / 2, w, h, p.scaleX, p.scaleY, p.rotation + p.rotationZ);
		}
		if (additive)
			g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		g.setColor(r, gr, b, a);
	}
}
