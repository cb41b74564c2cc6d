/*
 * A finished run state whose four fields are all nullable; toString prints them under the name
 * Done.
 */
package app.chat.ui

internal data class DoneState(
    val outputPath: String?,
    val sourcePath: String?,
    val outputBytes: Long?,
    val durationMs: Long?,
) : RunStopState {
    override fun toString(): String =
        "Done(outputPath=$outputPath, sourcePath=$sourcePath, outputBytes=$outputBytes, durationMs=$durationMs)"
}
