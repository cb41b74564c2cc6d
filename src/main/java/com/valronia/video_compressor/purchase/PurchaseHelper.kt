/*
 * A single shared object. openPurchaseScreen logs "purchase_screen_open" with the source as
 * "impression", then starts the purchase activity by its class name given as a string. So a
 * missing or renamed class fails only when the intent is started.
 */
package com.valronia.video_compressor.purchase

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Opens the paywall from a legacy screen, and says whether the app-open ad may show on the next start. */
object PurchaseHelper {
    /**
     * Held only in memory, so it returns to true whenever the process starts again.
     */
    @JvmField
    var appOpenAdEnabled: Boolean = true

    /** Opens the purchase screen; it reads the analytics event it was opened for from "event_name". */
    @JvmStatic
    fun openPurchaseScreen(activity: Activity, source: String, eventName: String) {
        val bundle = Bundle()
        bundle.putString("impression", source)
        FirebaseAnalytics.getInstance(activity).logEvent("purchase_screen_open", bundle)
        activity.startActivity(
            Intent().setClassName(activity, "com.valronia.video_compressor.screens.purchaseScreenV2.PurchaseScreenV2Activity")
                .putExtra("event_name", eventName)
        )
    }

    @JvmStatic
    fun setAppOpenAdEnabled(activity: Activity, enabled: Boolean) {
        appOpenAdEnabled = enabled
    }
}
