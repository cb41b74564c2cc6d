/*
 * Wraps a projection as a type constructor printed as CapturedType(projection). The supertypes
 * field stays null until set elsewhere.
 */
package Tg;

import Ef.y_2;

import java.util.ArrayList;

public final class CapturedTypeConstructor implements Lg.b_2 {
    public final y_2  projection;
    public ArrayList supertypes;

    public CapturedTypeConstructor(y_2  projection) {
        this.projection = projection;
    }

    public String toString() {
        return "CapturedType(" + this.projection + ')';
    }
}
