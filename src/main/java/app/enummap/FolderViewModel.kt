/*
 * Keeps the folder list's state in LiveData and StateFlows that survive configuration changes,
 * with sort mode and order starting from PickerDefaults and the media type from VIDEO. load
 * launches in viewModelScope, so an unfinished load is cancelled when the view model is cleared.
 * sortFolders uses postValue, so it can be called from a background coroutine.
 */
package app.enummap

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.picker.model.FolderModel
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import common.ListState
import common.ResultData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import pickerconfig.PickerDefaults

/** State of the picker's folder list; [load] runs [FolderLoadCoroutine] and posts to [resultLive]. */
class FolderViewModel(application: Application) : AndroidViewModel(application) {
    /** Holds the MediaStore source the folder load queries. */
    class Holder(val viewModel: MediaStoreSource)

    /**
     * Built with the application, not an activity, so the query source can live as long as the
     * view model.
     */
    val holder = Holder(MediaStoreSource(application))
    val resultLive = MutableLiveData<ResultData<*>>()
    val sortModeLive = MutableStateFlow(PickerDefaults.sortMode)
    val sortOrderLive = MutableStateFlow(PickerDefaults.sortOrder)
    val mediaTypeLive = MutableLiveData(MediaType.VIDEO)
    val pickerTitleLive = MutableLiveData<String?>()
    val currentSelection = MutableLiveData<String>()

    fun load() {
        viewModelScope.launch(block = FolderLoadCoroutine(this, 1))
    }

    /** Posts [folders] in the chosen sort: by name, by size or as loaded (newest first). */
    fun sortFolders(folders: List<FolderModel>) {
        val sorted = when (sortModeLive.value) {
            // Titles are lowercased so case does not split the order, e.g. "apple" sorts before
            // "Banana".
            SortMode.BY_TITLE -> folders.sortedBy { it.getTitle().lowercase() }
            SortMode.BY_SIZE -> folders.sortedBy { it.getSize() }
            // Date mode keeps the order the folders were loaded in.
            SortMode.BY_DATE_MODIFIED -> folders
        }
        // Descending reverses only title and size sorts; e.g. sizes 5, 2, 9 in BY_SIZE DESC become
        // 2, 5, 9 and then 9, 5, 2. Date mode is never reversed.
        resultLive.postValue(ListState(if (sortOrderLive.value == SortOrder.DESC && sortModeLive.value != SortMode.BY_DATE_MODIFIED) sorted.reversed() else sorted, null))
    }
}
