package video.trim;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * The trim screen's playback watch. PlaybackStateListener stores the position and sends message 0
 * when the video starts playing, and -1 when it stops; while it plays, the watch pauses it at the
 * end mark.
 */
public final class ProductListener implements Handler.Callback {
    public final VideoTrimController controller;
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    public long playbackPosition = -1L;

    public ProductListener(VideoTrimController controller) {
        this.controller = controller;
    }

    @Override
    public boolean handleMessage(Message msg) {
        ExoPlayer player = controller.player;
        if (msg.what != 0 || playbackPosition < 0 || !player.isPlaying()) return true;
        playbackPosition = player.getCurrentPosition();
        long end = VideoTrimController.positionAt(controller.mediaInfo.durationMs, controller.mediaInfo.endPercent);
        if (playbackPosition >= end) {
            player.pause();
        } else {
            handler.sendEmptyMessageDelayed(0, 100);
        }
        return true;
    }
}
