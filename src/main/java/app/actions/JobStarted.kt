package app.actions

/**
 * Event reported when a queued job starts running.
 */
data class Started(val jobId: String, val inputFileId: String) : JobEvent
