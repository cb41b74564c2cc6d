/*
 * A single-method callback that implementations use to signal their follow-up work has finished.
 */
package callbacks;

/** Told when a finished process's follow-up work is done. */
public interface ProcessCallback {
    void onProcessFinished();
}
