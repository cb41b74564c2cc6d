package guard

import android.os.SystemClock

/** Blocks a second click that comes within 500 ms of the last one that got through. */
object ClickGuard {
    private var lastClick = 0L

    @JvmStatic
    fun isBlocked(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < 500L) return true
        lastClick = now
        return false
    }
}
