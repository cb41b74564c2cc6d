package app.chat.ui

import app.graphics.BitmapResult

/** One row of a [BatchCardMessage]: the file's name, original size, thumbnail, state and
 *  deletion flags. */
data class BatchFileRow(
    val fileName: String,
    /** Original size in bytes, if known. */
    val originalBytes: Long?,
    val thumbnail: BitmapResult?,
    val state: ResultState,
    /** The compressed output was deleted. */
    val deleted: Boolean,
    /** The original file was deleted. */
    val originalDeleted: Boolean,
)
