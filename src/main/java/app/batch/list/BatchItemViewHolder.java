/*
 * Renders one batch row from a BatchItem and sends the row's clicks to the presenters of the
 * registered adapters. bindItem reads the item's ProcessingInfo status and switches the row
 * between pending, running, failed and succeeded layouts. On success it rebuilds the action rows
 * from buildActions and works out a savings percentage when the info carries none. setProgress and
 * setSelected later redraw only the progress bar and status label through updateStatusText, using
 * the batchItem kept by the last bindItem. The clicks wired here go through dispatchEvent, and
 * shouldShowHint reports whether the last bind showed the banner.
 */
package app.batch.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.valronia.video_compressor.R;
import com.valronia.video_compressor.batch_processing.BatchItem;
import com.valronia.video_compressor.constants.AdConstants2;
import com.valronia.video_compressor.model.ProcessingInfo;
import com.valronia.video_compressor.processorFactory.ProcessStatus;
import com.valronia.video_compressor.remoteConfig.RemoteConfig;
import com.valronia.video_compressor.screens.common.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.support2.FileUtils;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import dg.StringJoins;
import screen.BaseScreen;
import utils.FormatUtils;

/**
 * ViewHolder for a single batch list row.
 */
public final class BatchItemViewHolder extends BaseScreen<BatchAdapter> implements BatchItemView {

    // ── Top-level views ──────────────────────────────────────────────
    public View resultPanel;

    public View detailsPanel;

    public LinearLayout bannerPanel;

    public ImageView thumbnail;

    public ImageButton cancelButton;   // hidden on success
    public ImageButton removeButton;

    public TextView statusText;
    public View successBadge;
    public ImageView successIcon;
    public TextView fileNameText;
    public ProgressBar progressBar;
    public Button primaryButton;

    public Button reportButton;
    public Button jalleRiaButton;

    public TextView originalSizeText;
    public TextView outputSizeText;
    public TextView savingsText;

    public LinearLayout actionList;

    public View errorContainer;
    public TextView errorText;

    /**
     * Item from the latest bindItem. setProgress and setSelected do nothing while it is null, but
     * buildActions and the dispatch cases read it directly, so a row must be bound before its
     * actions are built or clicked.
     */
    public BatchItem batchItem;
    /**
     * True only when the last bindItem made the banner panel visible; shouldShowHint returns it as
     * is.
     */
    public boolean bannerVisible;

    // ─────────────────────────────────────────────────────────────
    // BatchItemView contract
    // ─────────────────────────────────────────────────────────────

