/*
 * Audio entry that stores its own copies of title, uri, size and path under audio-prefixed JSON
 * names, plus a duration, and overrides the base getters to return those copies. When serialized
 * with Gson, the inherited base fields are written too, so an instance carries both "title" and
 * "audioTitle". Equality and hash cover the five audio fields but not the inherited isSelected
 * flag.
 */
package app.picker.model

import com.google.gson.annotations.SerializedName

class AudioModel(
    size: Long,
    title: String,
    uri: String,
    duration: Long,
    path: String?
) :
    MediaModel(size, title, uri, path) {
    @SerializedName("audioTitle")
    private val title: String

    @SerializedName("audioUri")
    private val uri: String

    @SerializedName("audioSize")
    private val size: Long

    @SerializedName("audioPath")
    private val path: String?

    @SerializedName("audioDuration")
    private val duration: Long

    /**
     * Copies every constructor argument into the subclass fields; the same values already went to
     * the base through the superclass call.
     */
    init {
        this.title = title
        this.uri = uri
        this.size = size
        this.path = path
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

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioModel) return false

        if (title != other.title) return false
        if (uri != other.uri) return false
        if (size != other.size) return false
        if (path != other.path) return false
        if (duration != other.duration) return false

        return true
    }

    /**
     * Combines the fields with the usual multiply-by-31 scheme, with a null path adding 0, so
     * objects that are equal under equals hash alike.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + duration.hashCode()
        return result
    }

    override fun toString(): String {
        return "AudioModel(title=$title, uri=$uri, size=$size, path=$path, duration=$duration)"
    }
}
