package org.draranor.cross_promo.eventlogging

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends cross-promo events to Firebase Analytics.
 */
class EventLogger : LanviTecEventLogger {
    override fun logEvent(context: Context, eventName: String, params: Bundle) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params)
    }
}
