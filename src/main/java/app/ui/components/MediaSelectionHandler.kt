/*
 * Handles item actions and sort changes for the picker. selectPickedMedia first resets the loading
 * state of the UI, then sets each picked item's selected flag according to the pick mode and
 * passes the item to the footer along with the config. Sort changes reorder viewModel.mediaList
 * through MediaUtils.applySorting. The footer and uiState are cast to MediaScreen and
 * PickerConfig, so any other type throws ClassCastException.
 */
package app.ui.components

import app.localization4.PickerConfig
import app.media.ui.MediaScreen
import app.media2.MediaUtils
import app.ui.callbacks2.ItemActionCallback
import app.ui.callbacks2.SortModeCallback
import com.draranor.mediaPicker.data.enums.PickMode
import com.draranor.mediaPicker.data.enums.SortMode
import model.MediaItem
import app.ui.mediapicker.MediaPickerScreen

class MediaSelectionHandler(val deps: MediaPickerScreen) : ItemActionCallback,
    SortModeCallback {

    override fun onSelectItem(mediaModel: MediaItem) {
        // The configured listener is only read here, not notified.
        val listener = (deps.uiState as PickerConfig).listener
    }

    fun selectPickedMedia(pickedMediaList: List<MediaItem>) {
        val viewModel = deps.viewModel
        viewModel.isLoading.value = false
        deps.errorBanner.setContentEnabled(false)
        deps.mediaGrid.flagsHolder.markLoading(true)
        deps.gridContent.markLoading(true)
        deps.listContent.markLoading(true)
        deps.bottomSheet.toggleAll()
        // The footer's selection is read on every iteration, so it reflects the updates from
        // earlier selectMedia calls in this loop.
        val media = deps.footer as MediaScreen
        val config = viewModel.config

        for (items in pickedMediaList) {
            when (config.pickMode) {
                PickMode.SINGLE -> {
                    // Matching is by key, and the check runs before selectMedia for this item: an
                    // item already in the footer gets false, and a new one gets true.
                    if (media.state.selectedMediaList.any { it.key == items.key }) {
                        items.selected.value = false
                    } else {
                        items.selected.value = true
                    }
                }

                PickMode.MULTIPLE -> {
                    if (media.state.selectedMediaList.any { it.key == items.key }) {
                        items.selected.value = false
                    } else {
                        items.selected.value = true
                    }
                }

                // In batch mode the flag is set to true whatever the footer already holds.
                PickMode.BATCH_MULTIPLE -> {
                    items.selected.value = true
                }
            }
            // Every item reaches selectMedia, whatever the mode and whatever flag was set above.
            media.selectMedia(mediaMediaModel = items, config = config)
        }
    }

    override fun onRemoveItem(mediaModel: MediaItem) {
        val media = deps.footer as MediaScreen
        // The config here comes from uiState, whereas selectPickedMedia uses viewModel.config.
        val config = deps.uiState as PickerConfig
        media.selectMedia(mediaMediaModel = mediaModel, config = config)
    }

    override fun onAddItem(mediaModel: MediaItem) {
        val media = deps.footer as MediaScreen
        media.removeMedia(mediaMediaModel = mediaModel)
    }

    override fun onMoveItem(mediaModel: MediaItem) {}

    override fun onOpenItem(mediaModel: MediaItem) {}

    override fun onSortModeChanged(sortMode: SortMode) {
        // The live viewModel.mediaList is passed in, not a copy.
        MediaUtils.applySorting(
            deps.viewModel.mediaList,
            sortMode,
        )
    }
}
