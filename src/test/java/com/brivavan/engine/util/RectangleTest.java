/*
 * Checks CollisionArea.reform and its two hit tests. The rectangle at x 10, y 20, 30 by 40,
 * shifted by (5, -5), spans (15, 15) to (45, 55) by the asserts.
 */
package com.brivavan.engine.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brivavan.engine.animation.normal.CollisionArea;

public class RectangleTest {

	@Test
	public void movedCollisionAreaEdgesAndHits() {
		CollisionArea a = new CollisionArea();
		a.x = 10;
		a.y = 20;
		a.width = 30;
		a.height = 40;
		a = a.reform(5, -5);
		// button spots count all four edges; map events leave out the right and bottom ones
		assertTrue(a.contains(15, 15) && a.contains(45, 55));
		// Both probes lie just outside an edge, one left, one below, by 0.1.
		assertFalse(a.contains(14.9f, 30) || a.contains(30, 55.1f));
		assertTrue(a.inside(15, 15) && a.inside(44.9f, 54.9f));
		assertFalse(a.inside(45, 30) || a.inside(30, 55));
	}
}
