/*
 * Groups a job id with its compression settings and its batch items.
 */
package aichat.ui

import app.compression.CompressionSettings

data class PendingBatch(
    val jobId: String,
    val spec: CompressionSettings,
    val items: List<BatchItem>,
)
