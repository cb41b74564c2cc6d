package app.processing3;

import android.content.Context;

import com.valronia.video_compressor.model.ProcessingInfo;
import com.valronia.video_compressor.processorFactory.ProcessStatus;
import com.valronia.video_compressor.services.FFService;

import app.media.ImageSlot;

import app.util.FormatUtils;

import app.progress.ProcessingPresenter;
import app.ffmpeg.command.ConversionJob;
import app.async.DelayedAction;

/**
 * Runs either a reaction to a status loaded for the presenter, or a disk-space check, picked by
 * action.
 * Action 0 of ProcessingStatusTask, whose disk-space check compiles in ProcessingStatusTask.java;
 * it moves back there when the presenter has what it calls.
 */
public final class ProcessingStatusTask implements Runnable {
    public final int action;
    public final ProcessingInfo info;
    public final ProcessingPresenter presenter;

    public ProcessingStatusTask(ProcessingPresenter presenter, ProcessingInfo processingInfo, int action) {
        this.action = action;
        this.presenter = presenter;
        this.info = processingInfo;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 0:
                ProcessingPresenter presenter = this.presenter;
                Context context = presenter.activity;
                if (FormatUtils.isAlive(context)) {
                    ProcessingInfo processingInfo = this.info;
                    presenter.processingInfo = processingInfo;
                    presenter.viewModel.setProcessingInfo(processingInfo);
                    // Success, failure and cancel end the run. Any other status counts as an
                    // interrupted run.
                    if (processingInfo.getStatus() == ProcessStatus.SUCCESS) {
                        presenter.onSuccess();
                        return;
                    } else if (processingInfo.getStatus() == ProcessStatus.FAILED) {
                        presenter.onFailure(processingInfo.getErrorMessage(), false);
                        return;
                    } else if (processingInfo.getStatus() == ProcessStatus.CANCELLED) {
                        presenter.onFailure(context.getString(2131951788), true);
                        return;
                    } else {
                        FFService service = presenter.service;
                        // Retries only while the service exists and reports false from v(), the
                        // presenter is not stopped, and the retry count is below the maximum;
                        // otherwise the run fails.
                        if (service != null && !service.v() && !presenter.stopped && presenter.processingInfo.getRetryCount() < presenter.processingInfo.getMaxRetries()) {
                            ImageSlot imageSlot = presenter.imageSlot;
                            ProcessingInfo processingInfo2 = presenter.processingInfo;
                            imageSlot.getClass();
                            ImageSlot.prepareRetry(processingInfo2);
                            presenter.startProcess();
                            return;
                        }
                        presenter.onFailure(context.getString(2131951790), false);
                        return;
                    }
                }
                return;
        }
    }
}
