/*
 * Builds the folder list for the media picker by loading media of the chosen type and grouping it
 * by parent directory. loadFolders posts a loading state and checks permission. It then loads
 * audio, images or videos through the holder's view model and folds each item into per-folder
 * totals keyed by parentPath. It posts an ErrorState or the folder list, passing the list to
 * sortFolders unless the sort mode is BY_DATE_MODIFIED. Results go out through postValue, which
 * lets the kind-1 path run on the IO dispatcher.
 */
package app.enummap

import app.picker.model.FolderModel
import app.picker.model.MediaFilter
import app.picker.model.MediaModel
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.SortMode
import common.ErrorState
import common.ListState
import common.LoadingState
import common.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mediapicker2.MediaPickerHelpers
import permissions.FloatMath

/**
 * Folder list jobs of [FolderViewModel]: kind 0 loads the folders, kind 1 runs that load on the
 * IO dispatcher, any other kind sorts the folders that are already loaded.
 */
class FolderLoadCoroutine(
    private val viewModel: FolderViewModel,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> loadFolders()
            // Runs a fresh kind-0 instance as the withContext block, so the load runs on
            // Dispatchers.IO with MediaPickerHelpers.exceptionHandler in the context.
            1 -> withContext(
                context = MediaPickerHelpers.exceptionHandler + Dispatchers.IO,
                block = FolderLoadCoroutine(viewModel, 0)
            )
            else -> {
                // Re-sorting uses whatever value is currently posted; while loading or after an
                // error it is not a ListState, and an empty list is sorted instead.
                val resultLive = this.viewModel.resultLive
                @Suppress("UNCHECKED_CAST")
                val folders: List<FolderModel> = if (resultLive.value is ListState<*>) {
                    (resultLive.value as ListState<List<FolderModel>>).data
                } else {
                    emptyList()
                }
                this.viewModel.sortFolders(folders)
            }
        }
    }

    private suspend fun loadFolders() {
        val sortModeValue = this.viewModel.sortModeLive
        val mutableLiveResult = this.viewModel.resultLive
        // Posted before any work so observers see the loading state ahead of the result.
        mutableLiveResult.postValue(LoadingState(isLoading = true))
        val viewModelHolder = this.viewModel.holder
        val viewModel = viewModelHolder.viewModel
        val context = viewModel.context
        val mediaFilter = MediaFilter(
            this.viewModel.mediaTypeLive.value,
            sortMode = sortModeValue.value, sortOrder = this.viewModel.sortOrderLive.value
        )
        var result = Pair(false, false)
        val mediaType = mediaFilter.getMediaType()
        var isGranted = true
        // Permission is checked only for a known media type; a null type skips the check and ends
        // in the unsupported-type error below.
        if (mediaType != null) {
            result = FloatMath.checkPermission(context, mediaType)
            isGranted = result.first
        }

        val resultState: ResultData<*>
        if (!isGranted) {
            resultState = ErrorState(6, IllegalStateException("Permission not granted"), null)
        } else {
            val loaded: ResultData<*> = when (mediaFilter.getMediaType()) {
                MediaType.AUDIO -> viewModel.loadAudio(mediaFilter, null)
                MediaType.IMAGE -> viewModel.loadImages(mediaFilter, null)
                MediaType.VIDEO -> viewModel.loadVideos(mediaFilter, null)
                else -> ErrorState(
                    4, IllegalStateException("Unsupported filter option."),
                    "Currently supported media types: AUDIO, IMAGE, VIDEO. Requested for: " +
                        mediaFilter.getMediaType() + ", with filter option: " + mediaFilter
                )
            }
            if (loaded is ErrorState) {
                resultState = loaded
            } else {
                @Suppress("UNCHECKED_CAST")
                val mediaList = (loaded as ListState<*>).data as List<MediaModel>
                val sizes = HashMap<String, Long>()
                val counts = HashMap<String, Int>()
                val thumbs = HashMap<String, String?>()
                val paths = HashMap<String, String>()
                val names = HashMap<String, String>()
                val keys = ArrayList<String>()
                // Each item is folded into maps keyed by its parent path, e.g. two images of 100
                // and 50 bytes under "/x/DCIM/" give one folder "DCIM" with size 150, count 2, and
                // the first image's path as thumbnail.
                for (media in mediaList) {
                    val key = media.parentPath ?: continue
                    val parentPath = media.parentPath
                    // The folder name is the last path segment before the trailing slash
                    val name = if (parentPath == null) {
                        null
                    } else {
                        // For "/x/DCIM/" split gives ["", "x", "DCIM", ""], so the second-to-last
                        // part is "DCIM"; for "/" that part is empty and becomes "root"; fewer
                        // than two parts yields null and the item is skipped.
                        val parts = parentPath.split("/")
                        if (parts.size >= 2) {
                            if (parts[parts.size - 2].isEmpty()) "root" else parts[parts.size - 2]
                        } else {
                            null
                        }
                    }
                    if (name == null) continue
                    keys.add(key)
                    names[key] = name
                    sizes[key] = media.getSize() + (sizes[key] ?: 0L)
                    counts[key] = (counts[key] ?: 0) + 1
                    thumbs[key] = thumbs[key] ?: media.getPath()
                    paths[key] = paths[key] ?: media.parentPath ?: ""
                }
                val title = MediaPickerHelpers.getPickerTitle(context, result.second)
                // keys gets one entry per item, so distinct keeps each folder once, in first-seen
                // order.
                val folders = keys.distinct().map { key ->
                    FolderModel(
                        names[key] ?: "-",
                        sizes[key] ?: 0L,
                        paths[key] ?: "",
                        thumbs[key] ?: "",
                        counts[key] ?: 0,
                        false
                    )
                }.toList()
                resultState = ListState(folders, title)
            }
        }

        if (resultState is ListState<*>) {
            this.viewModel.pickerTitleLive.postValue(resultState.title)
            // With BY_DATE_MODIFIED the folders are posted in first-seen order, with a null title
            // because the title has already gone to pickerTitleLive.
            if (sortModeValue.value != SortMode.BY_DATE_MODIFIED) {
                @Suppress("UNCHECKED_CAST")
                this.viewModel.sortFolders(resultState.data as List<FolderModel>)
            } else {
                mutableLiveResult.postValue(ListState(resultState.data, null))
            }
        } else {
            mutableLiveResult.postValue(resultState)
        }
    }
}
