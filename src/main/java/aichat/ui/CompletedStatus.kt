/*
 * Holds a finished job's file name, output path and byte sizes.
 */
package aichat.ui

data class CompletedStatus(
    val fileName: String,
    val outputPath: String,
    val originalBytes: Long,
    val compressedBytes: Long,
) : JobStatus