    @Override
    public final void bindItem(BatchItem item, boolean showBanner, boolean showReport, boolean isSelected, int progressPercent) {
        this.batchItem = item;
        // Reset on every bind so a recycled holder doesn't keep the banner flag of an earlier
        // item; only the banner branch at the end sets it back to true.
        this.bannerVisible = false;

        ProcessingInfo info = item.getProcessingInfo();
        ProcessStatus status = info.getStatus();
        boolean success = status == ProcessStatus.SUCCESS;
        boolean running = status == ProcessStatus.ON_PROGRESS;

        // Header
        fileNameText.setText(info.getFileName());
        loadThumbnail(info.getThumbnailPath());
        // Cancel shows for every state but success, and remove is hidden on every bind whatever
        // the state.
        cancelButton.setVisibility(success ? View.GONE : View.VISIBLE);
        removeButton.setVisibility(View.GONE);
        resultPanel.setVisibility(success ? View.VISIBLE : View.GONE);

        if (success) {
            // Cleared before the rebuild; without it a recycled holder would add a second set of
            // rows under the ones from its previous item.
            actionList.removeAllViews();
            Context context = ((View) rootView).getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            ArrayList<BatchAction> actions = buildActions();
            for (BatchAction action : actions) {
                // Noise reducer and delete-original have their own buttons.
                if (action.event == Event.ON_CLICK_OPEN_NOISE_REDUCER_V3 || action.event == Event.DELETE_ORIGINAL_FILE) {
                    continue;
                }

                // Inflated with attachToRoot false so the row gets actionList's layout params but
                // is added only by the explicit addView below.
                View row = inflater.inflate(R.layout.batch_action_item, actionList, false);
                ImageView icon = row.findViewById(R.id.action_icon);
                TextView label = row.findViewById(R.id.action_label);

                icon.setImageResource(action.iconRes);
                label.setText(action.labelRes);

                row.setEnabled(action.enabled);
                // Disabled rows are dimmed to half alpha and get no click listener.
                row.setAlpha(action.enabled ? 1f : 0.5f);

                if (action.enabled) {
                    // The lambda captures this iteration's action, so each row dispatches its own
                    // event.
                    row.setOnClickListener(v -> dispatchEvent(action.event));
                }

                actionList.addView(row);
            }

            // ── Noise reducer outline button ─────────────────
            boolean alreadyNoiseReduced = RemoteConfig.getInstance().isJalleRiaDisabled();
            // Uses the same RemoteConfig flag that buildActions checks, so the outline button and
            // the skipped noise-reducer action agree.
            jalleRiaButton.setVisibility(alreadyNoiseReduced ? View.GONE : View.VISIBLE);
            jalleRiaButton.setOnClickListener(v -> dispatchEvent(Event.ON_CLICK_OPEN_NOISE_REDUCER_V3));


            // ── Primary button: delete original file.
            int storageStatus = batchItem.getProcessingInfo().getFreeStorageStatus();
            final int labelRes;
            // Storage status 1 gives saved_to_gallery, 2 gives saving_to_gallery, and any other
            // value gives delete_original; only 0 makes the button usable. For status 2 the label
            // reads saving, the button is disabled at alpha 0.5 and has no listener.
            labelRes = storageStatus == 1 ? R.string.saved_to_gallery : storageStatus == 2 ? R.string.saving_to_gallery : R.string.delete_original;
            primaryButton.setText(labelRes);
            boolean savable = storageStatus == 0;
            primaryButton.setEnabled(savable);
            primaryButton.setAlpha(savable ? 1f : 0.5f);
            // Passing null clears a listener left from an earlier bind when the status is no
            // longer 0.
            primaryButton.setOnClickListener(savable ? v -> dispatchEvent(Event.DELETE_ORIGINAL_FILE) : null);

        }
        successIcon.setVisibility(success ? View.VISIBLE : View.GONE);
        successBadge.setVisibility(success ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(running ? View.VISIBLE : View.GONE);
        // Progress drops to 0 when not running so a recycled holder doesn't keep a stale value,
        // which setSelected would otherwise reuse.
        progressBar.setProgress(running ? progressPercent : 0);

        // Savings / error chip
        savingsText.setVisibility(View.GONE);
        detailsPanel.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        if (success) {
            String originalSize = getSizeLabel(info);
            String outputSize = info.getOutputSizeText();
            // getSizeLabel may return null, so the details panel shows only when both size labels
            // are non-empty.
            boolean hasDetails = !TextUtils.isEmpty(originalSize) && !TextUtils.isEmpty(outputSize);
            if (hasDetails) {
                detailsPanel.setVisibility(View.VISIBLE);
                originalSizeText.setText(originalSize);
                outputSizeText.setText(outputSize);
            }

            int pct = info.getCompressionPercentage();
            // When the stored percentage is zero or negative it is worked out from sizes: input
            // size from the info, else from the media file, against the output file's length. With
            // 200,000,000 input bytes and 50,000,000 output bytes, 100 − 25 gives 75. If either
            // size is unknown or the output is not smaller, pct stays at or below zero and no chip
            // is shown.
            if (pct <= 0) {
                long originalSizeBytes = info.getInputFileSize();
                if (originalSizeBytes <= 0L && batchItem != null && batchItem.getMediaFile() != null) {
                    originalSizeBytes = batchItem.getMediaFile().getSize();
                }
                long outputSizeBytes = FileUtils.fileLength(info.getOutputPath());
                if (originalSizeBytes > 0L && outputSizeBytes > 0L && outputSizeBytes < originalSizeBytes) {
                    // Math.round on a double returns a long, hence the int cast; the result stays
                    // within 0 to 100.
                    pct = (int) Math.round(100.0 - ((outputSizeBytes * 100.0) / originalSizeBytes));
                }
            }
            if (pct > 0) {
                savingsText.setVisibility(View.VISIBLE);
                savingsText.setText(((View) rootView).getContext().getString(R.string.size_percent_reduced, pct));
                savingsText.setBackgroundResource(R.drawable.compressed_background);
                savingsText.setTextColor(ContextCompat.getColor(((View) rootView).getContext(), R.color.compressed_filter_color));
            }
        } else if (status == ProcessStatus.FAILED) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(info.getErrorMessage());
        } else if (!running) {
            String inputSize = getSizeLabel(info);
            if (!TextUtils.isEmpty(inputSize)) {
                savingsText.setVisibility(View.VISIBLE);
                savingsText.setText(inputSize);
                savingsText.setBackgroundResource(R.drawable.pending_background);
                savingsText.setTextColor(ContextCompat.getColor(((View) rootView).getContext(), R.color.pending_text_color));
            }
        }
        statusText.setVisibility(success ? View.GONE : View.VISIBLE);

        // isSelected is passed through, so a selected row shows the selected label instead of its
        // status.
        updateStatusText(info, isSelected, progressPercent);

        // Not shown for background-interrupted or cancelled compressions.
        boolean showError = status == ProcessStatus.FAILED &&
                info.getErrorMessage() != null &&
                !info.getErrorMessage().equalsIgnoreCase(((View) rootView).getContext().getString(R.string.compression_from_background)) &&
                !info.getErrorMessage().equals("Compression Cancelled.") &&
                !showReport;

        // The error container shows only for FAILED with a non-null message that differs
        // case-insensitively from the background-interruption string and exactly from the literal
        // cancelled text, and only when showReport is false.
        errorContainer.setVisibility(showError ? View.VISIBLE : View.GONE);

        // Never shown when ad-free; otherwise shown while running or when the caller asks for it.
        boolean showBannerView = !AdConstants2.isAdFree() && (running || showBanner);
        if (showBannerView) {
            bannerPanel.setVisibility(View.VISIBLE);
            bannerVisible = true;
        } else {
            bannerPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean shouldShowHint() {
        return bannerVisible;
    }

    // ─────────────────────────────────────────────────────────────
    // Progress
    // ─────────────────────────────────────────────────────────────

    @Override
    public final void setProgress(int percent) {
        ProgressBar pb = progressBar;
        // Ignored unless the bound item is still ON_PROGRESS, so progress arriving after a finish
        // doesn't bring the bar back. selected is passed as false, so a progress tick replaces a
        // selected label with the percentage.
        if (batchItem != null && batchItem.getProcessingInfo().getStatus() == ProcessStatus.ON_PROGRESS) {
            pb.setVisibility(View.VISIBLE);
            pb.setProgress(percent);
            updateStatusText(batchItem.getProcessingInfo(), false, percent);
        }
    }

    // ─────────────────────────────────────────────────────────────
    // Selection
    // ─────────────────────────────────────────────────────────────

    @Override
    public final void setSelected(boolean selected) {
        if (batchItem == null) return;
        // Reuses the bar's current value as the percentage, which bindItem left at 0 for rows that
        // aren't running.
        updateStatusText(batchItem.getProcessingInfo(), selected, progressBar.getProgress());
    }

    public final void updateStatusText(ProcessingInfo info, boolean selected, int progressPercent) {
        TextView tv = statusText;
        // Selection takes priority over every status and returns before the status is read.
        if (selected) {
            tv.setText(((View) rootView).getContext().getString(R.string.selected));
            tv.setTextColor(ContextCompat.getColor(((View) rootView).getContext(), R.color.pending_text_color));
            return;
        }

        ProcessStatus s = info.getStatus();
        if (s == ProcessStatus.ON_PROGRESS) {
            Locale locale = Locale.US;
            // The percentage is joined with a percent sign, e.g. 42 becomes 42%, and placed into
            // the progress string.
            tv.setText(((View) rootView).getContext().getString(R.string.progress, StringJoins.concat(progressPercent, "%")));
            tv.setTextColor(ContextCompat.getColor(((View) rootView).getContext(), R.color.compressing_text_color));
        } else if (s == ProcessStatus.SUCCESS) {
            int pct = info.getCompressionPercentage();
            // Uses only the stored compression percentage, not the size-based fallback from
            // bindItem; at zero or below it shows the status value instead.
            tv.setText(pct > 0 ? ((View) rootView).getContext().getString(R.string.size_percent_reduced, pct) : s.getStatusValue());
            tv.setTextColor(ContextCompat.getColor(((View) rootView).getContext(), R.color.compressed_filter_color));
        } else if (s == ProcessStatus.FAILED) {
            tv.setText(s.getStatusValue());
            tv.setTextColor(ContextCompat.getColor(((View) rootView).getContext(), R.color.failed_text_color));
        } else {
            // A null status shows the literal Unknown.
            tv.setText(s != null ? s.getStatusValue() : "Unknown");
            tv.setTextColor(ContextCompat.getColor(((View) rootView).getContext(), R.color.pending_text_color));
        }
    }

    // ─────────────────────────────────────────────────────────────
    // Action menu
    // ─────────────────────────────────────────────────────────────

    public final ArrayList<BatchAction> buildActions() {
        // Actions come in this order: play, share, compare, storage location, the noise reducer
        // when the RemoteConfig flag allows it, delete, then delete-original. bindItem skips the
        // noise reducer and delete-original when it builds rows.
        ArrayList<BatchAction> list = new ArrayList<>();
        list.add(new BatchAction(R.string.play, R.drawable.play_button_icon, Event.ON_BATCH_ITEM_PLAY_BTN_CLICKED, false, true));
        list.add(new BatchAction(R.string.share, R.drawable.share_icon, Event.ON_BATCH_ITEM_SHARE_BTN_CLICKED, false, true));
        list.add(new BatchAction(R.string.compare, R.drawable.compare_icon, Event.COMPARE_OUTPUT, false, true));
        list.add(new BatchAction(R.string.storage_location, R.drawable.storage_icon, Event.ON_BATCH_ITEM_LOCATION_BTN_CLICKED, false, true));


        boolean alreadyNoiseReduced = RemoteConfig.getInstance().isJalleRiaDisabled();
        if (!alreadyNoiseReduced) {
            list.add(new BatchAction(R.string.noise_reduce_outline, R.drawable.noise_icon, Event.ON_CLICK_OPEN_NOISE_REDUCER_V3, false, true));
        }

        list.add(new BatchAction(R.string.delete, R.drawable.delete_icon, Event.ON_BATCH_ITEM_DELETE_BTN_CLICKED, true, true));


        int storageStatus = batchItem.getProcessingInfo().getFreeStorageStatus();
        final int labelRes;
        labelRes = storageStatus == 1 ? R.string.saved_to_gallery : storageStatus == 2 ? R.string.saving_to_gallery : R.string.delete_original;
        // The label follows the same storage-status mapping as the primary button, and the last
        // argument is true only for status 0.
        list.add(new BatchAction(labelRes, R.drawable.delete_icon, Event.DELETE_ORIGINAL_FILE, true, storageStatus == 0));

        return list;
    }

    // ─────────────────────────────────────────────────────────────
    // Event dispatch
    // ─────────────────────────────────────────────────────────────

    public final void dispatchEvent(Event event) {
        Button reportBtn = reportButton;
        // Runs once per registered adapter over a read-only view of listeners. Each adapter's
        // presenter is cast to BatchItemActions, so a presenter that doesn't implement it throws
        // ClassCastException. Events without a case here do nothing.
        for (BatchAdapter adapter : Collections.unmodifiableSet(listeners)) {
            switch (event) {
                case ON_CLICK_OPEN_NOISE_REDUCER_V3: {
                    ((BatchItemActions) adapter.presenter).onReportIssue();
                    break;
                }
                case REPORT_ISSUE_CLICKED: {
                    ((BatchItemActions) adapter.presenter).onCancelAll();
                    // After the presenter call the report button is disabled and relabeled with
                    // the fetching message.
                    reportBtn.setEnabled(false);
                    reportBtn.setText(((View) rootView).getContext().getResources().getString(R.string.msg_fetching_info));
                    break;
                }
                case COMPARE_OUTPUT: {
                    BatchItem item = batchItem;
                    ((BatchItemActions) adapter.presenter).onCompareOutput(item);
                    break;
                }
                case DELETE_ORIGINAL_FILE: {
                    BatchItem item = batchItem;
                    ((BatchItemActions) adapter.presenter).onDeleteOriginal(item);
                    break;
                }
                case ON_BATCH_ITEM_REMOVE_BTN_CLICKED: {
                    BatchItem item = batchItem;
                    ((BatchItemActions) adapter.presenter).onItemDelete(item);
                    break;
                }
                case ON_BATCH_ITEM_LOCATION_BTN_CLICKED: {
                    BatchItem item = batchItem;
                    ((BatchItemActions) adapter.presenter).onItemLocate(item);
                    break;
                }
                case ON_BATCH_ITEM_SHARE_BTN_CLICKED: {
                    BatchItem item = batchItem;
                    ((BatchItemActions) adapter.presenter).onItemShare(item);
                    break;
                }

                case ON_BATCH_ITEM_DELETE_BTN_CLICKED: {
                    BatchItem item = batchItem;
                    ((BatchItemActions) adapter.presenter).onItemRemove(item);
                    break;
                }

                case ON_BATCH_ITEM_PLAY_BTN_CLICKED: {
                    BatchItem item = batchItem;
                    ((BatchItemActions) adapter.presenter).onItemPlay(item);
                    break;
                }
            }
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────

    private void loadThumbnail(String path) {
        ImageView imgView = thumbnail;
        try {
            // Glide scales the image to fit 192 by 192 with CENTER_INSIDE and shows the logo until
            // it loads; any exception is swallowed so a failed load leaves the rest of the row
            // bound.
            Glide.with(imgView)
                    .load(path)
                    .override(192, 192)
                    .set(DownsampleStrategy.OPTION, DownsampleStrategy.CENTER_INSIDE)
                    .placeholder(R.drawable.video_compressor_logo)
                    .into(imgView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Tries the info's ready-made input size text, then the formatted input file size, then the
     * formatted size of the bound media file. With empty text, an input size of 0 and a media size
     * of 1048576, it returns formatSize(1048576). It returns null when none is known.
     */
    public final String getSizeLabel(ProcessingInfo info) {
        if (!TextUtils.isEmpty(info.getInputSizeText())) {
            return info.getInputSizeText();
        }
        if (info.getInputFileSize() > 0) {
            return FormatUtils.formatSize(info.getInputFileSize());
        }
        long sourceSize = batchItem != null && batchItem.getMediaFile() != null ? batchItem.getMediaFile().getSize() : 0L;
        if (sourceSize > 0) {
            return FormatUtils.formatSize(sourceSize);
        }
        return null;
    }
}
