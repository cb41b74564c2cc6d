/*
 * Plain value holder grouping the optional, nullable attributes that describe one compression run.
 */
package app.analytics

data class CompressionDimensions(
    val profile: String?,
    val outputWidth: Int?,
    val outputHeight: Int?,
    val durationBucket: String?,
    val savedPercentBucket: String?,
    val isBatch: Boolean?,
    val fileCount: Int?
)
