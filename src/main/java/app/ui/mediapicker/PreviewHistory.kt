/*
 * Holds the denoise preview's results and the selected result as two StateFlows for the UI to
 * collect. The setters store each model's copy() rather than the objects passed in.
 */
package app.ui.mediapicker

import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.OutputAudioProcessingInfoModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Kind 1 of the R8-merged ReleaseHolder (ReleaseHolder.kt, left out): the denoise preview's list of
 * results, one a model, and the one that plays.
 */
class ReleaseHolder(val kind: Int) {
    val itemsState = MutableStateFlow<List<OutputAudioProcessingInfoModel>>(emptyList())
    val selectedState = MutableStateFlow<OutputAudioProcessingInfoModel?>(null)

    /**
     * Each read builds a new ArrayList from the flow's list, so editing it never changes the flow.
     */
    var items: ArrayList<OutputAudioProcessingInfoModel>?
        get() = ArrayList(itemsState.value)
        set(value) {
            // Setting null stores an empty list, so the flow never holds null.
            itemsState.value = value?.map { it.copy() } ?: emptyList()
        }

    fun setSelectedModel(model: OutputAudioProcessingInfoModel?) {
        // Passing null clears the selection.
        selectedState.value = model?.copy()
    }
}
