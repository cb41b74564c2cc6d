/*
 * Immutable ActionSpec carrying an output path plus three optional nullable values.
 */
package app.actions

data class CompareAction(
    val outputPath: String,
    val sourcePath: String?,
    val originalBytes: Long?,
    val durationMs: Long?,
) : ActionSpec
