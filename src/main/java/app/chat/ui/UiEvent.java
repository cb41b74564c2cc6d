/*
 * Declares an empty interface with no methods, usable only as a shared type.
 */
package app.chat.ui;

public interface UiEvent {
}
