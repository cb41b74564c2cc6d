/*
 * UI marker carrying the output path to delete, printed as Delete(outputPath=...).
 */
package app.chat.ui

internal data class DeleteAction(val outputPath: String) : UiMarker {
    override fun toString(): String = "Delete(outputPath=$outputPath)"
}
