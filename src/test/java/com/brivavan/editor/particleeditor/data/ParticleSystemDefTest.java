package com.brivavan.editor.particleeditor.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;
import com.brivavan.TestApp;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.CatParticleSystem;
import com.brivavan.particle.CatParticleSystem$ParticleSystemDieHandler;
import com.brivavan.particle.Particle;
import com.brivavan.particle.modifier.IParticleModifier;

public class ParticleSystemDefTest {
	/** Records the particles that spawn and those still updated. */
	static class Probe implements IParticleModifier, CatParticleSystem$ParticleSystemDieHandler {
		ArrayList<Particle> spawned = new ArrayList<Particle>(), updated = new ArrayList<Particle>();
		int died;

		public void onInitializeParticle(Particle p) {
			spawned.add(p);
		}

		public void onUpdateParticle(Particle p) {
			updated.add(p);
		}

		public void handle() {
			died++;
		}
	}

	/** A .par: rate 400/s, at most 5, one 2x2 frame of p.png, a point emitter at (10,20), then
	 * velocity (100,0), red, an unknown initializer, alpha 1 to 0 over 1 s, a 0.45 s life and an
	 * unknown modifier. */
	static byte[] par() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream os = new DataOutputStream(bytes);
		os.writeFloat(400);
		os.writeFloat(400);
		os.writeInt(5);
		os.writeUTF("p.png");
		os.writeInt(1);
		for (int v : new int[] { 0, 0, 2, 2 })
			os.writeInt(v);
		os.writeInt(2);
		for (float v : new float[] { 10, 20, 0, 0, 0 })
			os.writeFloat(v);
		float[][] inits = { { 5, 100, 100, 0, 0, 0, 0 }, { 2, 1, 1, 0, 0, 0, 0 }, { 99, 0, 0, 0, 0, 0, 0 } };
		float[][] mods = { { 0, 1, 0, 0, 1, 0, 0, 0, 0 }, { 2, 0.45f, 0.45f, 0, 0, 0, 0, 0, 0 }, { 99, 0, 0, 0, 0, 0, 0, 0, 0 } };
		for (float[][] list : new float[][][] { inits, mods }) {
			os.writeInt(list.length);
			for (float[] rec : list) {
				os.writeInt((int) rec[0]);
				for (int i = 1; i < rec.length; i++)
					os.writeFloat(rec[i]);
			}
		}
		return bytes.toByteArray();
	}

	@Test
	public void readSystemSpawnsMovesChangesPaintsDiesAndReportsDeathOnce() throws Throwable {
		TestApp.gl(new Runnable() {
			public void run() {
				try {
					job();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	void job() throws IOException {
		Sys.spriteRoot = "com/brivavan/editor/particleeditor/data/";
		CatParticleSystem sys = new ParticleSystemDef().read(new ByteArrayInputStream(par())).createParticleSystem(true);
		Probe probe = new Probe();
		sys.addParticleModifier(probe);
		sys.setOnParticlesDie(probe);
		sys.setPosition(100, 0);

		sys.onUpdate(0.1f); // 40 due, at most 5 alive
		assertEquals(5, probe.spawned.size());
		Particle p = probe.spawned.get(0);
		assertEquals(120, p.getX(), 1e-3); // 100 + 10, then 0.1 s at 100 px/s
		assertEquals(20, p.getY(), 1e-3);
		assertEquals(1, p.getColor().r, 0);
		assertEquals(0, p.getColor().g, 0);
		assertEquals(0.9f, p.getColor().a, 1e-3);

		// five red particles centred on (ox + 120, oy + 20) in the 800x480 window, added to blue
		Graphics g = new Graphics();
		g.setScreen(800, 480);
		Gdx.gl.glClearColor(0, 0, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		g.begin();
		sys.paint(g, 50, 100);
		assertEquals(GL20.GL_ONE_MINUS_SRC_ALPHA, g.getBlendDstFunc());
		assertEquals(1, g.getColor().g, 0);
		g.end();
		ByteBuffer px = BufferUtils.newByteBuffer(4);
		Gdx.gl.glReadPixels(170, 480 - 120, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, px);
		assertEquals(255, px.get(0) & 0xff);
		assertEquals(0, px.get(1) & 0xff);
		assertEquals(255, px.get(2) & 0xff);

		sys.setLifeCycle(0);
		sys.setPosition(0, 0);
		for (int i = 0; i < 10; i++)
			sys.onUpdate(0.1f);
		assertEquals(5, probe.spawned.size());
		assertEquals(1, probe.died);

		// reused like Treasures: a new life cycle and handler arm it again
		sys.setLifeCycle(Integer.MAX_VALUE);
		sys.setOnParticlesDie(probe);
		sys.onUpdate(0.1f);
		sys.setLifeCycle(0);
		probe.updated.clear();
		for (int i = 0; i < 10; i++)
			sys.onUpdate(0.1f);
		assertEquals(10, probe.spawned.size());
		assertEquals(2, probe.died);
		assertEquals(5 * 3, probe.updated.size()); // updated at 0.2, 0.3, 0.4 s; dead at 0.5

		// the editor's save gives the file back
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ParticleSystemDef().read(new ByteArrayInputStream(par())).write(new DataOutputStream(out));
		assertArrayEquals(par(), out.toByteArray());
		// and says so when it cannot write the file
		try {
			new ParticleSystemDef().save(new File("target/no-such-folder/a.par"));
			fail();
		} catch (RuntimeException expected) {
		}
	}
}
