/*
 * Lazily creates one partial wake lock from the assigned service and returns that same lock
 * afterwards. The service must be set before the first getWakeLock, or the !! throws.
 */
package support

import android.app.Service
import android.content.Context
import android.os.PowerManager

/** Holds the partial wake lock that keeps the CPU running while a service compresses. */
class InvalidationTracker(val kind: Int, val referenceCounted: Boolean) {

    @JvmField
    var service: Service? = null

    private var wakeLock: PowerManager.WakeLock? = null

    fun getWakeLock(): PowerManager.WakeLock {
        var lock = wakeLock
        if (lock == null) {
            val manager = service!!.getSystemService(Context.POWER_SERVICE) as PowerManager
            lock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VideoCompressor:FFService")
            // Reference counting is fixed at creation: when counted, each acquire needs its own
            // release.
            lock.setReferenceCounted(referenceCounted)
            wakeLock = lock
        }
        return lock!!
    }
}
