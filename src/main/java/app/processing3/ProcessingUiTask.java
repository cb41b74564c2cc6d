package app.processing3;

import app.progress.ProcessingPresenter;

import android.content.Context;

import app.util.FormatUtils;

/**
 * Processing-screen steps, picked by action, that run against one presenter.
 * Case 0 (no saved state of the job could be read); the others, over a fuller presenter and the
 * absent full-screen ad loader, are in ProcessingUiTask.2.java until what they call compiles.
 */
public final class ProcessingUiTask implements Runnable {
    public final int action;
    public final ProcessingPresenter presenter;

    public ProcessingUiTask(ProcessingPresenter presenter, int action) {
        this.action = action;
        this.presenter = presenter;
    }

    @Override
    public void run() {
        int action = this.action;
        boolean showAd = false;
        switch (action) {
            case 0:
                ProcessingPresenter presenter = this.presenter;
                Context context = presenter.activity;
                if (FormatUtils.isValid(context)) {
                    presenter.onFileResult(context.getString(2131951790), presenter.cancelRequested);
                    return;
                }
                return;
        }
    }
}
