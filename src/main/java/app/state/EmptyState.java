/*
 * Stateless AuthResult with a shared instance, INSTANCE, for callers to use instead of creating
 * new ones.
 */
package app.state;

public final class EmptyState extends AuthResult {
    public static final EmptyState INSTANCE = new EmptyState();
}
