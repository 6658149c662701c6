/*
 * Gravity built only from constants handed to AccelerationInitializer; it adds no state or
 * behaviour of its own.
 */
package com.brivavan.particle.initializer;

/**
 * Adds the earth's gravity, 9.80665 pixels per second squared, downwards (y grows downwards).
 */
public class GravityInitializer extends AccelerationInitializer {

	public GravityInitializer() {
		super(0, 0, 9.80665f, 9.80665f);
	}
}
