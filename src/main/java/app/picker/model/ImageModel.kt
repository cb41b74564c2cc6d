/*
 * Image entry that keeps its own copies of the base fields under image-prefixed JSON names, plus
 * width and height, both held as nullable strings rather than numbers. The getters return these
 * copies. Equality and hash span all six image fields and leave out the inherited isSelected flag.
 */
package app.picker.model

import com.google.gson.annotations.SerializedName

class ImageModel(
    title: String, uri: String, size: Long,
    path: String?, width: String?, height: String?
) :
    MediaModel(size, title, uri, path) {
    @SerializedName("imageTitle")
    private val title: String

    @SerializedName("imageUri")
    private val uri: String

    @SerializedName("imageSize")
    private val size: Long

    @SerializedName("imagePath")
    private val path: String?

    @SerializedName("imageWidth")
    private val width: String?

    @SerializedName("imageHeight")
    private val height: String?

    init {
        // Each declared val has no initializer, so every one must be assigned exactly once here.
        this.title = title
        this.uri = uri
        this.size = size
        this.path = path
        this.width = width
        this.height = height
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

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageModel) return false

        if (title != other.title) return false
        if (uri != other.uri) return false
        if (size != other.size) return false
        if (path != other.path) return false
        // Width and height are compared as text, so "100" and "0100" count as different.
        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + (path?.hashCode() ?: 0)
        // A null width or height adds 0, which matches equals, where two nulls are equal.
        result = 31 * result + (width?.hashCode() ?: 0)
        result = 31 * result + (height?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ImageModel(title=$title, uri=$uri, size=$size, path=$path, width=$width, height=$height)"
    }
}
