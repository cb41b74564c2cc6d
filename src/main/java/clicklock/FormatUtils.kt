package clicklock

import android.os.Handler
import android.os.Looper

/** A short lock against repeated taps: [lock] holds it for the given milliseconds. */
object FormatUtils {
    @Volatile
    var isLocked: Boolean = false
        private set

    private val handler = Handler(Looper.getMainLooper())

    fun lock(millis: Long) {
        isLocked = true
        handler.postDelayed({ isLocked = false }, millis)
    }
}
