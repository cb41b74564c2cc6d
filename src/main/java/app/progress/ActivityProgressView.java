/*
 * Draws the progress screen onto the views of a ProgressScreenBinding through the ProgressView
 * calls. showStarting and showStopping put the bar into indeterminate mode, updateProgress makes
 * it determinate with a percentage, and showFailure or showResult reveal a final panel and start
 * its icon animation. The backgroundMode flag is shared by setBackgroundMode, showStarting,
 * showStopping and updateProgress, and it decides which status text the progress updates write.
 * The status field holds an English summary of the state, separate from what the status line
 * shows. bind and the activity field must both be set before any drawing call.
 */
package app.progress;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.valronia.video_compressor.model.ProcessingInfo;
import com.valronia.video_compressor.remoteConfig.RemoteConfigManager;

import java.util.ArrayList;

import promo.PromoListFragment;
import utils.FormatUtils;

/**
 * The full screen drawing of the progress screen.
 */
public final class ActivityProgressView implements ProgressView {

    /** What the page shows right now; volatile since it may be read from other threads. */
    public volatile String status;
    public ProgressScreenBinding binding;
    public Activity activity;
    /** Whether the job runs in the background. */
    public boolean backgroundMode;

    @Override
    public void bind(ProgressScreenHost binding) {
        // The cast needs a ProgressScreenBinding; any other host type fails here with a
        // ClassCastException.
        this.binding = (ProgressScreenBinding) binding;
    }

    /**
     * Thumbnails, output info, file info, notes, hints, child watching and info rows have no views
     * in this layout, so those calls do nothing here.
     */
    @Override
    public void loadThumbnail(String path) {
    }

    @Override
    public void showOutputInfo(ProcessingInfo info, boolean succeeded) {
    }

    @Override
    public void showFileInfo(ProcessingInfo info) {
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
    public void setFileName(String text) {
        binding.fileNameText.setText("" + text);
        binding.fileNameText.setSelected(true);
    }

    @Override
    public void setTimeText(String text) {
        binding.timeText.setText(text);
    }

    @Override
    public void showStarting() {
        backgroundMode = false;
        binding.statusText.setText(activity.getString(2131952715));
        // The bar stays indeterminate until the first updateProgress call makes it determinate.
        binding.progressBar.setIndeterminate(true);
    }

    @Override
    public void setNote(String text) {
    }

    /**
     * Says the job is stopping and greys the stop button out.
     */
    @Override
    public void showStopping() {
        status = "stopping the job the user asked to stop";
        backgroundMode = false;
        binding.statusText.setText(activity.getString(2131951740));
        binding.progressBar.setIndeterminate(true);
        final View stop = binding.stopButton;
        // MULTIPLY with grey darkens the button's own background drawable instead of replacing it;
        // together with setClickable(false) the button looks and acts disabled.
        stop.getBackground().setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
        stop.setClickable(false);
    }

    @Override
    public void setDetailText(String text) {
        binding.detailText.setText(text);
    }

    @Override
    public void showFailure() {
        status = "failed \u2014 the failure panel is showing, nothing is running";
        // The icon's drawable must implement Animatable, or the cast on the next line throws.
        binding.failurePanel.setVisibility(View.VISIBLE);
        ((Animatable) binding.failureIcon.getDrawable()).start();
    }

    @Override
    public void showResult() {
        status = "finished \u2014 the result panel is showing, nothing is running";
        binding.resultPanel.setVisibility(View.VISIBLE);
        ((Animatable) binding.resultIcon.getDrawable()).start();
    }

    @Override
    public void watchChildren() {
    }

    @Override
    public void updateProgress(long written, String size, long total, double scale,
                               int offset, boolean showDetails) {
        // The whole-number percentage from FormatUtils.percentOf is scaled and shifted so several
        // stages can share one bar: a 40 from percentOf with scale 0.5 and offset 50 gives 20 + 50
        // = 70.
        final int percent = (int) ((int) FormatUtils.percentOf(written, total) * 1.0 * scale) + offset;
        // With showDetails true and a non-null size this reads, for example, "70% done, <size>
        // written so far"; otherwise it is just "70% done".
        status = percent + "% done" + (showDetails && size != null ? ", " +
                size + " written so far" : "");

        binding.progressBar.setIndeterminate(false);
        binding.progressBar.setProgress(percent);

        // This local shadows the field, so the field keeps the summary above while the local holds
        // the text for the status line.
        String status;
        if (backgroundMode) {
            status = activity.getString(2131952476);
        } else {
            status = percent + "% " + activity.getString(2131951785);
        }
        binding.statusText.setText(status);

        // A value of -1 marks no details, which clears the size readout instead of formatting a
        // size.
        long size_ = showDetails ? written : -1;
        String sizeValue = size_ >= 0 ? FormatUtils.formatSize(size_) : "";
        binding.outputSizeText.setText(sizeValue);

        // The size argument, not the written count, is what fills the remaining readout.
        String remainingTime = showDetails ? size : null;
        binding.remainingText.setText(remainingTime != null ? remainingTime : "");
    }

    @Override
    public void hideControls(boolean hidden) {
        final int visibility = hidden ? View.GONE : View.VISIBLE;
        binding.optionButton.setVisibility(visibility);
        binding.optionText.setVisibility(visibility);
    }

    @Override
    public void setHint(String text) {
    }

    @Override
    public void setBackgroundMode(boolean inBackground) {
        this.backgroundMode = inBackground;
        // Turning background mode off changes no text here; the next updateProgress call puts the
        // percentage back on the status line.
        if (inBackground) {
            binding.statusText.setText(activity.getString(2131952476));
        }
    }

    @Override
    public void detachChildListener() {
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
    }

    @Override
    public void hideTopPanel() {
        binding.topPanel.setVisibility(View.GONE);
    }

    @Override
    public void showPromoList() {
        final Activity current = this.activity;
        try {
            // The fragment is added only when the activity is a FragmentActivity and
            // FormatUtils.isActive returns true; any exception during the transaction is
            // swallowed.
            if (current instanceof FragmentActivity && FormatUtils.isActive(current)) {
                FragmentManager fragmentManager = ((FragmentActivity) current).getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                ArrayList list = (ArrayList) RemoteConfigManager.getInstance().getPromoList();
                Fragment fragment = new PromoListFragment();
                Bundle bundle = new Bundle();
                // The promo list from RemoteConfigManager goes into the fragment's arguments under
                // key_promo_list.
                bundle.putSerializable("key_promo_list", list);
                fragment.setArguments(bundle);
                transaction.replace(2131362680, fragment, null);
                // commitAllowingStateLoss lets the replace go through even after the activity's
                // state has been saved, at the cost of the change being lost if that state is
                // restored.
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception ignored) {
        }
    }
}
