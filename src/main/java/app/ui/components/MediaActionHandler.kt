/*
 * Keeps the picker screen's shared components in step when the screen is shown, hidden or its
 * selection changes. Visibility changes refresh the error banner's media count and set loading
 * flags on the grid and list views. Removing media clears the selected flags on matching items in
 * viewModel.mediaList, matched by key, and then updates the footer. Processing the selection runs
 * startProcessing on the processor's scope and hands a copy of the footer's selection to
 * deps.handleActivityResult on the main dispatcher.
 */
package app.ui.components

import app.navigation.ScreenNavigator
import app.ui.callbacks2.VisibilityCallback
import com.draranor.mediaPicker.data.enums.PickMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.MediaItem
import app.ui.mediapicker.MediaPickerScreen
import java.util.ArrayList

class MediaActionHandler(val deps: MediaPickerScreen) : VisibilityCallback {

    override fun onShow() {
        ScreenNavigator.showScreen()
    }

    override fun onHide() {
        deps.bottomBar.setVocalChecked(true)
    }

    override fun setVisible(visible: Boolean) {
        val handler = deps.errorBanner
        val bottomSheet = deps.bottomSheet
        val title = bottomSheet.titleState.value
        val viewModel = deps.viewModel
        // The count is only refreshed when the sheet title equals the current folder, so a sheet
        // showing another folder keeps its earlier count.
        if (title == viewModel.currentFolder) {
            handler.mediaCount.value = viewModel.mediaList.size
        }
        handler.setContentEnabled(visible)
        // The loading flag is the inverse of visibility, so setVisible(false) marks all three
        // content views as loading.
        val isLoading = !visible
        deps.mediaGrid.flagsHolder.markLoading(isLoading)
        deps.gridContent.markLoading(isLoading)
        deps.listContent.markLoading(isLoading)
    }

    fun onMediaUnselected(mediaModel: MediaItem) {
        val viewModel = deps.viewModel
        val key = mediaModel.key
        // An item with a null key is not looked up in mediaList, but it is still removed from the
        // footer below.
        key?.let {
            val item = viewModel.mediaList.find { it.key == key }
            if (item != null) {
                // In batch mode countState is decremented once per unselect: a count of 2 drops to
                // 1 and the item stays selected, while 1 drops to 0 and clears it. Other modes
                // clear the flag at once.
                if (viewModel.config.pickMode == PickMode.BATCH_MULTIPLE) {
                    item.countState.value = item.countState.value - 1
                    if (item.countState.value <= 0) item.selected.value = false
                } else {
                    item.selected.value = false
                }
            }
        }
        deps.footer.removeMedia(mediaModel)
    }

    fun onRemoveSelected() {
        val viewModel = deps.viewModel
        val selectedMedia = deps.footer.state.selectedMediaList

        // Keys go into a set, so each list item needs one set lookup instead of a scan of the
        // selection.
        selectedMedia.map { it.key }.toSet().let { keys ->
            viewModel.mediaList.forEach { item ->
                if (item.key in keys) {
                    item.selected.value = false
                }
            }
        }

        // The footer is cleared only after the flags are reset, because the keys are read from its
        // list.
        deps.footer.clearMediaList()
    }

    fun onProcessSelected() {
        val viewModel = deps.viewModel
        val processor = viewModel.processingHolder
        val mediaList = deps.footer.state.selectedMediaList
        // Ignore repeated requests while processing is already under way.
        if (processor.busy) return

        // busy is set before the launch, so a second call made before startProcessing runs returns
        // at the check above.
        processor.busy = true

        processor.target.launch {
            processor.startProcessing()
        }

        // The copy fixes the selection as it stands at this call, even if the footer's list
        // changes later.
        val selected = ArrayList(mediaList)
        CoroutineScope(Dispatchers.Main).launch {
            deps.handleActivityResult(selected, this@MediaActionHandler)
        }
    }
}
