/*
 * Declares no fields or methods; only the implicit constructor exists.
 */
package app.actions;

public final class EmptyMarker {
}
