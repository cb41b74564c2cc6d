/*
 * Declares an empty interface, which adds no methods to the types that implement it.
 */
package app.chat.ui;

public interface Marker {
}
