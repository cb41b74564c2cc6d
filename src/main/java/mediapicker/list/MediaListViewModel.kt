/*
 * Loads media for the current type, folder, query and sort on the IO dispatcher and publishes the
 * outcome to resultLive; items keeps the last successful list so the fragment can mark selected
 * entries.
 */
package mediapicker.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.enummap.MediaStoreSource
import app.picker.model.MediaFilter
import app.picker.model.MediaModel
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import common.ErrorState
import common.ListState
import common.LoadingState
import common.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mediapicker2.MediaPickerHelpers
import permissions.FloatMath
import pickerconfig.PickerDefaults

/** State of the picker's media list: the media of one folder (or all), filtered by the search query. */
class MediaListViewModel(application: Application) : AndroidViewModel(application) {
    private val source = MediaStoreSource(application)
    val resultLive = MutableLiveData<ResultData<*>>()
    var items: List<MediaModel> = emptyList()
    var mediaType: MediaType = MediaType.VIDEO
    var folder: String? = null
    var query: String? = null
    var sortMode: SortMode = PickerDefaults.sortMode
    var sortOrder: SortOrder = PickerDefaults.sortOrder

    fun reload(refresh: Boolean) {
        // With refresh false, the old result stays shown until the new one is posted.
        if (refresh) resultLive.value = LoadingState(true)
        val filter = MediaFilter(mediaType, folder, sortMode, sortOrder)
        // Filter and query are copied here on the calling thread, so changes made while the load
        // runs apply only to the next reload.
        val q = query
        viewModelScope.launch(MediaPickerHelpers.exceptionHandler + Dispatchers.IO) {
            // Without the media permission no query is made; an ErrorState is published instead.
            val result = if (!FloatMath.checkPermission(getApplication(), mediaType).first) {
                ErrorState(6, IllegalStateException("Permission not granted"), null)
            } else when (mediaType) {
                MediaType.AUDIO -> source.loadAudio(filter, q)
                MediaType.IMAGE -> source.loadImages(filter, q)
                MediaType.VIDEO -> source.loadVideos(filter, q)
            }
            // Only a ListState replaces items; an error leaves the previous list in place.
            @Suppress("UNCHECKED_CAST")
            if (result is ListState<*>) items = result.data as List<MediaModel>
            // postValue, because this runs off the main thread.
            resultLive.postValue(result)
        }
    }
}
