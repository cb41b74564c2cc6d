package aichat.ui

import app.compression.CompressionSettings

/**
 * index points at the next item of items to process.
 */
data class ActiveBatch(
    val jobId: String,
    val spec: CompressionSettings,
    val items: List<BatchItem>,
    val index: Int = 0,
    val stopped: Boolean = false,
)
