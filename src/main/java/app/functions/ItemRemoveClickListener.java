/*
 * Dialog click handler that removes the media item at a fixed position from a view model's batch
 * selection. It then refreshes the batch items and emits an ItemRemovedEvent carrying the new item
 * count.
 */
package app.functions;

import app.compressor.ProfileScreenViewModel;
import app.compressor.ItemRemovedEvent;

import android.content.DialogInterface;

public final class ItemRemoveClickListener implements DialogInterface.OnClickListener {
    public final ViewModelHolder viewModel;
    public final int position;

    public ItemRemoveClickListener(ViewModelHolder viewModel, int position) {
        this.viewModel = viewModel;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ViewModelHolder holder = this.viewModel;
        int position = this.position;
        ProfileScreenViewModel viewModel = holder.viewModel;
        int size;
        // The removal and the size read happen under batchLock, the lock the compress action also
        // holds when it checks for an empty batch. refreshBatchItems and sendEvent run only after
        // the lock is released.
        synchronized (viewModel.batchLock) {
            // Out-of-range positions are ignored and the last remaining item is never removed
            if (position < 0 || position >= viewModel.selectedMediaInfos.size() || viewModel.selectedMediaInfos.size() <= 1) {
                return;
            }
            viewModel.selectedMediaInfos.remove(position);
            // selectedMediaFiles can be shorter than selectedMediaInfos, so it is only trimmed
            // when the index exists there. For example, with 3 infos and 2 files, removing
            // position 2 leaves the files list unchanged.
            if (position < viewModel.selectedMediaFiles.size()) {
                viewModel.selectedMediaFiles.remove(position);
            }
            size = viewModel.selectedMediaInfos.size();
        }
        viewModel.refreshBatchItems();
        viewModel.sendEvent(new ItemRemovedEvent(size));
    }
}
