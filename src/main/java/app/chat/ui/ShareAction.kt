/*
 * UI marker carrying the output path to share, printed as Share(outputPath=...).
 */
package app.chat.ui

internal data class ShareAction(val outputPath: String) : UiMarker {
    override fun toString(): String = "Share(outputPath=$outputPath)"
}
