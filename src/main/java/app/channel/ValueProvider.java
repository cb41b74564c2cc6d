/*
 * Supplies a state object on demand through buildState.
 */
package app.channel;

public interface ValueProvider {
    Object buildState();
}
