package app.actions

/**
 * Event reported when a job for the given input file is queued.
 */
data class Queued(val jobId: String, val inputFileId: String) : JobEvent
