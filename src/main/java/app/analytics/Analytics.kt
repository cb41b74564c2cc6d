/*
 * Builds Firebase bundles and logs them. logCompression adds only the dimensions that are
 * non-null, so missing values are left out rather than logged as empty.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Analytics of the IVA chat's compressions: one event per start and outcome, with its dimensions. */
object Analytics {
    /** Logs [eventAction] with its category (e.g. DeepLink) as "event_category". */
    fun logEvent(uiActivity: Activity, eventCategory: String, eventAction: String) {
        val params = Bundle()
        params.putString("event_category", eventCategory)
        FirebaseAnalytics.getInstance(uiActivity).logEvent(eventAction, params)
    }

    fun logCompression(context: Context, status: String, dimensions: CompressionDimensions) {
        val params = Bundle()
        params.putString("status", status)
        dimensions.profile?.let { params.putString("profile", it) }
        // Whole-number dimensions go in as longs; for example, an outputWidth of 1280 is logged as
        // 1280L.
        dimensions.outputWidth?.let { params.putLong("output_width", it.toLong()) }
        dimensions.outputHeight?.let { params.putLong("output_height", it.toLong()) }
        dimensions.durationBucket?.let { params.putString("duration_bucket", it) }
        dimensions.savedPercentBucket?.let { params.putString("saved_percent_bucket", it) }
        // The batch flag is stored as the text "true" or "false", not as a number.
        dimensions.isBatch?.let { params.putString("is_batch", it.toString()) }
        dimensions.fileCount?.let { params.putLong("file_count", it.toLong()) }
        FirebaseAnalytics.getInstance(context).logEvent("iva_compression", params)
    }
}
