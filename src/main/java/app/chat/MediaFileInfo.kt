/*
 * Describes one media file. Five fields are required: id, file name, media type, size in bytes and
 * duration in seconds. Eleven optional video, audio, format and container fields default to null.
 * Serialization goes through MediaFileInfoSerializer, named in the annotation, rather than a
 * serializer derived from the class.
 */
package app.chat

import kotlinx.serialization.Serializable

@Serializable(with = MediaFileInfoSerializer::class)
data class MediaFileInfo(
    val id: String,
    val fileName: String,
    val mediaType: String,
    val fileSizeBytes: Long,
    val durationSeconds: Double,
    val width: Int? = null,
    val height: Int? = null,
    val frameRate: Double? = null,
    val videoCodec: String? = null,
    val videoBitrateBps: Long? = null,
    val audioCodec: String? = null,
    val sampleRateHz: Int? = null,
    val channels: Int? = null,
    val audioBitrateBps: Long? = null,
    val format: String? = null,
    val container: String? = null
) {
    /**
     * Builds a file known only by format and container, and sets every video and audio field to
     * null.
     */
    constructor(
        id: String,
        fileName: String,
        mediaType: String,
        fileSizeBytes: Long,
        durationSeconds: Double,
        format: String,
        container: String
    ) : this(
        id = id,
        fileName = fileName,
        mediaType = mediaType,
        fileSizeBytes = fileSizeBytes,
        durationSeconds = durationSeconds,
        width = null,
        height = null,
        frameRate = null,
        videoCodec = null,
        videoBitrateBps = null,
        audioCodec = null,
        sampleRateHz = null,
        channels = null,
        audioBitrateBps = null,
        format = format,
        container = container
    )

    companion object
}
