package aichat.ui

import settings.CompressionSettings

/**
 * A batch that was set up and is waiting to start.
 */
data class PendingBatch(
    val jobId: String,
    val settings: CompressionSettings,
    val items: List<BatchItem>,
)
