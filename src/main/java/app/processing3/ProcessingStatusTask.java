package app.processing3;

import com.valronia.video_compressor.model.ProcessingInfo;

import slots.ImageSlot;

import app.progress.ProcessingPresenter;
import app.ffmpeg.command.ConversionJob;
import app.async.DelayedAction;

/**
 * Runs either a reaction to a status loaded for the presenter, or a disk-space check, picked by
 * action.
 * The disk-space check (any action but 0); the saved-status reaction (action 0) is in
 * ProcessingStatusTask.2.java until the presenter has what it calls.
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
            default:
                ProcessingPresenter presenter2 = this.presenter;
                ImageSlot imageSlot2 = presenter2.imageSlot;
                ProcessingInfo processingInfo3 = this.info;
                imageSlot2.getClass();
                ConversionJob conversionJob = new ConversionJob();
                conversionJob.info = processingInfo3;
                long requiredSpace = conversionJob.estimateSize();
                long freeSpace = com.bumptech.glide.e_2.r();
                // Free space must exceed the estimate by a 20 MB margin.
                boolean lowOnSpace = requiredSpace > 0 && freeSpace >= 0 && freeSpace < requiredSpace + 20971520;
                presenter2.handler.post(new DelayedAction(presenter2, lowOnSpace, requiredSpace, freeSpace, 1));
                return;
        }
    }
}
