package app.analytics

import android.content.Context
import app.bundle.BundleFactory
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import com.valronia.video_compressor.screens.aiChat.IvaAppearanceConfig.Variant
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Logs the IVA appearance-variant impression.
 */
object IvaAppearanceLogger {

    /** Logs the appearance-variant impression once per process, for the bubble variant only. */
    fun logAppearanceVariant(mainActivity: Context?) {
        if (mainActivity == null) return
        val cfg = RemoteConfig.getInstance()
        val key = cfg.getInt(0L, "ai_chat_appearance_variant")
        val variant: Variant =
            when (key) {
                1    -> Variant.NEW_SOLID
                2    -> Variant.NEW_OPACITY
                5    -> Variant.BUBBLE
                else -> Variant.OLD_INPUT
            }
        // Only the first bubble impression per process is logged
        if (variant == Variant.BUBBLE && bubbleShown.compareAndSet(false, true)) {
            logImpression(mainActivity, "iva_appearance_variant_v2", variant.analyticsLabel)
        }
    }

    /**
     * Logs [intentSource] with the given impression on a background thread.
     */
    @JvmStatic fun logImpression(context: Context?, intentSource: String?, impression: String?) {
        // A null context skips logging silently.
        if (context == null) return
        val params = BundleFactory.create("impression", impression)
        Thread(AnalyticsEventTask(context, intentSource ?: return, params)).start()
    }

    /** Logs like [logImpression], but only the first time in the process for that source and impression. */
    @JvmStatic fun logImpressionOnce(context: Context?, intentSource: String?, impression: String?) {
        if (context != null && loggedOnce.add("$intentSource/$impression")) logImpression(context, intentSource, impression)
    }

    private val loggedOnce = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()

    /**
     * Lives for the process, so the impression is not logged again until restart.
     */
    @JvmField val bubbleShown = AtomicBoolean(false)
}
