package app.actions

/**
 * Event reported when a job for the given input file is queued.
 */
data class JobEnqueued(val jobId: String, val inputFileId: String) : JobEvent

/** A job of one or more files waiting for its turn, with the files it holds. */
data class JobQueued(val jobId: String, val files: List<app.chat.MediaFileInfo>)
