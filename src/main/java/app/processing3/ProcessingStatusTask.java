/*
 * Main-thread step applied to a ProcessingPresenter, picked by action. Action 0 takes a
 * ProcessingInfo read from storage and stores it on the presenter and its view model. It then
 * finishes, reports or retries the run depending on the status. Any other action estimates the
 * output size of a ConversionJob for the info, compares it with free storage, and posts the result
 * to the presenter's handler.
 */
package app.processing3;

import android.content.Context;

import com.valronia.video_compressor.model.ProcessingInfo;
import com.valronia.video_compressor.processorFactory.ProcessStatus;
import com.valronia.video_compressor.services.FFService;

import slots.ImageSlot;

import app.util.FormatUtils;

import app.progress.ProcessingPresenter;
import app.ffmpeg.command.ConversionJob;
import app.async.DelayedAction;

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
                // If the activity is no longer valid, nothing is applied, not even the stored
                // info.
                if (FormatUtils.isValid(context)) {
                    ProcessingInfo processingInfo = this.info;
                    presenter.processingInfo = processingInfo;
                    presenter.viewModel.setProcessingInfo(processingInfo);
                    if (processingInfo.getStatus() == ProcessStatus.SUCCESS) {
                        presenter.onSuccess();
                        return;
                    } else if (processingInfo.getStatus() == ProcessStatus.FAILED) {
                        // The second argument is true only for cancellation, matching the
                        // cancelRequested flag that the unreadable-state path passes.
                        presenter.onFileResult(processingInfo.getErrorMessage(), false);
                        return;
                    } else if (processingInfo.getStatus() == ProcessStatus.CANCELLED) {
                        presenter.onFileResult(context.getString(2131951788), true);
                        return;
                    } else {
                        // Every other status leads here; the retry checks read
                        // presenter.processingInfo, which now holds the info just read.
                        FFService service = presenter.service;
                        // Retries only while the service exists and is not busy, the
                        // presenter is not stopped, and the retry count is below the maximum;
                        // otherwise the run fails.
                        if (service != null && !service.isBusy() && !presenter.stopped && presenter.processingInfo.getRetryCount() < presenter.processingInfo.getMaxRetries()) {
                            ImageSlot imageSlot = presenter.imageSlot;
                            ProcessingInfo processingInfo2 = presenter.processingInfo;
                            imageSlot.getClass();
                            ImageSlot.prepareRetry(processingInfo2);
                            presenter.startProcessing();
                            return;
                        }
                        // When a retry is not allowed, the run ends as a failure with a message
                        // from resources.
                        presenter.onFileResult(context.getString(2131951790), false);
                        return;
                    }
                }
                return;
            default:
                ProcessingPresenter presenter2 = this.presenter;
                ImageSlot imageSlot2 = presenter2.imageSlot;
                ProcessingInfo processingInfo3 = this.info;
                imageSlot2.getClass();
                ConversionJob conversionJob = new ConversionJob();
                conversionJob.info = processingInfo3;
                // The ConversionJob is built only to compute the size estimate from the info.
                long requiredSpace = conversionJob.estimateSize();
                long freeSpace = com.bumptech.glide.HomePickerHolder.freeStorageBytes();
                // Free space must exceed the estimate by a 20 MB margin.
                boolean lowOnSpace = requiredSpace > 0 && freeSpace >= 0 && freeSpace < requiredSpace + 20971520;
                presenter2.handler.post(new DelayedAction(presenter2, lowOnSpace, requiredSpace, freeSpace, 1));
                return;
        }
    }
}
