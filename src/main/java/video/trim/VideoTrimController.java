package video.trim;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import app.media.probe.MediaStreamInfo;

import com.valronia.video_compressor.R;

import java.io.File;
import java.util.Locale;

/**
 * The trim screen (a fragment over the settings): the video, its two marks as percentages of its
 * length in mediaInfo, and the mode in result. VideoTrimPanel hands its clicks here.
 */
public final class VideoTrimController extends Fragment {
    public FragmentActivity activity;
    public MediaStreamInfo mediaInfo;
    public VideoTrimListener listener;
    public int result = 1;
    public ExoPlayer player;
    private VideoTrimPanel panel;
    private View root;

    public static VideoTrimController newInstance(MediaStreamInfo mediaInfo, int mode, VideoTrimListener listener) {
        VideoTrimController controller = new VideoTrimController();
        controller.mediaInfo = mediaInfo;
        controller.result = mode;
        controller.listener = listener;
        return controller;
    }

    /** A mark's time: percent of the video's length, in ms. */
    public static long positionAt(long durationMs, float percent) {
        return (long) (durationMs * percent / 100.0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = requireActivity();
        root = inflater.inflate(R.layout.compress_video_trim, container, false);
        VideoTrimPanel panel = new VideoTrimPanel();
        this.panel = panel;
        panel.titleText = root.findViewById(R.id.trim_title);
        panel.playerView = root.findViewById(R.id.trim_player);
        panel.rangeState = root.findViewById(R.id.trim_range);
        panel.originalText = root.findViewById(R.id.trim_start_time);
        panel.endText = root.findViewById(R.id.trim_end_time);
        for (int id : new int[]{R.id.trim_start_time, R.id.trim_end_time, R.id.trim_mode_cut, R.id.trim_mode_trim,
                R.id.trim_play, R.id.trim_done}) {
            root.findViewById(id).setOnClickListener(panel);
        }
        panel.registerListener(this);
        panel.titleText.setText(mediaInfo.title);
        player = new ExoPlayer.Builder(activity).build();
        if (mediaInfo.path != null) {
            player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(mediaInfo.path))));
            player.prepare();
        }
        panel.playerView.setPlayer(player);
        refresh();
        switchMode(result, false);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        panel.unregisterListener(this);
        player.release();
    }

    /** 2 cuts the marked part out, 1 keeps it; the pressed mode's button shows as selected. */
    public void switchMode(int mode, boolean fromUser) {
        result = mode;
        root.findViewById(R.id.trim_mode_cut).setSelected(mode == 2);
        root.findViewById(R.id.trim_mode_trim).setSelected(mode == 1);
    }

    public void togglePlayback() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.seekTo(positionAt(mediaInfo.durationMs, mediaInfo.startPercent));
            player.play();
        }
    }

    public void setStart(long ms) {
        mediaInfo.startPercent = ms * 100f / mediaInfo.durationMs;
        refresh();
    }

    public void setEnd(long ms) {
        mediaInfo.endPercent = ms * 100f / mediaInfo.durationMs;
        refresh();
    }

    private void refresh() {
        MediaStreamInfo info = mediaInfo;
        panel.setRange(info.startPercent, info.endPercent);
        panel.rangeState.invalidate();
        panel.setOriginalTime(timeText(positionAt(info.durationMs, info.startPercent)));
        panel.setEndTime(timeText(positionAt(info.durationMs, info.endPercent)));
    }

    /** "HH:mm:ss.SSS", the form VideoTrimPanel.formatTime shortens. */
    private static String timeText(long ms) {
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }
}
