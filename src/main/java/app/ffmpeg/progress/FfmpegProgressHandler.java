package app.ffmpeg.progress;

import kotlin.text.StringsKt;

import android.support.v4.media.session.AppSessionHolder;

import com.arthenica.ffmpegkit.usecase.ExecuteBinaryResponseHandler;
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status;

import app.processing.callbacks.StatusCallback;

/**
 * Relays FFmpeg events to the StatusCallback read from AppSessionHolder.statusCallback at each call. When that is null, the
 * event is dropped.
 */
public final class FfmpegProgressHandler extends ExecuteBinaryResponseHandler {
    @Override
    public final void onFailure(String str) {
        StatusCallback statusCallback = AppSessionHolder.statusCallback;
        if (statusCallback != null) {
            // When AppSessionHolder.canceled is set, a failure is reported as CANCELED. The message is passed either
            // way.
            statusCallback.onStatusChanged(AppSessionHolder.canceled ? Status.CANCELED : Status.FAILED, str);
        }
    }

    @Override
    public final void onFinish() {
        StatusCallback statusCallback = AppSessionHolder.statusCallback;
        if (statusCallback != null) {
            statusCallback.onFinish();
        }
    }

    @Override
    public final void onProgress(String str) {
        StatusCallback statusCallback;
        if (str != null && (statusCallback = AppSessionHolder.statusCallback) != null) {
            // First space-separated token as a percentage of AppSessionHolder.durationMillis, kept within 0..99.99
            double percent = Double.parseDouble(StringsKt.split(str, new String[]{" "}, false, 0).toArray(new String[0])[0]) / AppSessionHolder.durationMillis * 100.0d;
            if (percent > 99.99d) {
                percent = 99.99d;
            }
            statusCallback.onProgress((String) null, percent < 0.0d ? 0.0d : percent);
        }
    }

    @Override
    public final void onStart() {
        StatusCallback statusCallback = AppSessionHolder.statusCallback;
        if (statusCallback != null) {
            statusCallback.onFailure((String) null);
        }
    }

    @Override
    public final void onSuccess(String str) {
        StatusCallback statusCallback = AppSessionHolder.statusCallback;
        if (statusCallback != null) {
            statusCallback.onSuccess((String) null);
        }
    }
}
