/*
 * Runs particle initializers and modifiers through a CatParticleSystem that emits from a point at
 * (0,0) at a fixed rate per second. An extra modifier records every spawned particle, and a
 * handler counts die callbacks. onUpdate takes seconds, so a rate of 1 and a 1-second update give
 * one particle, and a rate of 4 gives four. setLifeCycle(0) follows the first update in the timed
 * tests, which then read only that first particle.
 */
package com.brivavan.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;

import org.junit.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.TestApp;
import com.brivavan.engine.Global;
import com.brivavan.particle.emitter.PointParticleEmitter;
import com.brivavan.particle.initializer.*;
import com.brivavan.particle.modifier.*;

/** The initializer and modifier families, run through a system that spawns `rate` particles a second at (0,0). */
public class ParticleRulesTest {
	/**
	 * Filled in spawn order by the recording modifier that system adds after the given parts.
	 */
	final ArrayList<Particle> spawned = new ArrayList<Particle>();
	int died;

	CatParticleSystem system(float rate, Object... parts) {
		// The same rate is passed as both bounds, so each second spawns exactly rate particles.
		CatParticleSystem sys = new CatParticleSystem(new PointParticleEmitter(0, 0), rate, rate, 10, new TextureRegion[] { new TextureRegion() });
		for (Object o : parts) {
			if (o instanceof IParticleInitializer)
				sys.addParticleInitializer((IParticleInitializer) o);
			else
				sys.addParticleModifier((IParticleModifier) o);
		}
		sys.addParticleModifier(new IParticleModifier() {
			public void onInitializeParticle(Particle p) {
				spawned.add(p);
			}

			public void onUpdateParticle(Particle p) {
			}
		});
		// The handler only counts calls, and the expire test reads the count.
		sys.setOnParticlesDie(new CatParticleSystem$ParticleSystemDieHandler() {
			public void handle() {
				died++;
			}
		});
		return sys;
	}

	static void assertColor(float r, float g, float b, float a, Color c) {
		assertEquals(r, c.r, 1e-3);
		assertEquals(g, c.g, 1e-3);
		assertEquals(b, c.b, 1e-3);
		assertEquals(a, c.a, 1e-3);
	}

	@Test
	public void initializersSetMotionAndLookAndAccelerationsAdd() {
		ColorInitializer color = new ColorInitializer(0xff8000);
		CatParticleSystem sys = system(1, new VelocityInitializer(10, 10, 0, 0), new AccelerationInitializer(0, 0, 4, 4), new GravityInitializer(),
				new RotationInitializer(30, 30), new AlphaInitializer(0.5f, 0.5f), color);
		sys.onUpdate(1);
		Particle p = spawned.get(0);
		// After one 1-second step the particle is at x 10 from its velocity. Its y equals the
		// summed accelerations, 4 plus gravity 9.80665, which the assert shows reach the position
		// within that single step.
		assertEquals(10, p.getX(), 1e-4);
		assertEquals(4 + 9.80665f, p.getY(), 1e-4);
		assertEquals(30, p.rotation, 0);
		// 0xff8000 gives red 1, green 128/255 and blue 0. The alpha of 0.5 comes from
		// AlphaInitializer.
		assertColor(1, 128 / 255f, 0, 0.5f, p.getColor());
		color.setColor(0x0000ff); // Ball and Treasures recolour the next particles
		sys.onUpdate(1);
		assertColor(0, 0, 1, 0.5f, spawned.get(1).getColor());
	}

	@Test
	public void customInitializersSweepSprayAndRecolour() {
		// Four particles land on a circle of radius 10, 90 degrees apart, starting straight up:
		// (0,10), (-10,0), (0,-10), (10,0). Per the color asserts, DRandomColorInitializer(2)
		// keeps one colour for two particles before it changes.
		system(4, new DCircleInitializer(10, 90), new DRandomColorInitializer(2)).onUpdate(1);
		float[][] at = { { 0, 10 }, { -10, 0 }, { 0, -10 }, { 10, 0 } };
		for (int i = 0; i < 4; i++) {
			assertEquals(at[i][0], spawned.get(i).getX(), 0.05);
			assertEquals(at[i][1], spawned.get(i).getY(), 0.05);
		}
		assertEquals(spawned.get(0).getColor(), spawned.get(1).getColor());
		assertNotEquals(spawned.get(1).getColor(), spawned.get(2).getColor());

		spawned.clear();
		// Per the asserts, 90 degrees at distance 5 places the particle at (0, 5). The
		// black-to-red gradient over 0 to 2 gives red 127/255 at its first second.
		CatParticleSystem sys = system(1, new DInjectionInitializer(90, 5, 5, 0), new DGradualColorInitializer(0x000000, 0xff0000, 0, 2));
		sys.onUpdate(1);
		Particle p = spawned.get(0);
		assertEquals(0, p.getX(), 0.05);
		assertEquals(5, p.getY(), 0.05);
		assertColor(127 / 255f, 0, 0, 1, p.getColor());
	}

	@Test
	public void spanModifiersStartAtFromValuesMoveInsideTheirWindowAndExpireEndsTheParticle() {
		// Every span modifier has the window 1 to 3. ExpireModifier ends the particle at 4.5.
		CatParticleSystem sys = system(1, new RotationModifier(0, 100, 1, 3), new DRotationZModifier(0, 10, 1, 3), new ScaleModifier(1, 3, 2, 4, 1, 3),
				new ColorModifier(0, 1, 0, 1, 0, 1, 1, 3), new AlphaModifier(1, 0, 1, 3), new ExpireModifier(4.5f, 4.5f));
		sys.onUpdate(1); // life 1: the window is open, so the spawn values stay
		sys.setLifeCycle(0);
		Particle p = spawned.get(0);
		assertEquals(0, p.rotation, 0);
		assertEquals(2, p.scaleY, 0);
		assertColor(0, 0, 0, 1, p.getColor());
		// This update falls halfway through each window, so rotation is 50 of 0..100, rotationZ is
		// 5, scaleX is 2 of 1..3, scaleY is 3 of 2..4, and colour and alpha are 0.5.
		sys.onUpdate(1); // life 2: half way
		// At 3.5 the windows have closed. The values checked next are the halfway ones from life
		// 2, not the to-values, so nothing is applied after a window closes.
		sys.onUpdate(1.5f); // life 3.5: after the window, kept
		assertEquals(50, p.rotation, 1e-4);
		assertEquals(5, p.rotationZ, 1e-4);
		assertEquals(2, p.scaleX, 1e-4);
		assertEquals(3, p.scaleY, 1e-4);
		assertColor(0.5f, 0.5f, 0.5f, 0.5f, p.getColor());
		assertEquals(0, died);
		sys.onUpdate(1); // life 4.5
		// Expiry at 4.5 fires the die handler once.
		assertEquals(1, died);
	}

	@Test
	public void attractorPullsInsideItsWindowOnly() {
		TestApp.headless();
		// The attractor pulls toward x 100 with divisor 200, active from 0 to 1.5 s.
		CatParticleSystem sys = system(1, new DAttractorModifier(100, Global.scrHeight, 200, 1, 0, 1.5f));
		sys.onUpdate(1); // pulled at (100 - 0) / 200 = 0.5 px/s/s
		sys.setLifeCycle(0);
		sys.onUpdate(1);
		sys.onUpdate(1); // the pull is gone, the speed stays
		// x is 1.5 after three 1-second updates, and the pull is active only in the first of them.
		assertEquals(1.5f, spawned.get(0).getX(), 1e-4);
	}
}
