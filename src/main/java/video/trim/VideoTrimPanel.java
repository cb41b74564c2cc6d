/*
 * Holds the views of a video trim screen and forwards their clicks to every registered
 * VideoTrimController, choosing the action by the clicked view's id. The click handler can open a
 * preview of the selected range, finish the trim, switch modes or toggle playback. The static
 * formatTime shortens time strings, and the setters write them into the underlined labels or set
 * the range slider's fractions.
 */
package video.trim;

import app.analytics.CrashLogTask;
import app.media.probe.MediaStreamInfo;
import status.ControllerCallback;
import preview.PreviewLambda;
import slider.SliderState;
import screen.BaseScreen;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Iterator;

public final class VideoTrimPanel extends BaseScreen implements View.OnClickListener {
    public PlayerView playerView;
    public TextView titleText, previewText;
    public TextView startText, endText, originalText;
    public View controlsView, progressView;
    public RecyclerView thumbnailList;
    public ThumbnailAdapter adapter;
    public SliderState rangeState;

    // Drops leading zeros and colons and the last two characters; a leading '.' gets a '0' in front.
    public static String formatTime(String rawTime) {
        // For example, "00:01:23.450" loses its leading "00:0" to become "1:23.450", then its last
        // two characters to give "1:23.4"; "00:00:00.500" becomes ".5" and then "0.5".
        try {
            if (rawTime == null || rawTime.length() == 0) return rawTime;
            StringBuilder sb = new StringBuilder(rawTime);
            while (sb.charAt(0) == '0' || sb.charAt(0) == ':') sb.deleteCharAt(0);
            sb.deleteCharAt(sb.length() - 1);
            sb.deleteCharAt(sb.length() - 1);
            if (sb.charAt(0) == '.') sb.insert(0, '0');
            return sb.toString();
        } catch (Exception e) { return rawTime; }
    }

    @Override
    public final void onClick(View v) {
        // Each listener gets the same action, in the set's iteration order; the cast means every
        // listener is expected to be a VideoTrimController.
        Iterator it = Collections.unmodifiableSet(this.listeners).iterator();
        while (it.hasNext()) {
            VideoTrimController controller = (VideoTrimController) it.next();
            switch (v.getId()) {
                // Turns the start and end percentages into positions within the duration and
                // launches a preview over that span; this branch differs from the next preview
                // branch only in the wrapped callback and the false final flag.
                case 2131362209: {
                    PreviewLambda preview = new PreviewLambda(new PreviewLambda(controller, 6), 12);
                    MediaStreamInfo startInfo = controller.mediaInfo;
                    long start = VideoTrimController.positionAt(startInfo.durationMs, startInfo.startPercent);
                    MediaStreamInfo endInfo = controller.mediaInfo;
                    long end = VideoTrimController.positionAt(endInfo.durationMs, endInfo.endPercent);
                    preview.launch(controller.activity, start, end, controller.mediaInfo.durationMs, false);
                    break;
                }
                // Hands the controller's result to its listener, then closes the screen by popping
                // the back stack.
                case 2131362429: {
                    FragmentActivity activity = controller.activity;
                    Log.d("TAG", "onDoneBtnClicked: ");
                    VideoTrimListener trimListener = controller.listener;
                    if (trimListener != null) {
                        trimListener.onTrimDone(controller.result);
                    } else {
                        // With no listener, the trim result is dropped and a crash log task is
                        // started on a new thread instead.
                        new Thread(new CrashLogTask("Video trim fragment controller listener null in onDoneButtonClicked",
                                0)).start();
                    }
                    // Pops only when the back stack has entries, so a screen with an empty stack
                    // stays open.
                    if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        activity.getSupportFragmentManager().popBackStack();
                    }
                    break;
                }
                case 2131362830: {
                    PreviewLambda preview = new PreviewLambda(new ControllerCallback(controller, 4), 12);
                    MediaStreamInfo startInfo = controller.mediaInfo;
                    long start = VideoTrimController.positionAt(startInfo.durationMs, startInfo.startPercent);
                    MediaStreamInfo endInfo = controller.mediaInfo;
                    long end = VideoTrimController.positionAt(endInfo.durationMs, endInfo.endPercent);
                    preview.launch(controller.activity, start, end, controller.mediaInfo.durationMs, true);
                    break;
                }
                // Mode 2 here and mode 1 below, each with true as the second argument.
                case 2131362955:
                    controller.switchMode(2, true);
                    break;
                case 2131362998:
                    controller.switchMode(1, true);
                    break;
                case 2131363117:
                    controller.togglePlayback();
                    break;
            }
        }
    }

    public final void setOriginalTime(String txt) {
        TextView tv = this.originalText;
        tv.setText(formatTime(txt));
        // OR-ing in 8, Android's Paint underline flag, keeps the text's other paint flags.
        tv.setPaintFlags(tv.getPaintFlags() | 8);
    }

    public final void setRange(float start, float end) {
        SliderState s = this.rangeState;
        // Slider fractions run from 0 to 1, so percentages of 25 and 75 become 0.25 and 0.75.
        s.startFraction = start / 100.0f;
        s.endFraction = end / 100.0f;
    }

    public final void setEndTime(String txt) {
        TextView tv = this.endText;
        tv.setText(formatTime(txt));
        tv.setPaintFlags(tv.getPaintFlags() | 8);
    }
}
