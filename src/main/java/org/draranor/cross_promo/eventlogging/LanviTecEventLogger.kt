package org.draranor.cross_promo.eventlogging

import android.content.Context
import android.os.Bundle

/**
 * Receives the cross-promo events (display, install, open).
 */
interface LanviTecEventLogger {
    fun logEvent(context: Context, eventName: String, params: Bundle)
}
