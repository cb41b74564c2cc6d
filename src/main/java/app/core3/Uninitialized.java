/*
 * Single sentinel instance, compared by identity, for a lazy value not yet computed.
 */
package app.core3;

public final class Uninitialized {
    public static final Uninitialized UNINITIALIZED_VALUE;

    static {
        UNINITIALIZED_VALUE = new Uninitialized();
    }
}
