/*
 * Samples each emitter shape two hundred times into one reused array and checks every offset
 * against its shape: exact for the point, inside the ellipse, at radius 5 on the ring, within the
 * 30 by 40 box, and for the outline also on one of its four edges.
 */
package com.brivavan.particle.emitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EmitterShapesTest {

	@Test
	public void offsetsLieInsideOrOnTheirShapes() {
		float[] o = new float[2];
		BaseParticleEmitter point = new PointParticleEmitter(3, 4);
		BaseParticleEmitter circle = new CircleParticleEmitter(10, 20, 8, 4);
		BaseParticleEmitter ring = new CircleOutlineParticleEmitter(10, 20, 5);
		BaseParticleEmitter box = new RotateRectangleParticleEmitter(10, 20, 30, 40);
		BaseParticleEmitter frame = new RotateRectangleOutlineParticleEmitter(10, 20, 30, 40);
		for (int i = 0; i < 200; i++) {
			point.getPositionOffset(o);
			assertEquals(3, o[0], 0);
			assertEquals(4, o[1], 0);
			circle.getPositionOffset(o);
			// Dividing by the semi-axes 8 and 4 maps the ellipse onto the unit circle; the bound
			// of 1.001 leaves room for float rounding.
			float dx = (o[0] - 10) / 8, dy = (o[1] - 20) / 4;
			assertTrue(dx * dx + dy * dy <= 1.001f);
			ring.getPositionOffset(o);
			assertEquals(5, Math.hypot(o[0] - 10, o[1] - 20), 0.01);
			box.getPositionOffset(o);
			assertTrue(o[0] >= 10 && o[0] <= 40 && o[1] >= 20 && o[1] <= 60);
			frame.getPositionOffset(o);
			float x = o[0], y = o[1];
			assertTrue(x >= 10 && x <= 40 && y >= 20 && y <= 60);
			assertTrue(x == 10 || x == 40 || Math.abs(y - 20) < 1e-3 || Math.abs(y - 60) < 1e-3);
		}
	}
}
