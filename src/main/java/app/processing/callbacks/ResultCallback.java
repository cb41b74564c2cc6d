/*
 * Callback receiving either a result object on success or a Throwable on error.
 */
package app.processing.callbacks;

public interface ResultCallback {
    void onError(Throwable error);

    void onSuccess2(Object result);
}
