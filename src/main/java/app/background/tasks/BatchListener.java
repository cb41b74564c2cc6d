/*
 * Batch job callbacks; onReset and onRetry do nothing by default and isPaused defaults to false.
 */
package app.background.tasks;

public interface BatchListener {
    void onComplete();

    void onError(int i);

    void onProgress(int i, double d);

    void onStepChanged(int i);

    default void onReset() {
    }

    default void onRetry(int i) {
    }

    default boolean isPaused() {
        return false;
    }
}
