/*
 * Sets red, green and blue of each new particle, each drawn within its own range, given either as
 * six bounds or collapsed by setColor to one fixed colour.
 */
package com.brivavan.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

/**
 * Sets a random colour, each channel from 0 to 1 within its range, keeping the alpha.
 */
public class ColorInitializer implements IParticleInitializer {
	private float minRed, maxRed, minGreen, maxGreen, minBlue, maxBlue;

	public ColorInitializer(float minRed, float maxRed, float minGreen, float maxGreen, float minBlue, float maxBlue) {
		this.minRed = minRed;
		this.maxRed = maxRed;
		this.minGreen = minGreen;
		this.maxGreen = maxGreen;
		this.minBlue = minBlue;
		this.maxBlue = maxBlue;
	}

	/**
	 * One fixed colour, 0xRRGGBB.
	 */
	public ColorInitializer(int rgb) {
		setColor(rgb);
	}

	public void setColor(int rgb) {
		// Each channel's byte is shifted down, masked and scaled to 0..1, so 0xFF8000 gives red 1,
		// green 128/255 ≈ 0.502 and blue 0, and any bits above the low 24 are dropped.
		minRed = maxRed = ((rgb >> 16) & 0xff) / 255f;
		minGreen = maxGreen = ((rgb >> 8) & 0xff) / 255f;
		minBlue = maxBlue = (rgb & 0xff) / 255f;
	}

	@Override
	public void onInitializeParticle(Particle p) {
		p.setColor(MathUtils.random(minRed, maxRed), MathUtils.random(minGreen, maxGreen), MathUtils.random(minBlue, maxBlue));
	}
}
