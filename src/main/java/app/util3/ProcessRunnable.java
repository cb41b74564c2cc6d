/*
 * A Runnable that requests a media-store scan of one output path and then signals completion
 * through ProcessCallback. The scan request is fire-and-forget with no scan callback, so
 * onProcessFinished runs without waiting for indexing to finish.
 */
package app.util3;

import android.content.Context;
import android.media.MediaScannerConnection;

import callbacks.ProcessCallback;

/**
 * Makes a finished output file known to the media store, then runs the callback. scanFlags and
 * notify are kept as the callers pass them.
 */
public final class ProcessRunnable implements Runnable {
    public final Context context;
    public final String path;
    public final ProcessCallback callback;
    public final int scanFlags;
    public final boolean notify;

    public ProcessRunnable(Context context, String path, ProcessCallback callback, int scanFlags, boolean notify) {
        this.context = context;
        this.path = path;
        this.callback = callback;
        this.scanFlags = scanFlags;
        this.notify = notify;
    }

    @Override
    public void run() {
        // Any exception from the scan request is swallowed so the callback below still runs, and a
        // null path skips the scan entirely.
        try {
            if (path != null) MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        } catch (Exception ignored) {
        }
        callback.onProcessFinished();
    }
}
