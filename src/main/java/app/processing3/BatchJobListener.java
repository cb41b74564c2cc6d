/*
 * Loads and saves one BatchJob as JSON through FileIoManager events. The constructor registers
 * MediaFile and Uri adapters on the shared Gson holder so those fields can round-trip. Parsed
 * content that is null, throws, or carries a flag different from expectFlag deletes the file at
 * filePath and is reported as a read failure. A good job is posted to the main thread together
 * with the callback. Every outcome ends by removing this listener from the manager, so one
 * instance serves a single operation.
 */
package app.processing3;

import android.net.Uri;

import com.google.gson.GsonBuilder;
import com.valronia.video_compressor.batch_processing.BatchJob;
import com.valronia.video_compressor.model.MediaFile;
import com.valronia.video_compressor.model.MediaFileInterfaceAdapter;
import com.valronia.video_compressor.model.UriInterfaceAdapter;

import app.bridge.DelegatingAdapter;
import app.dispatch.DispatchRunnable;
import app.callback.CallbackRunnable;

import java.io.File;

public final class BatchJobListener implements FileListener {

    public final FileIoManager fileManager;
    public final DelegatingAdapter gsonHolder;
    public final String filePath;
    public final boolean expectFlag;
    public BatchCompletionCallback callback;

    public BatchJobListener(FileIoManager fileMgr, DelegatingAdapter holder, String filePath,
                            boolean batchFlag) {
        this.fileManager = fileMgr;
        this.gsonHolder = holder;
        this.filePath = filePath;
        this.expectFlag = batchFlag;
        holder.addTypeAdapter(MediaFile.class, new MediaFileInterfaceAdapter());
        holder.addTypeAdapter(Uri.class, new UriInterfaceAdapter());
    }

    @Override
    public final void onWriteFailed() {
        fileManager.removeListener(this);
    }

    @Override
    public final void onWriteSuccess() {
        fileManager.removeListener(this);
    }

    @Override
    public final void onReadFailed() {
        if (callback != null) {
            FileIoManager.postToMain(new CallbackRunnable(callback, 1));
        }
        fileManager.removeListener(this);
    }

    @Override
    public final void onContentRead(String content) {
        try {
            DelegatingAdapter holder = gsonHolder;
            BatchJob job;
            // Gson is built from the shared builder under the holder's lock, so the build does not
            // overlap with other code that locks the same holder.
            synchronized (holder) {
                job = ((GsonBuilder) holder.delegate).create()
                        .fromJson(content, BatchJob.class);
            }

            if (job == null) {
                try { new File(filePath).delete(); } catch (Exception ignored) {}
                onReadFailed();
                return;
            }
            // A job whose flag does not match what this listener expects is treated like corrupt
            // data.
            if (job.hasFlag() != expectFlag) {
                try { new File(filePath).delete(); } catch (Exception ignored) {}
                onReadFailed();
                return;
            }
            // With no callback set the job is dropped, but the listener is still removed.
            if (callback != null) {
                FileIoManager.postToMain(new DispatchRunnable(7, callback, job));
            }
            fileManager.removeListener(this);
        } catch (Exception e) {
            try { new File(filePath).delete(); } catch (Exception ignored) {}
            onReadFailed();
        }
    }

    public final void saveJob(BatchJob job) {
        String json = gsonHolder.toJson2(job);
        FileIoManager.runInBackground(new DispatchRunnable(6, this, json));
    }
}
