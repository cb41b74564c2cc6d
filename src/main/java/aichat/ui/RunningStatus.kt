/*
 * Reports one file's progress percent and its position within a batch.
 */
package aichat.ui

data class RunningStatus(
    val fileName: String,
    val percent: Int,
    val batchIndex: Int,
    val batchTotal: Int,
) : JobStatus
