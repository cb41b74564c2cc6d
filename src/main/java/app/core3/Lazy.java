/*
 * Read access to a possibly deferred value and whether it exists yet.
 */
package app.core3;

public interface Lazy {
	Object getValue();
	boolean isInitialized();
}
