/*
 * Pairs a picked media item's metadata with Compose state for its thumbnail, selected flag and
 * selection count, so observing UI recomposes on change. The class is java.io.Serializable, but
 * the three state fields are transient and left out.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.data.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import java.io.Serializable

/**
 * mediaType and modelType have no defaults, so every caller must supply them. duration starts at
 * -1, not null.
 */
data class SelectedMediaModel(
    var id: String? = null,
    var title: String? = null,
    var phAsset: Any? = null,
    var uri: String? = null,
    var size: Long? = null,
    var path: String? = null,
    var duration: Long? = -1,
    var mediaType: MediaType,
    var modifiedDate: Long? = null,
    var creationDate: Long? = null,
    var modelType: ModelType,
    var availableMLModels: ArrayList<MLInfoModel>? = null,

    @Transient
    var thumbnail: MutableState<Any?> = mutableStateOf(null),

    @Transient
    var isSelected: MutableState<Boolean> = mutableStateOf(false),

    @Transient
    var totalSelections: MutableState<Int> = mutableIntStateOf(0),

    ) : Serializable
