/*
 * Keeps session-wide analytics state in concurrent maps that any thread may write without extra
 * locking, and reports premium status as the number 0 or 1.
 */
package app.homescreen

import com.valronia.video_compressor.constants.PremiumStatus
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** Per-session counters of feature use and the choices made on the compression screen. */
object FeatureAnalytics {
    @JvmField
    val counters = ConcurrentHashMap<String, AtomicInteger>()

    @JvmField
    val choices = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun setChoice(key: String, value: String) {
        // A later choice for the same key replaces the earlier one.
        choices[key] = value
    }

    /** 1 for a premium user, 0 otherwise, as analytics take it. */
    @JvmStatic
    fun premiumFlag(): Long = if (PremiumStatus.isPremium()) 1L else 0L
}
