package aichat.ui

/**
 * A batch the batch service was already running when the job manager attached to it; [processed]
 * is how many of its items were reported so far.
 */
class BatchRun(val jobId: String, val items: List<BatchItem>) {
    var processed: Int = 0
}
