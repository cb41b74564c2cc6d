/*
 * Callbacks a screen implements for a batch item's actions, cancel-all and showing a row's menu.
 * BatchAdapter casts its presenter to this type to open the hint menu.
 */
package app.batch.list;

import android.widget.LinearLayout;

import com.valronia.video_compressor.batch_processing.BatchItem;

/**
 * Leaf action callbacks specific to batch item list interactions.
 */
public interface BatchItemActions {

    void onReportIssue();

    void onItemLocate(BatchItem record);
    void onItemPlay(BatchItem record);
    void onItemShare(BatchItem record);
    void onItemRemove(BatchItem record);
    void onItemDelete(BatchItem record);

    void onDeleteOriginal(BatchItem record);
    void onCompareOutput(BatchItem record);

    void onCancelAll();

    void showMenu(LinearLayout actionList, int row);
}
