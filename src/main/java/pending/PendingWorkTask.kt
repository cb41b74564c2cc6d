package pending

/** Runs the pending work it was handed. */
class PendingWorkTask(@JvmField val pending: Runnable, @JvmField val kind: Int) : Runnable {
    override fun run() {
        pending.run()
    }
}
