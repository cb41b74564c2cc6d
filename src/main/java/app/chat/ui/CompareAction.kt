/*
 * UI marker carrying what comparing a result needs: the output and source paths, the original size
 * and the duration.
 */
package app.chat.ui

internal data class CompareAction(
    val outputPath: String,
    val sourcePath: String?,
    val originalBytes: Long?,
    val durationMs: Long?,
) : UiMarker {
    override fun toString(): String =
        "Compare(outputPath=$outputPath, sourcePath=$sourcePath, originalBytes=$originalBytes, durationMs=$durationMs)"
}
