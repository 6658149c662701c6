/*
 * Routes the single-value base class's hooks into two-value hooks: a spawn passes value A with B's
 * start value, and each in-window update moves both by the same fraction.
 */
package com.brivavan.particle.modifier;

import com.brivavan.particle.Particle;

/**
 * A span modifier of two values moving together over the same time window.
 */
public abstract class BaseDoubleValueSpanModifier extends BaseSingleValueSpanModifier {
	protected float mFromValueB, mToValueB, mSpanValueB;

	public BaseDoubleValueSpanModifier(float fromValueA, float toValueA, float fromValueB, float toValueB, float fromTime, float toTime) {
		super(fromValueA, toValueA, fromTime, toTime);
		mFromValueB = fromValueB;
		mToValueB = toValueB;
		mSpanValueB = toValueB - fromValueB;
	}

	protected abstract void onSetInitialValues(Particle p, float valueA, float valueB);

	protected abstract void onSetValues(Particle p, float valueA, float valueB);

	@Override
	protected void onSetInitialValue(Particle p, float valueA) {
		onSetInitialValues(p, valueA, mFromValueB);
	}

	/**
	 * Left empty because onSetValueInternal is overridden below, so the base class's update path
	 * never reaches this method.
	 */
	@Override
	protected void onSetValue(Particle p, float valueA) {
	}

	@Override
	protected void onSetValueInternal(Particle p, float percentageDone) {
		onSetValues(p, calculateValue(percentageDone), calculateValueB(percentageDone));
	}

	/**
	 * Same straight line as A, so with B running from 100 to 0 a fraction of 0.25 gives 75.
	 */
	protected float calculateValueB(float percentageDone) {
		return mFromValueB + mSpanValueB * percentageDone;
	}
}
