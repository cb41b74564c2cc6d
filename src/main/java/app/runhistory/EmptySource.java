/*
 * Stateless BatchItemListener exposed as the shared INSTANCE.
 */
package app.runhistory;

public final class EmptySource implements BatchItemListener {
    public static final EmptySource INSTANCE = new EmptySource();
}
