/*
 * Fills the shared viewModel.mediaList with a folder's media and prepares the picker UI to show
 * it. onStart either marks loading or flags the picker closed, depending on whether a dialog is
 * pending. onResult replaces the list contents, sets the sheet title, disables the banner content
 * and marks every content view as loading. onFolderReset unchecks the bottom bar and shows the
 * sheet content again.
 */
package app.ui.components

import app.processing.ProcessingModelHolder
import app.ui.callbacks2.Cancellable
import app.ui.callbacks2.ResultCallback
import model.MediaItem
import app.ui.mediapicker.MediaPickerScreen
import java.util.ArrayList

class MediaListLoader(val deps: MediaPickerScreen) : ResultCallback, Cancellable {

    override fun onStart() {
        val viewModel = deps.viewModel
        when {
            // With a pending dialog only the loading flag is raised, and pickerClosed is left
            // unchanged.
            viewModel.hasPendingDialog.value -> viewModel.isLoading.value = true
            else -> viewModel.pickerClosed.value = true
        }
    }

    override fun onResult(
        folderName: String,
        mediaList: ArrayList<MediaItem>,
        processingHolder: ProcessingModelHolder,
    ) {
        val bottomSheet = deps.bottomSheet
        val viewModel = deps.viewModel
        // The list is cleared before the fallback query, so items from the previous folder never
        // mix with the new ones.
        viewModel.mediaList.clear()
        // An empty folder falls back to all media of the requested types.
        val list = mediaList.ifEmpty {
            viewModel.mediaTypeQuery.run {
                buildList {
                    // A type whose query returns null is skipped. Results are appended in the
                    // order of viewModel.types.
                    viewModel.types.forEach { type ->
                        queryFor(type)?.let { this.addAll(it.items) }
                    }
                }
            }
        }
        viewModel.mediaList.addAll(list)
        bottomSheet.titleState.value = folderName
        deps.errorBanner.setContentEnabled(false)
        deps.mediaGrid.flagsHolder.markLoading(true)
        deps.gridContent.markLoading(true)
        deps.listContent.markLoading(true)
        bottomSheet.toggleAll()
    }

    override fun onFolderReset() {
        deps.bottomBar.setVocalChecked(false)
        deps.bottomSheet.contentVisibleState.value = true
        deps.mediaGrid.flagsHolder.markLoading(true)
    }
}
