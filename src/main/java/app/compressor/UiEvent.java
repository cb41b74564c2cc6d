/*
 * Empty abstract base that the event classes in this package extend.
 */
package app.compressor;

public abstract class UiEvent {
}
