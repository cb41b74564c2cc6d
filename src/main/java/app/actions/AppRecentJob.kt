/*
 * Holds one recent job's file name, size in MB, duration in seconds and save time.
 */
package app.actions

data class AppRecentJob(
    val fileName: String,
    val sizeMB: Double,
    val durationSeconds: Int,
    val savedAt: String,
)
