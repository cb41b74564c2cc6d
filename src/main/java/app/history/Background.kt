/*
 * Runs submitted tasks on one long-lived worker thread, strictly in submission order.
 */
package app.history

import java.util.concurrent.Executors

/** Runs history writes off the main thread, one after another. */
object Background {
    private val io = Executors.newSingleThreadExecutor()

    fun launchIO(task: Runnable) {
        io.execute(task)
    }
}
