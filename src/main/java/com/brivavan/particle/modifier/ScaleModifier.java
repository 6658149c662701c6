/*
 * Scales a particle on both axes from values the two-value span base supplies, either uniformly or
 * with separate X and Y ranges.
 */
package com.brivavan.particle.modifier;

import com.brivavan.particle.Particle;

public class ScaleModifier extends BaseDoubleValueSpanModifier {

	public ScaleModifier(final float pFromScale, final float toScale, final float pFromTime, final float pToTime) {
		// Uniform scaling uses the same range for both axes.
		this(pFromScale, toScale, pFromScale, toScale, pFromTime, pToTime);
	}

	public ScaleModifier(final float pFromScaleX, final float pToScaleX, final float pFromScaleY, final float pToScaleY, final float pFromTime, final float pToTime) {
		super(pFromScaleX, pToScaleX, pFromScaleY, pToScaleY, pFromTime, pToTime);
	}

	@Override
	protected void onSetInitialValues(final Particle p, final float pScaleX, final float pScaleY) {
		p.setScale(pScaleX, pScaleY);
	}

	@Override
	protected void onSetValues(final Particle p, final float pScaleX, final float pScaleY) {
		p.setScale(pScaleX, pScaleY);
	}

	/**
	 * Reconfigures the modifier in place with one uniform range and a new time window.
	 */
	public void setScale(float fromScale, float toScale, float fromTime, float toTime) {
		this.mFromValue = fromScale;
		this.mToValue = toScale;
		this.mFromValueB = fromScale;
		this.mToValueB = toScale;
		this.mFromTime = fromTime;
		this.mToTime = toTime;

		// The derived spans and duration are recomputed here because the new endpoints alone would
		// leave the old ones in force. For example, scale 1 to 3 over times 0 to 2 gives span 2
		// and duration 2.
		this.mSpanValue = this.mToValue - this.mFromValue;
		this.mSpanValueB = this.mToValueB - this.mFromValueB;
		this.mDuration = this.mToTime - this.mFromTime;
	}
}
