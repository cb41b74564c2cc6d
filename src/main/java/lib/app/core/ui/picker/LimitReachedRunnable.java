package lib.app.core.ui.picker;

import com.valronia.video_compressor.screens.FolderListWithSearch.MRFilePickerActivity;

/** Run on the main thread when picked files would pass the free limit: the offer to buy. */
public class LimitReachedRunnable implements Runnable {
    private final MRFilePickerActivity activity;

    public LimitReachedRunnable(MRFilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideLoadingIndicator();
        activity.showBatchLimitPurchase();
    }
}
