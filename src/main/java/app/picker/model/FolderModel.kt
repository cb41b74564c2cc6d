/*
 * Folder entry holding a title, size, path, thumbnail, file count and a file browse flag on top of
 * the base media fields. It passes an empty uri to the base and keeps an empty uri of its own, so
 * getUri returns "" for every folder. The getters return the folder-prefixed copies. Equality and
 * hash cover all seven folder fields but not the inherited isSelected flag.
 */
package app.picker.model

import com.google.gson.annotations.SerializedName

class FolderModel(
    title: String, size: Long,
    path: String?, thumb: String, fileCount: Int,
    isFileBrowseOption: Boolean
) :
    MediaModel(size, title, "", path) {
    @SerializedName("folderTitle")
    private val title: String

    @SerializedName("folderUri")
    private val uri: String

    @SerializedName("folderSize")
    private val size: Long

    @SerializedName("folderPath")
    private val path: String?

    @SerializedName("folderThumb")
    private val thumb: String

    @SerializedName("folderFileCount")
    private val fileCount: Int

    @SerializedName("isFileBrowseOption")
    private val isFileBrowseOption: Boolean

    init {
        this.title = title
        // Fixed rather than taken from a parameter, so uri never tells two folders apart in equals
        // or hashCode.
        uri = ""
        this.size = size
        this.path = path
        this.thumb = thumb
        this.fileCount = fileCount
        this.isFileBrowseOption = isFileBrowseOption
    }

    override fun getPath(): String? {
        return path
    }

    override fun getSize(): Long {
        return size
    }

    override fun getTitle(): String {
        return title
    }

    override fun getUri(): String {
        return uri
    }

    fun getFileCount(): Int {
        return fileCount
    }

    fun getThumb(): String {
        return thumb
    }

    fun isFileBrowseOption(): Boolean {
        return isFileBrowseOption
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FolderModel) return false

        if (title != other.title) return false
        if (uri != other.uri) return false
        if (size != other.size) return false
        // Paths are compared with null-safe equality, so two null paths count as equal.
        if (path != other.path) return false
        if (thumb != other.thumb) return false
        if (fileCount != other.fileCount) return false
        if (isFileBrowseOption != other.isFileBrowseOption) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + thumb.hashCode()
        // The Int count is added directly, with no hashCode call.
        result = 31 * result + fileCount
        result = 31 * result + isFileBrowseOption.hashCode()
        return result
    }

    override fun toString(): String {
        return "FolderModel(title=$title, uri=$uri, size=$size, path=$path, thumb=$thumb, fileCount=$fileCount, isFileBrowseOption=$isFileBrowseOption)"
    }
}
