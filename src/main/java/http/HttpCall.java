/*
 * Marker interface for an HTTP call that only extends Cloneable.
 */
package http;

public interface HttpCall extends Cloneable {
}
