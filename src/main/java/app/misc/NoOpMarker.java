/*
 * Empty class with no fields or methods; it carries no state.
 */
package app.misc;

public final class NoOpMarker {}
