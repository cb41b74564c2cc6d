/*
 * Describes one video thumbnail entry with its uri, resolution, size and index.
 */
package app.compressor

data class VideoThumbnailItem(
    val uri: String,
    val resolution: String,
    val fileSize: String,
    val index: Int,
)
