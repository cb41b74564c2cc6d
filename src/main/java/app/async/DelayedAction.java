/*
 * Deferred step that either shows a low-space dialog or starts work, on one of two screens chosen
 * by mode: mode 0 drives a batch listener and any other mode a single-job presenter. run casts the
 * connection to the type its mode expects, so a mismatched pair throws ClassCastException. In both
 * branches the busy flags are cleared before the screen check. The flag then decides between
 * showing the dialog, built from start and end, and starting work.
 */
package app.async;

import android.content.ServiceConnection;

import app.progress.ProcessingPresenter;

import app.util.FormatUtils;

import com.valronia.video_compressor.services.FFService;

public final class DelayedAction implements Runnable {
    public final int mode;
    public final ServiceConnection connection;
    public final boolean flag;
    public final long start;
    public final long end;

    public DelayedAction(ServiceConnection serviceConnection, boolean flag, long start, long end, int mode) {
        this.mode = mode;
        this.connection = serviceConnection;
        this.flag = flag;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        boolean flag = this.flag;
        long start = this.start;
        long end = this.end;
        ServiceConnection connection = this.connection;
        switch (mode) {
            case 0:
                BatchItemListener batch = (BatchItemListener) connection;
                // These flags change even when the activity check below fails, so the batch ends
                // up not checking and pending either way.
                batch.checking = false;
                batch.pending = true;
                // Nothing starts and no prompt shows on a finishing or destroyed screen.
                if (FormatUtils.isValid(batch.activity)) {
                    if (flag) {
                        // Only the batch branch keeps a count of prompts shown.
                        batch.promptCount++;
                        batch.dialogManager.show(batch.dialogFactory.createLowSpaceDialog(start, end), "BATCH_LOW_SPACE_PROMPT_DIALOG");
                        return;
                    }
                    batch.startBatch();
                    return;
                }
                return;
            default:
                ProcessingPresenter presenter = (ProcessingPresenter) connection;
                presenter.busy = false;
                presenter.started = true;
                if (FormatUtils.isValid(presenter.activity)) {
                    if (flag) {
                        presenter.dialogManager.show(presenter.dialogFactory.createLowSpaceDialog(start, end), "LOW_SPACE_PROMPT_DIALOG");
                        return;
                    }
                    FFService service = presenter.service;
                    // Processing starts only with a bound service that is idle and a
                    // processingInfo to work on; otherwise the step ends silently, with busy
                    // already cleared.
                    if (service == null || service.isProcessing() || presenter.processingInfo == null) {
                        return;
                    }
                    presenter.startProcessing();
                    return;
                }
                return;
        }
    }
}
