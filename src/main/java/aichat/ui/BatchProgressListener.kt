/*
 * Turns batch-service callbacks into job-manager calls, passing item indexes and whole-number
 * progress.
 */
package aichat.ui

import app.background.tasks.BatchListener

/** Hears the batch service's item starts, progress and end for the IVA job manager. */
class BatchProgressListener(private val manager: IvaJobManager) : BatchListener {
    override fun onStepChanged(i: Int) {
        // Items before this one are over.
        manager.reportBatchProgress(i)
        manager.onBatchItemStarted(i)
        manager.emitBatchItemStarted(i)
    }

    override fun onProgress(i: Int, d: Double) {
        // The progress is truncated, so 42.9 is reported as 42; the item index is dropped.
        manager.onBatchProgress(d.toInt())
    }

    override fun onError(i: Int) {
        // A failed item counts as over, so an error at index 2 reports 3.
        manager.reportBatchProgress(i + 1)
    }

    override fun onComplete() {
        manager.onBatchFinished()
    }
}
