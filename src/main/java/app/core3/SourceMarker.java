/*
 * Empty final class with no fields, methods or explicit constructor.
 */
package app.core3;

public final class SourceMarker {
}
