/*
 * Process-wide ad flags and settings exposed to Java as plain static fields.
 */
package app.ads2

import android.content.SharedPreferences
import java.util.concurrent.atomic.AtomicBoolean

/**
 * App-wide ad state: whether ads may show, whether a full-screen ad is on screen now, and the ad
 * settings preferences.
 */
object AdHelper {
    @JvmField
    var enabled: Boolean = false

    @JvmField
    val isAdShowing = AtomicBoolean(false)

    /** When the last full-screen ad showed (0: none yet); the next waits out the configured interval. */
    @JvmField
    var lastAdTimeMillis: Long = 0L

    @JvmField
    var preferences: SharedPreferences? = null
}
