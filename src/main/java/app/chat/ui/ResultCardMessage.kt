package app.chat.ui

import app.graphics.BitmapResult

/**
 * The size, duration and dimension fields stay null until known, so a card can show before the
 * output is measured.
 */
data class ResultCardMessage(
    override val id: Long,
    val fileName: String,
    val outputPath: String?,
    val sourcePath: String?,
    val isVideo: Boolean,
    val originalBytes: Long? = null,
    val outputBytes: Long? = null,
    val durationMs: Long? = null,
    val sourceWidth: Int? = null,
    val sourceHeight: Int? = null,
    val outputWidth: Int? = null,
    val outputHeight: Int? = null,
    /** Preview thumbnail; null = no preview. */
    val thumbnail: BitmapResult? = null,
    /** The output was deleted by the user. */
    val isDeleted: Boolean = false,
    /** The original source file was deleted. */
    val originalDeleted: Boolean = false,
    /** The output was saved to the user's files. */
    val saved: Boolean = false,
) : Identifiable
