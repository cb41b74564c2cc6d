/*
 * Holds a pixel size that must be positive; zero or negative values throw
 * IllegalArgumentException. Equality and hash use px alone, and toString prints it, e.g. 120 gives
 * "120".
 */
package ui.sizing;

import tracking.ActivityTracker;

public final class DimensionedSizeSource extends ActivityTracker {
    public final int px;

    public DimensionedSizeSource(int px) {
        super(9);
        this.px = px;
        if (px <= 0) {
            throw new IllegalArgumentException("px must be > 0.");
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof DimensionedSizeSource) && this.px == ((DimensionedSizeSource) obj).px;
    }

    public final int hashCode() {
        return this.px;
    }

    public final String toString() {
        return String.valueOf(this.px);
    }
}
