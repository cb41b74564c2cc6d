/*
 * Entry point for the agent package that defers the daily compression-cap check to
 * isDailyLimitReached.
 */
package app.agent

import aichat.ui.isDailyLimitReached
import android.content.Context

/**
 * The daily cap on IVA compressions: today's count (kept in the "iva_chat_usage" preferences by the
 * job manager) against the free or premium limit from remote config (aichat/ui/IvaChatHelpers.kt).
 */
object DailyLimit {
    fun isReached(context: Context): Boolean = isDailyLimitReached(context)
}
