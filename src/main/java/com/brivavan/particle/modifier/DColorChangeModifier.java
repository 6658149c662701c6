/*
 * Blends a particle's red, green and blue from one packed color to another over a time window, in
 * integer fixed-point arithmetic, and keeps the particle's existing alpha.
 */
package com.brivavan.particle.modifier;

import com.brivavan.particle.Particle;

public class DColorChangeModifier implements IParticleModifier {
	final int fromColor, toColor;
	final float startTime, endTime;
	final int durationMillis;

	public DColorChangeModifier(int fromColor, int toColor, float fromTime, float toTime) {
		this.fromColor = fromColor;
		this.toColor = toColor;
		startTime = fromTime;
		endTime = toTime;
		// The window's length in whole milliseconds is the divisor for progress.
		durationMillis = (int) ((toTime - fromTime) * 1000);
	}

	@Override
	public void onInitializeParticle(Particle p) {
	}

	@Override
	public void onUpdateParticle(Particle p) {
		float lifeTime = p.getLifeTime();
		if (lifeTime > startTime && lifeTime < endTime) {
			int timeElapsed = (int) ((lifeTime - startTime) * 1000);

			// Channels are unpacked from 0xRRGGBB bit positions, and any higher bits are masked
			// off.
			int fr = (fromColor >> 16) & 0xFF;
			int tr = (toColor >> 16) & 0xFF;
			int fg = (fromColor >> 8) & 0xFF;
			int tg = (toColor >> 8) & 0xFF;
			int fb = (fromColor) & 0xFF;
			int tb = (toColor) & 0xFF;
			// progress as a 16.16 fixed-point fraction
			int t = (timeElapsed << 16) / durationMillis;
			// Elapsed 250 ms of 1000 gives t = 16384, so red from 0 to 200 becomes 0 + (200*16384
			// >> 16) = 50.
			fr = fr + (((tr - fr) * t) >> 16);
			fg = fg + (((tg - fg) * t) >> 16);
			fb = fb + (((tb - fb) * t) >> 16);
			p.setColor(fr / 255f, fg / 255f, fb / 255f, p.getColor().a);
		}
	}

}
