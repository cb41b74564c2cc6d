/*
 * One queued file with its run state, optional thumbnail and batch membership.
 */
package app.chat.ui

import app.thumbnail.Thumbnail

data class QueueItem(
    val id: Long,
    val fileName: String,
    val originalBytes: Long?,
    val state: RunStopState,
    val thumbnail: Thumbnail?,
    val batchId: String?,
    val batchFileCount: Int,
)
