package app.chat.ui

import app.graphics.BitmapResult

/** UI state of the active job: file name, progress, running size and thumbnail. */
data class ActiveJobUi(
    val fileName: String,
    val progress: Int?,
    /** Running output size in bytes, if known. */
    val runningBytes: Long?,
    val thumbnail: BitmapResult?,
)
