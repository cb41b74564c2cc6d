/*
 * Marker type with no members; FailedState is one implementation.
 */
package app.chat.ui;

public interface ResultState {
}
