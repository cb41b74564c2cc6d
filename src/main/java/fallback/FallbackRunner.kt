package fallback

import pendingstate.PendingWorkHolder

/** Runs the pending work on the calling thread when no executor took it. */
object FallbackRunner {
    fun runFallback() {
        PendingWorkHolder.pending?.run()
    }
}
