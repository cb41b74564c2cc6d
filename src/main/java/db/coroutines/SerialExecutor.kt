/*
 * Runs submitted tasks one at a time on a delegate executor: execute wraps each task and queues it
 * under lock, and it starts a drain only when nothing is active.
 */
package db.coroutines

import app.dispatch.DispatchRunnable
import executors.IoExecutor
import app.tasks.dispatch.MultiTask
import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * mode is 0 for a plain Executor and 1 for an IoExecutor, chosen by which public constructor is
 * called.
 */
class SerialExecutor private constructor(val mode: Int, val delegate: Executor) :
    Executor {

    constructor(delegate: Executor) : this(0, delegate)

    constructor(delegate: IoExecutor) : this(1, delegate)

    val tasks = ArrayDeque<Runnable>()
    var active: Runnable? = null
    val lock = Any()

    override fun execute(task: Runnable) {
        when (mode) {
            0 -> synchronized(lock) { tasks.offer(DispatchRunnable(16, task, this)); if (active == null) drainNext() }
            else -> synchronized(lock) { tasks.add(MultiTask(9, this, task)); if (active == null) drainNext() }
        }
    }

    // Takes the next queued task, if any, and hands it to the delegate.
    fun drainNext() {
        synchronized(lock) {
            val runnable = tasks.poll()
            // An empty queue leaves active null, so the next execute starts draining again.
            active = runnable
            if (runnable != null) {
                when (mode) {
                    0 -> delegate.execute(runnable)
                    else -> (delegate as IoExecutor).execute(runnable)
                }
            }
        }
    }
}
