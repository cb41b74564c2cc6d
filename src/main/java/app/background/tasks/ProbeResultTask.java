/*
 * Runnable that settles a job after a failed run: it takes the service's pending retry flag, then
 * retries the failure handling, keeps the finished output as a success, or reports the failure.
 */
package app.background.tasks;

import android.util.Log;

import com.valronia.video_compressor.model.ProcessingInfo;
import com.valronia.video_compressor.services.FFService;

public final class ProbeResultTask implements Runnable {
    public final FFService service;
    public final ProcessingInfo info;
    public final String inputPath;
    public final String outputPath;
    public final boolean keepOutput;

    public ProbeResultTask(FFService fFService, ProcessingInfo processingInfo, String inputPath, String outputPath, boolean keepOutput) {
        this.service = fFService;
        this.info = processingInfo;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.keepOutput = keepOutput;
    }

    public final void run() {
        boolean retry;
        FFService fFService = this.service;
        ProcessingInfo processingInfo = this.info;
        String inputPath = this.inputPath;
        String outputPath = this.outputPath;
        boolean keepOutput = this.keepOutput;
        // Both flags are read and cleared together under stateLock, so a pending retry is taken by
        // at most one task, and muxFixRunning ends false either way.
        synchronized (fFService.stateLock) {
            retry = fFService.retryAfterMuxFix;
            fFService.muxFixRunning = false;
            fFService.retryAfterMuxFix = false;
        }
        // Results for a destroyed service, or for a job that is no longer the current one
        // (compared by identity), are dropped without any callback.
        if (!fFService.destroyed && processingInfo == fFService.processingInfo) {
            if (retry) {
                fFService.handleFailure(inputPath, outputPath, true);
            } else if (keepOutput) {
                Log.i("FFService", "FFmpeg reported a failure after finishing a complete output; keeping it");
                fFService.onSuccess();
            } else {
                fFService.handleFailure(inputPath, outputPath, false);
            }
        }
    }
}
