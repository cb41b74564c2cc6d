/*
 * Lets a caller react after a job's saved state has been written; onFinish takes no arguments.
 */
package app.processing3;

/** Told when the saved state of a job has been written. */
public interface JobCallback {
    void onFinish();
}
