/*
 * Job event pairing a job's id with its input file's id.
 */
package app.actions

data class JobStarted(val jobId: String, val inputFileId: String) : JobEvent
