/*
 * Builds a ProcessingInfo from the stored settings and the holder's first stream info, wraps it
 * with the current file as a VIDEO_COMPRESSOR BatchItem, and appends it to batchQueue. It then
 * posts two steps to the holder's handler: ScreenActionRunnable action 0 to update the batch
 * observer, then OpenBatchScreenTask mode 0 to dismiss the dialog and open the batch screen.
 */
package app.videocompressor.ui;

import android.app.AlertDialog;
import android.os.Handler;

import com.valronia.video_compressor.batch_processing.BatchItem;
import com.valronia.video_compressor.batch_processing.BatchProcessingInfoBuilder;
import com.valronia.video_compressor.model.MediaFile;
import com.valronia.video_compressor.model.ProcessingInfo;
import com.valronia.video_compressor.processorFactory.ProcessorType;

import java.util.ArrayList;

public final class QueueAndDismissTask implements Runnable {
    public final ArrayList files;
    public final boolean flag;
    public final int count;
    public final String path;
    public final ArrayList extras;
    public final AlertDialog dialog;
    public final ProcessingModelHolder screen;
    public final ArrayList options;

    /**
     * The first boolean argument is not stored; only the second becomes flag.
     */
    public QueueAndDismissTask(ProcessingModelHolder processingModelHolder, String str, boolean z, boolean z2, int i, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, AlertDialog alertDialog) {
        this.screen = processingModelHolder;
        this.path = str;
        this.flag = z2;
        this.count = i;
        this.files = arrayList;
        this.options = arrayList2;
        this.extras = arrayList3;
        this.dialog = alertDialog;
    }

    @Override
    public final void run() {
        ProcessingModelHolder processingModelHolder = this.screen;
        ProcessingInfo r = processingModelHolder.buildProcessingInfo(this.path, this.flag, this.count, this.files, this.options, this.extras, processingModelHolder.getStreamInfo(0));
        MediaFile t = processingModelHolder.getCurrentFile();
        BatchProcessingInfoBuilder batchProcessingInfoBuilder = new BatchProcessingInfoBuilder();
        batchProcessingInfoBuilder.setProcessingInfo(r);
        batchProcessingInfoBuilder.setMediaFile(t);
        batchProcessingInfoBuilder.setProcessorType(ProcessorType.VIDEO_COMPRESSOR);
        BatchItem batchProcessingInfo = batchProcessingInfoBuilder.build();
        processingModelHolder.batchQueue.getItems().add(batchProcessingInfo);
        Handler handler = processingModelHolder.handler;
        // Both runnables go on the same handler in this order, so the observer update runs before
        // the dialog is dismissed and the batch screen is started.
        handler.post(new ScreenActionRunnable(processingModelHolder, 0));
        handler.post(new OpenBatchScreenTask(processingModelHolder, this.dialog, 0));
    }
}
