/*
 * Callback handed a loaded BatchJob, or told to stop through onStop.
 */
package app.processing3;

import com.valronia.video_compressor.batch_processing.BatchJob;

public interface BatchCompletionCallback {
    void onBatchLoaded(BatchJob batchJob);

    void onStop();
}
