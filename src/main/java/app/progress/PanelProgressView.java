/*
 * Draws the progress screen onto the views of a PanelScreenBinding: thumbnails loaded through
 * Glide, input and output summaries, a progress bar with a matching ring and percent text, and a
 * summary panel shown at the end. showStopping makes the running panel visible, and showFailure or
 * showResult hide it again before revealing their own panel and the summary. The backgroundMode
 * flag, set by setBackgroundMode and cleared by showStarting and showStopping, decides the status
 * line written on each progress update. hierarchyListener is shared with ChildChangeListener:
 * watchChildren installs it on the ad container, and either that listener or detachChildListener
 * removes it.
 */
package app.progress;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronia.video_compressor.model.ProcessingInfo;

import java.util.Locale;

import util.FormatUtils;

/**
 * The panel drawing of the progress screen.
 */
public final class PanelProgressView implements ProgressView {

    /** What the page shows right now; volatile since it may be read from other threads. */
    public volatile String status;
    public PanelScreenBinding binding;
    public Activity activity;
    /** Whether the job runs in the background. */
    public boolean backgroundMode;
    /** The listener set on the ad container, held so it can be removed. */
    public ChildChangeListener hierarchyListener;

    @Override
    public void bind(ProgressScreenHost binding) {
        // Only a PanelScreenBinding is accepted; another host type throws a ClassCastException.
        this.binding = (PanelScreenBinding) binding;
    }

    @Override
    public void loadThumbnail(String path) {
        loadImage(binding.thumbnailImage, path);
    }

