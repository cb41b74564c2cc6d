/*
 * Declares a single callback, onAction, that takes no arguments and returns nothing.
 */
package lanvitec.cache;

public interface ActionCallback {
    void onAction();
}
