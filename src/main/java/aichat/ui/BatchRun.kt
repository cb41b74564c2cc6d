package aichat.ui

import settings.CompressionSettings

/**
 * nextIndex points at the next item of items to process.
 */
data class BatchRun(
    val jobId: String,
    val settings: CompressionSettings,
    val items: List<BatchItem>,
    val nextIndex: Int = 0,
    val cancelled: Boolean = false,
)
