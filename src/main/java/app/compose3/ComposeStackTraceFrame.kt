/*
 * Pairs source information with an optional group offset for one frame.
 */
package app.compose3

data class ComposeStackTraceFrame(
    val sourceInfo: SourceInformation,
    val groupOffset: Int?
)
