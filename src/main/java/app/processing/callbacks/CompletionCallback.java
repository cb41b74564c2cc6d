/*
 * Single-method callback, invoked when an operation completes.
 */
package app.processing.callbacks;

public interface CompletionCallback {
    void onComplete();
}
