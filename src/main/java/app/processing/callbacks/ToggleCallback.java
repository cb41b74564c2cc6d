/*
 * Callback that resets state or switches it on and off through a boolean.
 */
package app.processing.callbacks;

public interface ToggleCallback {
    void onReset();

    void setEnabled(boolean enabled);
}
