/*
 * Serializable holder for a document location. Folder name and file name come from the
 * constructor, and only the folder name can be changed afterwards. The uri, sort mode and sort
 * order start null, and nothing in this class assigns them, so they stay null unless
 * deserialization fills them in.
 */
package app.picker.model

import com.google.gson.annotations.SerializedName
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import java.io.Serializable

class DocumentConfig(
    folderName: String? = null,
    filename: String? = null
) :
    Serializable {
    @SerializedName("uri")
    private var documentUri: String? = null

    @SerializedName("folderName")
    private var folderName: String?

    @SerializedName("file_name")
    private var filename: String?

    @SerializedName("sortMode")
    private var sortMode: SortMode? = null

    @SerializedName("sortOrder")
    private var sortOrder: SortOrder? = null

    init {
        this.folderName = folderName
        this.filename = filename
    }

    fun getDocumentUri(): String? {
        return documentUri
    }

    fun getFilename(): String? {
        return filename
    }

    fun getFolderName(): String? {
        return folderName
    }

    fun setFolderName(folderName: String?) {
        this.folderName = folderName
    }

    /**
     * Produces space-separated key: value pairs inside braces, e.g. "{documentUri: null
     * folderName: Music filename: a.pdf sortMode: null sortOrder: null}".
     */
    override fun toString(): String {
        var toString = ""
        toString += "documentUri: $documentUri "
        toString += "folderName: $folderName "
        toString += "filename: $filename "
        toString += "sortMode: $sortMode "
        toString += "sortOrder: $sortOrder"
        return "{$toString}"
    }
}
