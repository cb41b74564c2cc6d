/*
 * Forwards every click, from whatever view it comes, to the picker's callbacks as a choice of the
 * BROWSE list type; the callbacks are fixed at construction and the clicked view is not read.
 */
package lib.app.core.ui.picker;

import android.view.View;

import com.valronia.video_compressor.screens.FolderListWithSearch.ListType;

/** The browse tab's click: asks the screen for the device's file picker. */
public class PageSelectionListener implements View.OnClickListener {
    private final MediaListFragment.Callbacks callbacks;

    public PageSelectionListener(MediaListFragment.Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(View v) {
        callbacks.onListTypeSelected(ListType.BROWSE);
    }
}