    /** Loads an image from a path into the view, unless the activity is going away. */
    public void loadImage(ImageView view, String path) {
        final Activity current = activity;
        try {
            // The request is skipped for a finishing or destroyed activity, and any exception
            // while building or starting it is swallowed.
            if (!current.isFinishing() && !current.isDestroyed()) {
                // override(192, 192) asks Glide to load the image at 192 by 192 pixels instead of
                // at the view's size.
                com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder)
                        com.bumptech.glide.Glide.with(view).load(path).override(192, 192);
                ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder)
                        request.v(o5.l.d, new o5.h_2())).k(2131231478)).into(view);
            }
        } catch (Exception ignored) {
        }
    }

    /** Shows the status line and puts the text on it. */
    public void setStatusLine(String text) {
        // Each status text in this class goes through here, or sets the visibility itself, so the
        // line is never written while it is invisible.
        binding.statusText.setVisibility(View.VISIBLE);
        binding.statusText.setText(text);
    }

    @Override
    public void showStarting() {
        backgroundMode = false;
        setStatusLine(activity.getString(2131952715));
    }

    @Override
    public void setNote(String text) {
        binding.noteText.setText(text);
    }

    /**
     * Says the job is stopping, greys the stop button out and shows the running panel.
     */
    @Override
    public void showStopping() {
        status = "stopping the job the user asked to stop";
        backgroundMode = false;
        setStatusLine(activity.getString(2131951740));
        final View stop = binding.stopButton;
        // Half alpha greys the button out, and setClickable(false) stops it taking taps.
        stop.setAlpha(0.5f);
        stop.setClickable(false);
        binding.runningPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDetailText(String text) {
        // The given text is not used; the line always shows the same string.
        binding.detailText.setText(activity.getString(2131951789));
    }

    @Override
    public void showFailure() {
        // The running panel is hidden before the failure panel appears, so this call never leaves
        // both showing.
        binding.runningPanel.setVisibility(View.GONE);
        status = "failed \u2014 the failure panel is showing, nothing is running";
        binding.failurePanel.setVisibility(View.VISIBLE);
        binding.summaryTitle.setText(activity.getString(2131952579));
        binding.summaryPanel.setVisibility(View.VISIBLE);
        binding.summaryActions.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResult() {
        binding.runningPanel.setVisibility(View.GONE);
        status = "finished \u2014 the result panel is showing, nothing is running";
        binding.resultPanel.setVisibility(View.VISIBLE);
        // The summary title uses the same string in the failure path and the result path.
        binding.summaryTitle.setText(activity.getString(2131952579));
        binding.summaryPanel.setVisibility(View.VISIBLE);
        binding.summaryActions.setVisibility(View.VISIBLE);
        ((Animatable) binding.resultAnimation.getDrawable()).start();
    }

    @Override
    public void showOutputInfo(ProcessingInfo info, boolean succeeded) {
        // The label is picked from succeeded before the null check, so it is set even when info is
        // null.
        binding.outputLabel.setText(activity.getString(succeeded ? 2131952574 : 2131952578));
        if (info == null) {
            return;
        }
        binding.outputFileName.setText(info.getFileName());
        loadImage(binding.outputThumbnail, info.getFilePath());
    }

    @Override
    public void showFileInfo(ProcessingInfo info) {
        if (info == null) {
            return;
        }
        binding.inputFileName.setText(info.getFileName());
        TextView view = binding.inputInfoText;
        long fileSize = info.getFileSize();
        // Zero or negative sizes and durations, and a missing format or extension, become empty
        // parts that the join below skips.
        String sizeText = fileSize > 0L ? FormatUtils.formatSize(fileSize) : "";
        // Locale.US keeps the upper-casing of the extension independent of the device language.
        String formatText = info.getFormat() != null && info.getFormat().getExtension() != null
                ? info.getFormat().getExtension().toUpperCase(Locale.US)
                : "";
        String durationText = info.getDuration() > 0L ? FormatUtils.formatDuration(info.getDuration()) : "";
        StringBuilder builder = new StringBuilder();
        // Joins the non-empty parts with a middle dot.
        String[] parts = {sizeText, formatText, durationText};
        // For a positive size, extension mp4 and zero duration, the text is the formatted size, "
        // · ", then MP4, with no trailing separator.
        for (int index = 0; index < 3; index++) {
            String part = parts[index];
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append(" \u00b7 ");
                }
                builder.append(part);
            }
        }
        view.setText(builder.toString());
        loadImage(binding.inputThumbnail, info.getFilePath());
    }

    /**
     * While the ad container is empty, waits for a child to be added; once it has one, the
     * result animation, the detail line and the hint line are hidden.
     */
    @Override
    public void watchChildren() {
        final ViewGroup container = binding.adContainer;
        if (container.getChildCount() == 0) {
            // An installed listener is kept, so repeated calls while the container is empty add no
            // second one.
            if (hierarchyListener != null) {
                return;
            }
            hierarchyListener = new ChildChangeListener(this, 0);
            container.setOnHierarchyChangeListener(hierarchyListener);
        } else {
            // A container that already has a child gets the same hiding the listener would apply
            // on its first added child.
            binding.resultAnimation.setVisibility(View.GONE);
            binding.detailText.setVisibility(View.GONE);
            binding.hintText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOutputName(String text) {
        binding.outputNameText.setText(text);
    }

    @Override
    public void setTitleText(String text) {
        binding.titleText.setText(text);
    }

    @Override
    public void setQualityText(String text) {
        binding.qualityText.setText(text);
    }

    @Override
    public void setRatioText(String text) {
        binding.ratioText.setText(text);
    }

    @Override
    public void setTimeText(String text) {
        binding.timeText.setText(text);
    }

    @Override
    public void setFileName(String text) {
        if (text == null) {
            text = "";
        }
        // Keeps only the part after the last slash: "dir/clip.mp4" gives "clip.mp4", and for a
        // name without a slash lastIndexOf returns -1, so substring(0) keeps the whole name.
        text = text.substring(text.lastIndexOf('/') + 1);
        binding.fileNameText.setText(text);
        binding.fileNameText.setSelected(true);
    }

    @Override
    public void updateProgress(long written, String size, long total, double scale,
                               int offset, boolean showDetails) {
        // Same scaling as the full screen drawing: a 40 from percentOf with scale 0.5 and offset
        // 50 gives 70.
        final int percent = (int) ((int) FormatUtils.percentOf(written, total) * 1.0 * scale) + offset;
        status = percent + "% done" + (showDetails && size != null ? ", " +
                size + " written so far" : "");

        binding.progressBar.setProgress(percent);
        // The bar and the ring always show the same value.
        binding.progressRing.setProgress(percent);

        // Locale.US keeps ASCII digits, so 70 becomes "70%" whatever the device language; the
        // caption string gets that text as its format argument.
        final String percentText = String.format(Locale.US, "%d%s", percent, "%");
        binding.progressCaption.setText(activity.getString(2131952522, percentText));
        binding.percentText.setText(percentText);

        if (backgroundMode) {
            setStatusLine(activity.getString(2131952476));
        } else {
            binding.statusText.setVisibility(View.VISIBLE);
            // This overload takes a string resource id, not text.
            binding.statusText.setText(2131952577);
        }
        final long shownSize = showDetails ? written : -1L;
        final String none = activity.getString(2131952736);
        // Without details, both readouts fall back to fixed strings instead of being cleared.
        final String sizeValue = shownSize >= 0 ? FormatUtils.formatSize(shownSize) : none;
        binding.outputSizeText.setText(sizeValue);
        String remainingTime = showDetails ? size : null;
        if (remainingTime == null) {
            remainingTime = activity.getString(2131952738);
        }
        binding.remainingText.setText(remainingTime);
    }

    @Override
    public void hideControls(boolean hidden) {
        final int visibility = hidden ? View.GONE : View.VISIBLE;
        binding.optionButton.setVisibility(visibility);
        binding.optionText.setVisibility(visibility);
    }

    @Override
    public void setHint(String text) {
        binding.hintText.setText(text);
        // The hint text is stored, but the line is hidden, so it shows only if something later
        // makes it visible.
        binding.hintText.setVisibility(View.GONE);
    }

    @Override
    public void setBackgroundMode(boolean inBackground) {
        this.backgroundMode = inBackground;
        if (inBackground) {
            setStatusLine(activity.getString(2131952476));
        }
    }

    @Override
    public void detachChildListener() {
        // Returns at once when no listener is installed, so repeated calls do nothing.
        if (hierarchyListener == null) {
            return;
        }
        binding.adContainer.setOnHierarchyChangeListener(null);
        hierarchyListener = null;
    }

    @Override
    public void hideBanner() {
        activity.findViewById(2131362108).setVisibility(View.GONE);
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void hideInfoRows() {
        PanelScreenBinding binding = this.binding;
        binding.secondaryInfo.setVisibility(View.GONE);
        binding.secondaryInfoLabel.setVisibility(View.GONE);
    }

    @Override
    public void hideTopPanel() {
        binding.topPanel.setVisibility(View.GONE);
    }

    @Override
    public void showPromoList() {
    }
}
