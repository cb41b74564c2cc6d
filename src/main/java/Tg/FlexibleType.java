/*
 * A type made of a lower and an upper bound. The classifier, arguments, annotations and d() are
 * all read from the lower bound. makeNotNullable returns the lower bound and makeNullableDefault
 * returns the upper one. Nullability changes are applied to both bounds.
 */
package Tg;

import Ef.v_2;

import java.util.List;

public final class FlexibleType extends AbstractTypeProjection {
        public final AbstractTypeProjection  lowerBound;
        public final AbstractTypeProjection  upperBound;
        public final boolean isMarkedNullable;

    /**
     * A null classifierProvider leaves the inherited delegate null.
     */
    public FlexibleType(AbstractTypeProjection  lowerBound, AbstractTypeProjection  upperBound, boolean isMarkedNullable, xf.a_2 classifierProvider) {
        super(classifierProvider);
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.isMarkedNullable = isMarkedNullable;
    }

    public final Ef.e_2  f() {
        return this.lowerBound.f();
    }

    public final Ef.d_2  getClassifierView() {
        return this.lowerBound.getClassifierView();
    }

    public final List getArguments() {
        return this.lowerBound.getArguments();
    }

    public final boolean isStarProjection() {
        return false;
    }

    public final boolean d() {
        return this.lowerBound.d();
    }

    public final boolean isErrorType() {
        return false;
    }

    /**
     * Reports the isMarkedNullable flag given at construction, not anything derived from the
     * bounds.
     */
    public final boolean isCaptured() {
        return this.isMarkedNullable;
    }

    public final boolean isInlineClass() {
        return false;
    }

    public final AbstractTypeProjection
    withNullability(boolean nullable) {
        AbstractTypeProjection  lower = this.lowerBound.withNullability(nullable);
        AbstractTypeProjection  upper = this.upperBound.withNullability(nullable);
        // When both adjusted bounds are equal, the pair collapses to that single type instead of a
        // new FlexibleType.
        if (lower.equals(upper)) return lower;
        // The new instance keeps the marked flag but passes a null provider, so its delegate is
        // null.
        return new FlexibleType(lower, upper, this.isMarkedNullable, null);
    }

    public final AbstractTypeProjection  makeNotNullable() {
        return this.lowerBound;
    }

    public final AbstractTypeProjection  makeNullableDefault() {
        return this.upperBound;
    }

    /**
     * There is no supertype view, so callers must handle null.
     */
    public final v_2  getSupertypeView() {
        return null;
    }

    public final List getAnnotations() {
        return this.lowerBound.getAnnotations();
    }

    public final AbstractTypeProjection  withNullabilityInner(boolean nullable) {
        AbstractTypeProjection  lower = this.lowerBound.withNullabilityInner(nullable);
        AbstractTypeProjection  upper = this.upperBound.withNullabilityInner(nullable);
        if (lower.equals(upper)) return lower;
        return new FlexibleType(lower, upper, this.isMarkedNullable, null);
    }
}
