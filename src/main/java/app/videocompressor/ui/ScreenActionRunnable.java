/*
 * Runs one of three UI steps on a ProcessingModelHolder, chosen by the action code. Code 0 updates
 * the batch observer. Code 1 executes the holder's pending task or, if there is none, its default
 * action, then refreshes the UI. Any other code hides the hint view (8 is GONE).
 */
package app.videocompressor.ui;

import android.util.Log;

public final class ScreenActionRunnable implements Runnable {
    public final int action;
    public final ProcessingModelHolder screen;

    public ScreenActionRunnable(ProcessingModelHolder processingModelHolder, int i) {
        this.action = i;
        this.screen = processingModelHolder;
    }

    @Override
    public final void run() {
        int i = this.action;
        ProcessingModelHolder processingModelHolder = this.screen;
        switch (i) {
            case 0:
                processingModelHolder.batchObserver.update();
                return;
            case 1:
                processingModelHolder.getClass();
                Log.d("VidCompInputScreen", "executePendingTask: ");
                Runnable runnable = processingModelHolder.pendingTask;
                if (runnable != null) {
                    // The pending task is posted rather than run inline and is then cleared.
                    processingModelHolder.handler.post(runnable);
                    processingModelHolder.pendingTask = null;
                } else {
                    processingModelHolder.runDefaultAction();
                    // Cleared on the default path as well.
                    processingModelHolder.pendingTask = null;
                }
                // refreshUi runs on both paths. A posted task, though, only runs later from the
                // handler queue, so the refresh happens before that task does.
                processingModelHolder.refreshUi();
                return;
            default:
                ((CompressorScreenView) processingModelHolder.router.holder).hintView.setVisibility(8);
                return;
        }
    }
}
