/*
 * Precomputes polynomial coefficients so each evaluation is cheap.
 */
package com.my.game.zuma.level.curve;

/**
 * One coordinate of a cubic curve segment given by four control values; BEZIER is the only kind.
 */
public class Cubic {
	public static final int BEZIER = 0;

	// power-basis coefficients: a + b*t + c*t^2 + d*t^3
	private double a, b, c, d;

	/**
	 * p needs at least four entries; for example {0, 1, 2, 3} gives a 0, b 3, c 0 and d 0, so
	 * eval(t) is 3t.
	 */
	public Cubic(int type, double[] p) {
		a = p[0];
		b = 3 * (p[1] - p[0]);
		c = 3 * (p[0] - 2 * p[1] + p[2]);
		d = p[3] - p[0] + 3 * (p[1] - p[2]);
	}

	/**
	 * The Bernstein form (1-t)^3 p0 + 3(1-t)^2 t p1 + 3(1-t) t^2 p2 + t^3 p3; t runs 0..1.
	 */
	public double eval(double t) {
		// Horner's rule, with three multiplies and three adds per call.
		return ((d * t + c) * t + b) * t + a;
	}
}
