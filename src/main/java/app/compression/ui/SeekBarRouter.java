/*
 * Forwards changes on the bitrate or resolution seek bar to every CompressionScreenController in
 * the holder's listeners set, with the target chosen by the event given at construction. While the
 * user drags, each change updates the controllers' percent value. When the touch ends, the final
 * progress is logged and the static profileSummary string is rebuilt from each controller's
 * profile and percentages. Any event other than the two seek-bar events does nothing in either
 * callback.
 */
package app.compression.ui;

import android.widget.SeekBar;

import screen.BaseScreen;
import app.processing.status.NavigationTracker;

import com.valronia.video_compressor.constants.CompressionProfile;
import com.valronia.video_compressor.screens.common.Event;

import java.util.Collections;
import java.util.Iterator;

public final class SeekBarRouter implements SeekBar.OnSeekBarChangeListener {
    public final CompressionSettingsHolder fragment;
    public final Event event;

    public SeekBarRouter(CompressionSettingsHolder baseScreenFragment, Event event) {
        this.fragment = baseScreenFragment;
        this.event = event;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code arrives with fromUser false and is ignored, so pushing a value
        // onto the bar does not feed back into the controllers.
        if (fromUser) {
            for (Iterator it = Collections.unmodifiableSet(this.fragment.listeners).iterator(); it.hasNext(); ) {
                // Every listener is cast to CompressionScreenController, so an entry of any other
                // type would make the cast fail.
                CompressionScreenController controller = (CompressionScreenController) it.next();
                switch (this.event) {
                    case ON_BITRATE_SEEK_BAR_CHANGED:
                        controller.setBitratePercent(progress, true);
                        break;
                    case ON_RESOLUTION_SEEK_BAR_CHANGED:
                        controller.setResolutionPercent(progress);
                        break;
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        CompressionSettingsHolder fragment = this.fragment;
        Event event = this.event;
        // The progress is read once, before the loop, so every controller logs the same final
        // value.
        int progress = seekBar.getProgress();
        // log the final value and rebuild the shared profile summary
        for (Iterator it = Collections.unmodifiableSet(fragment.listeners).iterator(); it.hasNext(); ) {
            CompressionScreenController controller = (CompressionScreenController) it.next();
            switch (event) {
                case ON_BITRATE_SEEK_BAR_CHANGED:
                    NavigationTracker.logPhrase("set the bitrate to " + progress + "%");
                    StringBuilder sb = new StringBuilder("profile: ");
                    // The profile name is lower-cased with underscores turned to spaces. For
                    // example, LOSSY_COMPRESSION with resolution 50 and bitrate 70 gives "profile:
                    // lossy compression (resolution 50%, bitrate 70%)".
                    sb.append(controller.profile.name().replace('_', ' ').toLowerCase());
                    // The percentages are appended only for the lossy profile and only when both
                    // are non-negative; otherwise the summary holds just the profile name.
                    if (controller.profile == CompressionProfile.LOSSY_COMPRESSION && controller.resolutionPercent >= 0 && controller.bitratePercent >= 0) {
                        sb.append(" (resolution ");
                        sb.append(controller.resolutionPercent);
                        sb.append("%, bitrate ");
                        sb.append(controller.bitratePercent);
                        sb.append("%)");
                    }
                    CompressionScreenController.profileSummary = sb.toString();
                    break;
                case ON_RESOLUTION_SEEK_BAR_CHANGED:
                    NavigationTracker.logPhrase("set the resolution to " + progress + "%");
                    // Builds the same summary as the bitrate branch; only the logged phrase
                    // differs.
                    StringBuilder sb2 = new StringBuilder("profile: ");
                    sb2.append(controller.profile.name().replace('_', ' ').toLowerCase());
                    if (controller.profile == CompressionProfile.LOSSY_COMPRESSION && controller.resolutionPercent >= 0 && controller.bitratePercent >= 0) {
                        sb2.append(" (resolution ");
                        sb2.append(controller.resolutionPercent);
                        sb2.append("%, bitrate ");
                        sb2.append(controller.bitratePercent);
                        sb2.append("%)");
                    }
                    CompressionScreenController.profileSummary = sb2.toString();
                    break;
            }
        }
    }
}
