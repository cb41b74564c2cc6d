/*
 * Folds one string into a running hash as (hash + value.hashCode()) * multiplier, wrapping on int
 * overflow; a null value throws.
 */
package app.hashing;

/** Hash steps shared by value classes. */
public final class HashCodes {
    private HashCodes() {
    }

    /** Adds the hash of [value] to [hash] and moves the result one field on (times [multiplier]). */
    public static int combine(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }
}
