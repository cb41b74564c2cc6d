/*
 * Marker interface declaring no members, so implementing it adds no methods.
 */
package app.chat.ui;

public interface UiMarker {
}
