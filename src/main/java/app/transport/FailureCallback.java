/*
 * Single-method callback that receives the Exception behind a failure.
 */
package app.transport;

public interface FailureCallback {
    void onFailure(Exception failureReason);
}
