/*
 * Pairs an int label resource with a size string, with equality, hashing and a string form over
 * both fields.
 */
package app.compressor.settings;

public final class UsefulSize {
    public final int labelRes;
    public final String sizeMb;

    public UsefulSize(final int labelRes, final String sizeMb) {
        this.labelRes = labelRes;
        this.sizeMb = sizeMb;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof UsefulSize) {
                UsefulSize other = (UsefulSize) o;
                // labelRes is compared by value. A null sizeMb in this object makes equals throw.
                if (labelRes == other.labelRes && sizeMb.equals(other.sizeMb)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(labelRes) * 31;
        // The hash is 31 times the label hash plus the size hash, so labelRes 2 with a sizeMb hash
        // of 5 gives 67. Overflow wraps silently.
        return sizeMb.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "UsefulSize(labelRes=" + labelRes + ", sizeMb=" + sizeMb + ")";
    }
}
