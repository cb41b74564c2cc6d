package pendingstate

/** Work waiting to be run on the ad callback executor. */
object PendingWorkHolder {
    @JvmField var pending: Runnable? = null
}
