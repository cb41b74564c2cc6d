/*
 * Abstract base for type objects. Subclasses supply the nullability variants, classifier views and
 * flags, while this class fixes equality, hashing and text form. The constructor keeps a D0_2
 * delegate for the value it is given.
 */
package Tg;

import Ef.v_2;

import Hf.D0_2;
import Hf.I0_2;

public abstract class AbstractTypeProjection implements Lg.d_2, Lg.e_2, Lg.h_2, Lg.i_2, v_2 {
    public final D0_2 delegate;

    /**
     * If computeInfo is already a D0_2 it is used as is, otherwise it is wrapped by f_2.F. A null
     * computeInfo leaves delegate null.
     */
    public AbstractTypeProjection(xf.a_2 computeInfo) {
        Object info = computeInfo instanceof D0_2 ? (D0_2) computeInfo : null;
        if (info == null) {
            info = computeInfo != null ? f_2.F(null, computeInfo) : null;
        }
        this.delegate = (D0_2) info;
    }

    public abstract Ef.d_2  getClassifierView();

    public abstract boolean isStarProjection();

    public abstract boolean isErrorType();

    public abstract boolean isCaptured();

    public abstract boolean isInlineClass();

    public abstract AbstractTypeProjection 	withNullability(boolean nullable);

    public abstract AbstractTypeProjection 	makeNullableDefault();

    public abstract AbstractTypeProjection 	withNullabilityInner(boolean nullable);

    public abstract AbstractTypeProjection 	makeNotNullable();

    public abstract v_2 	getSupertypeView();

    /**
     * Only another AbstractTypeProjection can be equal, and the comparison itself is done by
     * Ig.c_2.z with s_2.e.
     */
    public boolean equals(Object other) {
        if (other instanceof AbstractTypeProjection) {
            return Ig.c_2.z(s_2.e, this, (Lg.f_2) other);
        } else return false;
    }

    public int hashCode() {
        int classifierHash;
        Ef.e_2  classifier = this.f();
        if (classifier != null) {
            classifierHash = classifier.hashCode();
        } else {
            classifierHash = 0;
        }

        // Uses 0 for a missing classifier. Example: with no classifier, an argument hash of 1 and
        // d() true, the result is (0*31+1)*31+1231 = 1262.
        return (classifierHash * 31 + this.getArguments().hashCode()) * 31 + Boolean.hashCode(this.d());
    }

    public String toString() {
        return I0_2.f(this, false);
    }
}
