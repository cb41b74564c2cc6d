package lib.app.core.ui.picker;

import com.valronia.video_compressor.screens.FolderListWithSearch.MRFilePickerActivity;

/** Run on the main thread once the device picker's files are read: the list stops loading. */
public class ImportFinishedRunnable implements Runnable {
    private final MRFilePickerActivity activity;

    public ImportFinishedRunnable(MRFilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideLoadingIndicator();
        activity.updateSelectionController();
    }
}
