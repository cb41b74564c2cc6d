/*
 * Compares against uptime, which ignores wall-clock changes. Each lock call restarts the window:
 * lock(500) at uptime 1000 locks until 1500.
 */
package clicklock

import android.os.SystemClock

/** A short lock against repeated taps: [lock] holds it for the given milliseconds. */
object FormatUtils {
    @Volatile
    private var lockedUntil = 0L

    val isLocked: Boolean
        get() = SystemClock.uptimeMillis() < lockedUntil

    fun lock(millis: Long) {
        lockedUntil = SystemClock.uptimeMillis() + millis
    }
}
