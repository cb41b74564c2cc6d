/*
 * Reads a saved ProcessingInfo and routes the outcome to the processing screen, and reports write
 * completion to a JobCallback. Parsed info is posted to the main thread as a ProcessingStatusTask
 * with action 0. Unparseable or null content deletes the file at the processing-info path and
 * falls through to the read-failure path, which posts ProcessingUiTask action 0. The creator
 * assigns the fields, and fileManager must be set before any event arrives, since every handler
 * removes this listener from it.
 */
package app.processing3;

import com.google.gson.GsonBuilder;
import com.valronia.video_compressor.model.ProcessingInfo;

import app.bridge.DelegatingAdapter;
import app.callback.CallbackRunnable;
import app.progress.ProcessingPresenter;

import java.io.File;

public final class ProcessingInfoListener implements FileListener {

    public FileIoManager fileManager;
    public DelegatingAdapter gsonHolder;
    public ProcessingPresenter presenter;
    public JobCallback callback;

    @Override
    public final void onWriteFailed() {
        JobCallback callback2 = this.callback;
        if (callback2 != null) {
            // Success and failure of a write post the same CallbackRunnable action, so the
            // callback cannot tell them apart.
            FileIoManager.postToMain(new CallbackRunnable(callback2, 2));
        }
        fileManager.removeListener(this);
    }

    @Override
    public final void onWriteSuccess() {
        JobCallback callback2 = this.callback;
        if (callback2 != null) {
            FileIoManager.postToMain(new CallbackRunnable(callback2, 2));
        }
        fileManager.removeListener(this);
    }

    @Override
    public final void onReadFailed() {
        ProcessingPresenter progressPresenter = this.presenter;
        if (progressPresenter != null) {
            FileIoManager.postToMain(new ProcessingUiTask(progressPresenter, 0));
        }
        fileManager.removeListener(this);
    }

    @Override
    public final void onContentRead(String content) {
        try {
            DelegatingAdapter adapter = gsonHolder;
            ProcessingInfo processingInfo;
            synchronized (adapter) {
                processingInfo = ((GsonBuilder) adapter.delegate).create()
                        .fromJson(content, ProcessingInfo.class);
            }
            // A null parse result is handled the same way as a thrown exception.
            if (processingInfo == null) {
                try {
                    new File(com.valronia.video_compressor.constants.AdConstants.getProcessingInfoPath()).delete();
                } catch (Exception ignored) {}
                onReadFailed();
                return;
            }
            ProcessingPresenter progressPresenter = this.presenter;
            if (progressPresenter != null) {
                FileIoManager.postToMain(new ProcessingStatusTask(progressPresenter, processingInfo, 0));
            }
            fileManager.removeListener(this);
        } catch (Exception ex) {
            try {
                new File(com.valronia.video_compressor.constants.AdConstants.getProcessingInfoPath()).delete();
            } catch (Exception ignored) {}
            onReadFailed();
        }
    }
}
