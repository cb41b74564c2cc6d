package app.async;

import android.content.ServiceConnection;

import app.progress.ProcessingPresenter;

import app.util.FormatUtils;

import com.valronia.video_compressor.services.FFService;

/**
 * Runs after the free-space check for a batch (mode 0) or single job (other modes); start and end
 * are passed to the low-space dialog.
 * The single job's mode of DelayedAction, whose batch mode 0 compiles in DelayedAction.java; it
 * moves back there when the processing presenter has what it calls.
 */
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
            default:
                ProcessingPresenter presenter = (ProcessingPresenter) connection;
                presenter.busy = false;
                presenter.started = true;
                if (FormatUtils.hasEnoughSpace(presenter.activity)) {
                    if (flag) {
                        presenter.dialogManager.show(presenter.dialogFactory.createLowSpaceDialog(start, end), "LOW_SPACE_PROMPT_DIALOG");
                        return;
                    }
                    FFService service = presenter.service;
                    // Processing starts only with a bound, idle service and a loaded model.
                    if (service == null || service.isProcessing() || presenter.model == null) {
                        return;
                    }
                    presenter.startProcessing();
                    return;
                }
                return;
        }
    }
}
