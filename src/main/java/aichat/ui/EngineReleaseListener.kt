/*
 * Posts the retry to the manager's main handler, so the queue is retried on that handler's thread,
 * whatever thread calls run.
 */
package aichat.ui

/** Told when the engine a queued IVA job waits for is free again; the job manager then retries its queue. */
class EngineReleaseListener(private val manager: IvaJobManager) : Runnable {
    override fun run() {
        manager.mainHandler.post { manager.onEngineReleased() }
    }
}
