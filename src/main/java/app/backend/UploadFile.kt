package app.backend

/** A file of the chat as the assistant is told about it. */
data class UploadFile(
    val id: String,
    val path: String,
    val kind: String,
    val sizeBytes: Long,
    val durationSec: Double,
    val ext: String?,
    val container: String?,
    val width: Int? = null,
    val height: Int? = null,
    val fps: Double? = null,
)
