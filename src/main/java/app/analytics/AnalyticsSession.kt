/*
 * A single shared instance holds purchase-funnel fields that screens set and read later. Its
 * methods log Firebase events with one parameter each. The companion's logEvent forwards to that
 * same instance, so Java and Kotlin callers share one state.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Purchase-funnel analytics: where a purchase started (the source CTA) and whether its button was
 * tapped, so the completed purchase can be logged against them.
 */
class AnalyticsSession private constructor() {
    @JvmField
    var sourceEvent: String? = null
    @JvmField
    var purchaseSource: String? = null
    @JvmField
    var purchaseClicked = false
    /** The screen a purchase was started from (the sale banner sets "sale_banner"). */
    @JvmField
    var sourceScreen: String? = null

    /** Logs [eventName] with the value under "source", e.g. purchase_clicked / source = dialog. */
    fun logEvent(context: Context, eventName: String, value: String?) {
        val params = Bundle()
        // A null value is still put under "source".
        params.putString("source", value)
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params)
    }

    /** A profile's name as the purchase events carry it, e.g. "small_file". */
    fun getProfileName(profile: com.valronia.video_compressor.constants.CompressionProfile?): String = profile?.name?.lowercase() ?: ""

    /** Logs [name] under the source event, when there is one. */
    fun logSourceEvent(context: Context, sourceEvent: String?, name: String) {
        // Without a source event there is no event name or key to log under, so nothing is sent.
        if (sourceEvent.isNullOrEmpty()) return
        val params = Bundle()
        // The source event is both the event name and its only key. For example, "push" with name
        // "monthly" logs event push with push = monthly.
        params.putString(sourceEvent, name)
        FirebaseAnalytics.getInstance(context).logEvent(sourceEvent, params)
    }

    companion object {
        /**
         * Created eagerly, so getInstance always returns this one object.
         */
        private val instance = AnalyticsSession()

        @JvmStatic
        fun getInstance(): AnalyticsSession = instance

        fun logEvent(context: Context, eventName: String, value: String?) = instance.logEvent(context, eventName, value)
    }
}
