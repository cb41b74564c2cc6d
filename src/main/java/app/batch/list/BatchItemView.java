package app.batch.list;

import com.valronia.video_compressor.batch_processing.BatchItem;

/**
 * Leaf binding contract for batch item view holders.
 * ViewHolders implement this to manage their own UI state without
 * exposing internal view fields to the adapter.
 */
public interface BatchItemView {
    /**
     * progress is meaningful only when the item is ON_PROGRESS; the adapter passes 0 otherwise.
     */
    void bindItem(BatchItem item, boolean shouldShowBanner, boolean isRunning, boolean isSelected, int progress);
    void setSelected(boolean selected);
    /** Partial update: progress percentage only, no full rebind. */
    void setProgress(int percent);
    /**
     * Checked on each full bind; true lets the adapter open the action menu for a newly bound
     * item.
     */
    boolean shouldShowHint();
}
