/*
 * Renders a batch row in a detailed layout from a BatchItem. bindItem first hides the success,
 * result, error and percentage views, then fills title, duration, sizes, percentage and extension
 * on SUCCESS or the error message on FAILED. It then sets the warning panel, banner row, status
 * label, profile text and delete-original button from the same ProcessingInfo. The bound item is
 * kept in batchItem so setSelected can redraw the status later, and bannerVisible feeds
 * shouldShowHint. tintButton recolours the delete icon on the primary button.
 */
package app.batch.list;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.valronia.video_compressor.R;
import com.valronia.video_compressor.batch_processing.BatchItem;
import com.valronia.video_compressor.constants.AdConstants2;
import com.valronia.video_compressor.constants.CompressionProfile;
import com.valronia.video_compressor.model.ProcessingInfo;
import com.valronia.video_compressor.processorFactory.ProcessStatus;
import com.valronia.video_compressor.screens.common.Event;

import java.util.Locale;

import app.async.OnClickDispatcher;
import screen.BaseScreen;

/**
 * ViewHolder for a single completed batch list row.
 */
public final class CompletedItemViewHolder extends BaseScreen<BatchAdapter> implements BatchItemView {

    // ── Top-level views ───────────────────────────────────────────────
    public ConstraintLayout resultPanel;

    public LinearLayout actionRow;

    public ConstraintLayout warningPanel;




    public TextView statusText;

    // ── Middle content panel ──────────────────────────────────────────
    public View successPanel;
    public TextView nameText;
    public TextView titleText;
    public TextView profileText;
    public TextView durationText;

    public Button primaryButton;

    public TextView pathText;

    // ── File size row ─────────────────────────────────────────────────
    public TextView sizeText;

    public TextView percentText;
    public TextView percentPanel;

    // ── File extension row ────────────────────────────────────────────
    public TextView extensionText;
    public TextView extensionLabel;

    // ── Error row ─────────────────────────────────────────────────────
    public View errorPanel;
    public TextView errorText;

    public Button actionButton;

    /**
     * Item from the latest bindItem; setSelected reads it and does nothing while it is null.
     */
    public BatchItem batchItem;
    /**
     * True only when the last bindItem showed the action row; shouldShowHint returns it.
     */
    public boolean bannerVisible;

    // ─────────────────────────────────────────────────────────────────
    // BatchItemView
    // ─────────────────────────────────────────────────────────────────

    @Override
    public final void bindItem(BatchItem item, boolean showBanner, boolean showReport, boolean isSelected, int progressPercent) {
        this.batchItem = item;
        // Reset on every bind so a recycled holder doesn't report a banner from an earlier item.
        this.bannerVisible = false;

        ProcessingInfo info = item.getProcessingInfo();

        // ── Content panel visibility ──────────────────────────────────
        successPanel.setVisibility(View.GONE);
        resultPanel.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        percentPanel.setVisibility(View.GONE);
        percentText.setVisibility(View.GONE);

        ProcessStatus success = ProcessStatus.SUCCESS;
        if (info.getStatus() == success) {
            successPanel.setVisibility(View.VISIBLE);
            resultPanel.setVisibility(View.VISIBLE);


            // Title / duration / input size
            titleText.setText(info.getTitle());
            durationText.setText(info.getDurationText());
            pathText.setText(info.getInputSizeText());


            // Size
            sizeText.setText(info.getOutputSizeText());



            // Compression percentage
            if (info.getCompressionPercentage() > 0) {
                percentPanel.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                Locale locale = Locale.US;
                // Shows the raw stored percentage with a percent sign, e.g. 60 becomes 60%.
                percentText.setText(info.getCompressionPercentage() + "%");
            }

            // Format / extension
            if (info.getOutputFormat() != null) {
                extensionLabel.setVisibility(View.VISIBLE);
                extensionText.setVisibility(View.VISIBLE);
                extensionText.setText(info.getOutputFormat().getExtension());
            }

        }
        else if (info.getStatus() == ProcessStatus.FAILED) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(info.getErrorMessage());
        }

        // The warning panel shows only for FAILED with a non-null message that differs
        // case-insensitively from the background-interruption string and exactly from the literal
        // cancelled text, and only when showReport is false.
        boolean showError = info.getStatus() == ProcessStatus.FAILED &&
                info.getErrorMessage() != null &&
                !info.getErrorMessage().equalsIgnoreCase(((View) rootView).getContext().getString(R.string.compression_from_background)) &&
                !info.getErrorMessage().equals("Compression Cancelled.") &&
                !showReport;

