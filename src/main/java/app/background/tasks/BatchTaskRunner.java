/*
 * Runnable that carries out one service action chosen by mode: run the batch queue, tell every
 * listener that the batch completed, or tell every listener to reset.
 */
package app.background.tasks;

import com.valronia.video_compressor.services.BatchProcessingService;

import java.util.HashSet;

public final class BatchTaskRunner implements Runnable {
    public final int mode;
    public final BatchProcessingService service;

    public BatchTaskRunner(BatchProcessingService batchProcessingService, int mode) {
        this.mode = mode;
        this.service = batchProcessingService;
    }

    public final void run() {
        int mode = this.mode;
        BatchProcessingService service = this.service;
        // Mode 0 processes the queue, mode 1 calls onComplete and any other value calls onReset. A
        // null listener set means nobody is notified, and HashSet iteration order is unspecified.
        switch (mode) {
            case 0:
                service.processQueue();
                return;
            case 1:
                HashSet<BatchListener> set = service.listeners;
                if (set != null) {
                    for (BatchListener listener : set) {
                        listener.onComplete();
                    }
                    return;
                }
                return;
            default:
                HashSet<BatchListener> set2 = service.listeners;
                if (set2 != null) {
                    for (BatchListener listener : set2) {
                        listener.onReset();
                    }
                    return;
                }
                return;
        }
    }
}
