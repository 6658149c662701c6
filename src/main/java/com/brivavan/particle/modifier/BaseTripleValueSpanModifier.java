/*
 * Adds a third value, C, to the two-value span modifier and interpolates it linearly from
 * fromValueC to toValueC by the fraction of the span completed. Subclasses implement the
 * four-argument initial and update hooks, which receive A and B from the superclass and C computed
 * here.
 */
package com.brivavan.particle.modifier;

import com.brivavan.particle.Particle;

public abstract class BaseTripleValueSpanModifier extends BaseDoubleValueSpanModifier {
    private final float fromValueC;
    private final float toValueC;

    /**
     * Cached once so each update needs only a multiply. For example, C from 1 to 3 gives a span of
     * 2, so at 0.25 done C is 1.5.
     */
    private final float spanValueC;

    // ===========================================================
    // Constructors
    // ===========================================================

    public BaseTripleValueSpanModifier(final float fromValue, final float toValue,
			final float fromValueB, final float toValueB, final float fromValueC, final float toValueC,
			final float fromTime, final float toTime) {
        super(fromValue, toValue, fromValueB, toValueB, fromTime, toTime);

        this.fromValueC = fromValueC;
        this.toValueC = toValueC;
        this.spanValueC = this.toValueC - this.fromValueC;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    @Override
    public void onSetInitialValues(Particle pSprite, float unusedPValueA, float unusedPValueB) {
        // Forwards A and B unchanged and supplies fromValueC as the starting C.
        this.onSetInitialValues(pSprite, unusedPValueA, unusedPValueB, this.fromValueC);
    }

    protected abstract void onSetInitialValues(Particle pSprite, float pValueA, float pValueB, float pValueC);

    @Override
    protected void onSetValueInternal(Particle pSprite, float pPercentageDone) {
        // A and B come from the superclass calculations.
        this.onSetValues(pSprite, super.calculateValue(pPercentageDone), super.calculateValueB(pPercentageDone), this.fromValueC + (this.spanValueC * pPercentageDone));
    }

    /**
     * onSetValueInternal above calls the four-argument form, so this three-argument form does
     * nothing.
     */
    @Override
    @Deprecated
    protected void onSetValues(Particle pSprite, float unusedPValueA, float unusedPValueB) {
    }

    protected abstract void onSetValues(Particle pSprite, float pValueA, float pValueB, float pValueC);
}