        warningPanel.setVisibility(showError ? View.VISIBLE : View.GONE);

        // Never shown when ad-free; otherwise shown while the item is running or when the caller
        // asks. The action row plays the banner's part here.
        boolean showBannerView = !AdConstants2.isAdFree() && (info.getStatus() == ProcessStatus.ON_PROGRESS || showBanner);
        if (showBannerView) {
            actionRow.setVisibility(View.VISIBLE);
            bannerVisible = true;
        } else {
            actionRow.setVisibility(View.GONE);
        }
        // Selection takes priority over the status value, and a null status shows Unknown.
        if (isSelected) {
            statusText.setText(((View) rootView).getContext().getString(R.string.selected));
        } else {
            statusText.setText(info.getStatus() != null ? info.getStatus().getStatusValue() : "Unknown");
        }

        // ── Text fields ───────────────────────────────────────────────
        nameText.setText(info.getFileName());
        // ── Profile name ──────────────────────────────────────────────
        CompressionProfile profile = batchItem.getProcessingInfo().getCompressionProfile();
        if (profile != null) {
            switch (profile) {
                case SMALL_FILE                -> profileText.setText(R.string.profile_smallest_file);
                case SMALL_HIGH_QUALITY_FILE   -> profileText.setText(R.string.profile_smallest_high_quality_file);
                case MEDIUM_FILE               -> profileText.setText(R.string.profile_medium_file);
                case MEDIUM_HIGH_QUALITY_FILE  -> profileText.setText(R.string.profile_medium_high_quality_file);
                case LARGE_FILE                -> profileText.setText(R.string.profile_large_file);
                case HIGH_QUALITY_FILE         -> profileText.setText(R.string.profile_high_quality_file);
                case CUSTOM                    -> profileText.setText(R.string.profile_custom_compression);
                case LOSSY_COMPRESSION         -> profileText.setText(R.string.profile_lossy_compression);
                case CUSTOM_RESOLUTION         -> profileText.setText(R.string.profile_custom_resolution);
                case FIXED_SIZE_COMPRESSION    -> profileText.setText(R.string.profile_fixed_size);
                case FIXED_SIZE_COMPRESSION_LOSSY -> profileText.setText(R.string.profile_fixed_size_lossy);
            }
        } else {
            profileText.setText(R.string.watermark_helper_text);
        }

        // Delete-original button state
        if (batchItem.getProcessingInfo().getFreeStorageStatus() == 1) {
            primaryButton.setEnabled(false);
            primaryButton.setText(((View) rootView).getContext().getResources().getString(R.string.saved_to_gallery));
            primaryButton.setTextColor(Color.GRAY);
            tintButton(Color.GRAY);
        }

        else if (batchItem.getProcessingInfo().getFreeStorageStatus() == 2) {
            primaryButton.setEnabled(false);
            primaryButton.setText(((View) rootView).getContext().getResources().getString(R.string.saving_to_gallery));
            primaryButton.setTextColor(Color.GRAY);
            tintButton(Color.GRAY);
        }

        else {
            primaryButton.setEnabled(true);
            primaryButton.setText(((View) rootView).getContext().getResources().getString(R.string.delete_original));
            tintButton(Color.WHITE);
        }


    }

    @Override
    public final boolean shouldShowHint() {
        return bannerVisible;
    }

    /**
     * Does nothing; this row shows no progress.
     */
    @Override
    public final void setProgress(int percent) {

    }

    @Override
    public final void setSelected(boolean selected) {
        TextView tv = statusText;
        // Returns before touching the label if no item has been bound yet.
        if (batchItem == null) return;
        if (selected) {
            tv.setText(((View) rootView).getContext().getString(R.string.selected));
        } else {
            ProcessStatus s = batchItem.getProcessingInfo().getStatus();
            tv.setText(s != null ? s.getStatusValue() : "Unknown");
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────

    public final void bindClick(View v, Event event) {
        // Each click is handed to an OnClickDispatcher built with this holder and the given event.
        v.setOnClickListener(new OnClickDispatcher(CompletedItemViewHolder.this, event, 3));
    }

    public final void tintButton(int color) {
        // A fresh delete_icon drawable is fetched on each call, tinted and set as the button's
        // left compound drawable at its intrinsic size; if the drawable can't be loaded, the
        // button keeps its old icon.
        Drawable icon = ContextCompat.getDrawable(((View) rootView).getContext(), R.drawable.delete_icon);
        if (icon != null) {
            icon.setTint(color);
            primaryButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
    }
}
