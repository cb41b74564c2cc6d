/*
 * Video entry that stores its own copies of the base fields under video-prefixed JSON names, plus
 * width, height and duration, and returns these copies from the overridden getters. A second
 * constructor builds an entry from just a title and a uri and fills the rest with fixed values.
 * Equality and hash cover all seven video fields but not the inherited isSelected flag.
 */
package app.picker.model

import com.google.gson.annotations.SerializedName

class VideoModel(
    title: String, uri: String, size: Long,
    path: String?, width: String?, height: String?, duration: Long
) :
    MediaModel(size, title, uri, path) {
    /**
     * Declared var, like width and height, yet only the init block assigns it in this class.
     */
    @SerializedName("videoDuration")
    private var duration: Long

    @SerializedName("videoTitle")
    private val title: String

    @SerializedName("videoUri")
    private val uri: String

    @SerializedName("videoSize")
    private val size: Long

    @SerializedName("videoPath")
    private val path: String?

    @SerializedName("videoWidth")
    private var width: String?

    @SerializedName("videoHeight")
    private var height: String?

    constructor(
        title: String,
        uri: String
    ) : this(title, uri, 0, "", "-1", "-1", -1)

    /**
     * This block also runs for the two-argument constructor. That constructor delegates here with
     * size 0, path "", width and height "-1" and duration -1, so getSize() then returns 0 and
     * getDuration() returns -1.
     */
    init {
        this.title = title
        this.uri = uri
        this.size = size
        this.path = path
        this.width = width
        this.height = height
        this.duration = duration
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

    fun getDuration(): Long {
        return duration
    }

    fun getHeight(): String? {
        return height
    }

    fun getWidth(): String? {
        return width
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoModel) return false

        if (title != other.title) return false
        if (uri != other.uri) return false
        if (size != other.size) return false
        if (path != other.path) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (duration != other.duration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + (path?.hashCode() ?: 0)
        // A null width or height adds 0, in line with equals, where two nulls are equal.
        result = 31 * result + (width?.hashCode() ?: 0)
        result = 31 * result + (height?.hashCode() ?: 0)
        result = 31 * result + duration.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoModel(title=$title, uri=$uri, size=$size, path=$path, width=$width, height=$height, duration=$duration)"
    }
}
