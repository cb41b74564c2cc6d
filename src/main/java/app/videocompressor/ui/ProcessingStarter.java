/*
 * Builds a ProcessingInfo from the stored path, flag, count and three lists plus the holder's
 * first stream info, then either hands it on or queues it. The constructor used fixes the mode.
 * The seven-argument constructor gives mode 0, which posts ProcessingResultTask code 6 with the
 * info. The eight-argument constructor gives mode 1, which wraps the info and the current file
 * into a VIDEO_COMPRESSOR BatchItem, appends it to batchQueue, and posts ScreenActionRunnable
 * action 0 so the batch observer updates.
 */
package app.videocompressor.ui;

import app.tasks.ProcessingResultTask;

import com.valronia.video_compressor.batch_processing.BatchItem;
import com.valronia.video_compressor.batch_processing.BatchProcessingInfoBuilder;
import com.valronia.video_compressor.model.MediaFile;
import com.valronia.video_compressor.model.ProcessingInfo;
import com.valronia.video_compressor.processorFactory.ProcessorType;

import java.util.ArrayList;

public final class ProcessingStarter implements Runnable {
    public final ArrayList files;
    public final boolean flag;
    public final int count;
    public final int mode;
    public final ProcessingModelHolder screen;
    public final String inputPath;
    public final ArrayList options;
    public final ArrayList extras;

    public ProcessingStarter(ProcessingModelHolder processingModelHolder, String str, boolean z, int i, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3) {
        this.mode = 0;
        this.screen = processingModelHolder;
        this.inputPath = str;
        this.flag = z;
        this.count = i;
        this.files = arrayList;
        this.options = arrayList2;
        this.extras = arrayList3;
    }

    /**
     * The first boolean argument is not stored. Only the second becomes flag, so callers must put
     * the value they want in the second boolean position.
     */
    public ProcessingStarter(ProcessingModelHolder processingModelHolder, String str, boolean z, boolean z2, int i, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3) {
        this.mode = 1;
        this.screen = processingModelHolder;
        this.inputPath = str;
        this.flag = z2;
        this.count = i;
        this.files = arrayList;
        this.options = arrayList2;
        this.extras = arrayList3;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ProcessingModelHolder processingModelHolder = this.screen;
                // Stream info index 0 is always used, even though the batch branch pairs the
                // result with getCurrentFile().
                ProcessingInfo r = processingModelHolder.buildProcessingInfo(this.inputPath, this.flag, this.count, this.files, this.options, this.extras, processingModelHolder.getStreamInfo(0));
                processingModelHolder.handler.post(new ProcessingResultTask(6, processingModelHolder, r));
                return;
            }
            default: {
                ProcessingModelHolder processingModelHolder2 = this.screen;
                ProcessingInfo r2 = processingModelHolder2.buildProcessingInfo(this.inputPath, this.flag, this.count, this.files, this.options, this.extras, processingModelHolder2.getStreamInfo(0));
                MediaFile t = processingModelHolder2.getCurrentFile();
                BatchProcessingInfoBuilder batchProcessingInfoBuilder = new BatchProcessingInfoBuilder();
                batchProcessingInfoBuilder.setProcessingInfo(r2);
                batchProcessingInfoBuilder.setMediaFile(t);
                batchProcessingInfoBuilder.setProcessorType(ProcessorType.VIDEO_COMPRESSOR);
                BatchItem batchProcessingInfo = batchProcessingInfoBuilder.build();
                // The item is added before the observer update is posted, so that update runs with
                // the new item already in the queue.
                processingModelHolder2.batchQueue.getItems().add(batchProcessingInfo);
                processingModelHolder2.handler.post(new ScreenActionRunnable(processingModelHolder2, 0));
            }
        }
    }
}
