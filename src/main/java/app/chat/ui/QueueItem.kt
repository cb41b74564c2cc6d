package app.chat.ui

import z0.e_2

/**
 * One row in the upload queue; batchId and batchFileCount group files picked together.
 */
data class QueueItem(
    val id: Long,
    val fileName: String,
    val originalBytes: Long?,
    val state: RunStopState,
    val thumbnail: e_2?,
    val batchId: String?,
    val batchFileCount: Int,
)
