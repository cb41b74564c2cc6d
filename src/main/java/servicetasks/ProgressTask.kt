/*
 * Runnable posted to the main thread that reports engine state to a listener: kind 1 means
 * acquired, and any other kind means queued.
 */
package servicetasks

import app.background.tasks.ProcessListener

/** Tells a progress listener on the main thread that its job waits for (0) or now holds (1) the engine. */
class ProgressTask(val listener: ProcessListener, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) listener.onEngineAcquired() else listener.onEngineQueued()
    }
}
