/*
 * Handles the results of one probe run. buildArguments produces the command line from inputPath
 * and copyTestMode while holding lock. The success or failure message is handed to a ProbeRunnable
 * on a new thread, with code 1 for success and 0 for failure. The start, progress and finish
 * callbacks do nothing.
 */
package app.media.probe;

import android.os.Handler;
import android.os.Looper;

import com.arthenica.ffmpegkit.usecase.ExecuteBinaryResponseHandler;
import com.arthenica.ffmpegkit.usecase.FFmpegKitUseCase;

import conversion.ConversionCallback;

public final class ProbeHandler extends ExecuteBinaryResponseHandler {
    public final FFmpegKitUseCase useCase;
    public final ConversionCallback listener;
    public boolean finished = false;
    public boolean copyTestMode = false;
    public String inputPath;
    public String outputPath;
    public MediaFileInfo mediaInfo;
    /**
     * Guards the reads of copyTestMode and inputPath in buildArguments.
     */
    public final Object lock = new Object();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String errorLog;
    public long startTimeMs;
    public ProbeHandler(FFmpegKitUseCase useCase, ConversionCallback listener) {
        this.useCase = useCase;
        this.listener = listener;
    }

    public static String[] buildArguments(ProbeHandler handler) {
        synchronized (handler.lock) {
            // Without copyTestMode, only the input is opened, so no output file is written.
            if (!handler.copyTestMode) {
                return new String[]{"-hide_banner", "-i", handler.inputPath};
            }
            // copy every stream into a discarded null output
            return new String[]{"-hide_banner", "-y", "-i", handler.inputPath, "-c", "copy", "-f", "null", "/dev/null"};
        }
    }

    @Override public final void onStart() {}
    @Override public final void onProgress(String message) {}

    @Override
    public final void onSuccess(String message) {
        // Processing runs on a separate thread rather than the callback's thread.
        new Thread(new ProbeRunnable(this, message, 1)).start();
    }

    @Override
    public final void onFailure(String message) {
        new Thread(new ProbeRunnable(this, message, 0)).start();
    }

    @Override public final void onFinish() {}
}
