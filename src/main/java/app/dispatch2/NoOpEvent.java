/*
 * Session event with no data or behavior of its own.
 */
package app.dispatch2;

public final class NoOpEvent extends SessionEvent {
}
