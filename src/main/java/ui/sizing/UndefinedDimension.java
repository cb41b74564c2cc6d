/*
 * Shared UNDEFINED instance for an undefined dimension; toString returns a fixed label instead of
 * a number.
 */
package ui.sizing;

import tracking.ActivityTracker;

public final class UndefinedDimension extends ActivityTracker {
    public static final UndefinedDimension UNDEFINED = new UndefinedDimension(9);

    public final String toString() {
        return "Dimension.Undefined";
    }

    public UndefinedDimension(int kind) {
        super(kind);
    }
}
