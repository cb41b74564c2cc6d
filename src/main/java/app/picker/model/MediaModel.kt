/*
 * Base media record with private title, uri, size and path and open getters, which subclasses
 * override to return their own copies. Because parentPath reads through getPath, it uses the
 * subclass's path.
 */
package app.picker.model

import com.google.gson.annotations.SerializedName

open class MediaModel(
    size: Long, title: String,
    uri: String,
    path: String?
) {
    @SerializedName("title")
    private val title: String = title

    @SerializedName("uri")
    private val uri: String = uri

    @SerializedName("size")
    private val size: Long = size

    @SerializedName("path")
    private val path: String? = path

    /** The folder the file is in, with a trailing slash ("/a/b/" for "/a/b/c.mp4"); null without a path. */
    val parentPath: String?
        get() = getPath()?.let { if ('/' in it) it.substringBeforeLast('/') + "/" else null }

    /**
     * Mutable selection flag, serialized as "selected"; the subclasses leave it out of equals and
     * hashCode.
     */
    @SerializedName("selected")
    var isSelected: Boolean = false
    open fun getPath(): String? {
        return path
    }

    open fun getSize(): Long {
        return size
    }

    open fun getTitle(): String {
        return title
    }

    open fun getUri(): String {
        return uri
    }
}
