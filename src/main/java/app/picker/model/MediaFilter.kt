/*
 * Serializable set of filter and sort choices. The media type and folder name are null unless
 * given, and the sort mode and order default to the values in PickerDefaults. The class has no
 * setters, so a filter keeps its construction values unless deserialization overwrites the fields.
 */
package app.picker.model

import pickerconfig.PickerDefaults as SortDefaults
import com.google.gson.annotations.SerializedName
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import java.io.Serializable

class MediaFilter(
    mediaType: MediaType? = null,
    folderName: String? = null,
    sortMode: SortMode = SortDefaults.sortMode,
    sortOrder: SortOrder = SortDefaults.sortOrder
) :
    Serializable {
    @SerializedName("mediaType")
    private var mediaType: MediaType?

    @SerializedName("folderName")
    private var folderName: String?

    @SerializedName("sortMode")
    private var sortMode: SortMode

    @SerializedName("sortOrder")
    private var sortOrder: SortOrder

    init {
        this.mediaType = mediaType
        this.folderName = folderName
        this.sortMode = sortMode
        this.sortOrder = sortOrder
    }

    fun getFolderName(): String? {
        return folderName
    }

    fun getMediaType(): MediaType? {
        return mediaType
    }

    fun getSortMode(): SortMode {
        return sortMode
    }

    fun getSortOrder(): SortOrder {
        return sortOrder
    }

    /**
     * Builds brace-wrapped key: value pairs, with a missing media type or folder shown as the word
     * null, e.g. "{mediaType: null folderName: Camera ...}".
     */
    override fun toString(): String {
        var toString = ""
        toString += "mediaType: " + mediaType + " "
        toString += "folderName: " + folderName + " "
        toString += "sortMode: " + sortMode + " "
        toString += "sortOrder: " + sortOrder
        return "{$toString}"
    }
}
