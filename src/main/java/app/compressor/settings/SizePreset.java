/*
 * Pairs a text label with a size string, with equality and hashing over both fields and a readable
 * string form.
 */
package app.compressor.settings;

import app.format.StringConcat;
import app.hashing.HashCodes;

public final class SizePreset {
    public final String label;
    public final String sizeMb;

    public SizePreset(final String label, final String sizeMb) {
        this.label = label;
        this.sizeMb = sizeMb;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof SizePreset) {
                SizePreset other = (SizePreset) o;
                // A null label or sizeMb in this object makes this comparison throw
                // NullPointerException.
                if (label.equals(other.label) && sizeMb.equals(other.sizeMb)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the label hash, scaled by 31, with sizeMb through HashCodes.combine, so presets
        // with equal fields hash alike.
        return HashCodes.combine(label.hashCode() * 31, 31, sizeMb);
    }

    @Override
    public final String toString() {
        // iconRes=null is fixed text, and the class has no such field.
        return StringConcat.concat("SizePreset(label=", label, ", sizeMb=", sizeMb, ", iconRes=null)");
    }
}
