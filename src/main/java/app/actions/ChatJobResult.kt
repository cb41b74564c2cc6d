/*
 * Holds one finished chat job's output and source paths, video flag, byte sizes, duration, source
 * and output dimensions, and probe JSON.
 */
package app.actions

data class ChatJobResult(
    val outputFileName: String,
    val outputPath: String?,
    val sourcePath: String?,
    val isVideo: Boolean,
    val compressedFileId: String?,
    val originalBytes: Long?,
    val outputBytes: Long?,
    val durationMs: Long?,
    val sourceWidth: Int?,
    val sourceHeight: Int?,
    val outputWidth: Int?,
    val outputHeight: Int?,
    val outputProbeJson: String?,
)
