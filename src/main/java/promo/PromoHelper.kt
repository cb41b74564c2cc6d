/*
 * Logs one open event for each non-null offer. A null offer logs nothing, and repeated offers each
 * log again.
 */
package promo

import android.app.Activity
import app.analytics.AnalyticsSession

/** The home's sale offer: an offer that arrives is the Black Friday dialog opening. */
class PromoHelper(val activity: Activity) {
    fun onOfferChanged(offer: Any?) {
        if (offer != null) {
            AnalyticsSession.getInstance().logEvent(activity, "black_friday_dialog_event", "open")
        }
    }
}
