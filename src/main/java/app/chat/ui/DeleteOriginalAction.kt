package app.chat.ui

/** Marker: delete the original source file. */
internal data class DeleteOriginalAction(val outputPath: String, val sourcePath: String?) : UiMarker {
    /**
     * sourcePath may be null when the original location is unknown.
     */
    override fun toString(): String = "DeleteOriginal(outputPath=$outputPath, sourcePath=$sourcePath)"
}
