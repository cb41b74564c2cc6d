/*
 * Callback for a processing job's outcome, covering progress with a message, status changes,
 * success, failure and finish. Static helpers call it with default arguments.
 */
package app.processing.callbacks;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status;

public interface StatusCallback {
    void onFailure(String message);

    void onFinish();

    void onProgress(String message, Double progress);

    void onStatusChanged(Status status, String message);

    void onSuccess(String result);

    // Bit 0 of the mask drops the message, bit 1 replaces the status with Status.FAILED.
    static void onStatusChangedDefault$default(StatusCallback statusCallback, Status status, int mask) {
        // Example: mask 3 reports Status.FAILED with a null message, while mask 0 passes the given
        // status with the fixed text.
        String message = (mask & 1) != 0 ? null : "The file info was not found, and the application context was reinitialized.";
        statusCallback.onStatusChanged((mask & 2) != 0 ? Status.FAILED : status, message);
    }

    static void notifyFailure$default(StatusCallback statusCallback) {
        // Always reports failure with a null message.
        statusCallback.onFailure(null);
    }

    static void notifyFinish$default(StatusCallback statusCallback) {
        statusCallback.onFinish();
    }
}
