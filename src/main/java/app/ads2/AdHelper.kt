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

    @JvmField
    var preferences: SharedPreferences? = null
}
