/*
 * Subclasses only write a value to a particle; this class decides when and works out the value.
 */
package com.brivavan.particle.modifier;

import com.brivavan.particle.Particle;

/**
 * Moves one value from mFromValue to mToValue while a particle's life time is inside the open
 * window (mFromTime, mToTime); a spawning particle gets mFromValue.
 */
public abstract class BaseSingleValueSpanModifier implements IParticleModifier {
	protected float mFromValue, mToValue, mFromTime, mToTime, mSpanValue, mDuration;

	public BaseSingleValueSpanModifier(float fromValue, float toValue, float fromTime, float toTime) {
		mFromValue = fromValue;
		mToValue = toValue;
		mFromTime = fromTime;
		mToTime = toTime;
		mSpanValue = toValue - fromValue;
		// A zero duration is never divided by, since no life time can be both above and below the
		// same time.
		mDuration = toTime - fromTime;
	}

	protected abstract void onSetInitialValue(Particle p, float value);

	protected abstract void onSetValue(Particle p, float value);

	@Override
	public void onInitializeParticle(Particle p) {
		onSetInitialValue(p, mFromValue);
	}

	@Override
	public void onUpdateParticle(Particle p) {
		float lifeTime = p.getLifeTime();
		// The bounds are strict, so nothing is written at exactly mFromTime or mToTime, and
		// updates never write mToValue itself.
		if (lifeTime > mFromTime && lifeTime < mToTime)
			onSetValueInternal(p, (lifeTime - mFromTime) / mDuration);
	}

	protected void onSetValueInternal(Particle p, float percentageDone) {
		onSetValue(p, calculateValue(percentageDone));
	}

	/**
	 * Linear: from 0 to 90 over times 1 to 3, a life time of 2 gives fraction 0.5 and value 45.
	 */
	protected float calculateValue(float percentageDone) {
		return mFromValue + mSpanValue * percentageDone;
	}
}
