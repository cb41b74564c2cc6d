/*
 * Holds a count of outputs and their total size in megabytes as an immutable value, with equality,
 * hashing and text form all built from both fields.
 */
package app.actions;

public final class AppOutputInfo {
    public final int outputCount;
    public final double totalSizeMB;

    public AppOutputInfo(int outputCount, double totalSizeMB) {
        this.outputCount = outputCount;
        this.totalSizeMB = totalSizeMB;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppOutputInfo)) {
            return false;
        }
        AppOutputInfo other = (AppOutputInfo) o;
        if (this.outputCount != other.outputCount) {
            return false;
        }
        // Double.compare rather than == treats NaN as equal to itself and 0.0 as different from
        // -0.0, which matches Double.hashCode, so equal objects always hash alike.
        return Double.compare(this.totalSizeMB, other.totalSizeMB) == 0;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.outputCount);
        // Usual 31-multiplier combine: with outputCount 2 the result is 2 * 31 plus the hash of
        // totalSizeMB.
        result = result * 31 + Double.hashCode(this.totalSizeMB);
        return result;
    }

    @Override
    public final String toString() {
        return "AppOutputInfo(outputCount=" + this.outputCount + ", totalSizeMB=" + this.totalSizeMB + ")";
    }
}
