/*
 * Handles clicks in the sale banner dialog, with the branch fixed by the force value given when
 * the listener is built. Both branches act only when the dialog's listener is non-null. A null
 * info skips the deep link event and billing, yet still logs the engagement event. Any exception
 * from logging or billing is caught and reported on background threads, and the dialog is
 * dismissed after either branch.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsSession
import app.analytics.CrashLogTask
import app.analytics.DebugFlags
import app.analytics.EngagementTracker
import app.purchase.SubscriptionManager
import com.google.firebase.analytics.FirebaseAnalytics
import app.callback.CallbackRunnable
import sale.SaleBannerDetailsDialog as SaleBannerDialog

/**
 * Click handler for the sale banner dialog: action 0 reports the deep link,
 * any other value logs the purchase events and starts the billing flow.
 * The dialog is dismissed in both cases.
 */
class DialogClickListener(
    @JvmField val dialog: SaleBannerDialog,
    @JvmField val force: Int
) : View.OnClickListener {
    /**
     * The branch depends only on force, not on the clicked view, which is never read.
     */
    override fun onClick(v: View) {
        when (force) {
            0 -> {
                run {
                    val saleDialog = dialog
                    val tracker = saleDialog.listener
                    // With no listener, the click only closes the dialog.
                    if (tracker != null) {
                        tracker.trackDeepLink(saleDialog.info)
                    }
                }
                dialog.dismissAllowingStateLoss()
            }

            else -> {
                run {
                    val saleDialog = dialog
                    val tracker = saleDialog.listener
                    if (tracker != null) {
                        val info = saleDialog.info
                        // This value is forced non-null when billing starts, so a null there
                        // throws inside the try and is caught below.
                        val activity = tracker.fragment
                        try {
                            // Set before any event is logged, and it stays set even if a later
                            // step throws.
                            DebugFlags.enabled = true
                            AnalyticsSession.getInstance().sourceScreen = "sale_banner"
                            if (info != null) {
                                val productItem = info.productItem
                                val deepLinkBundle = Bundle()
                                // The product item is the key and "buy_now" is the value, so a
                                // product item "pro" gives the bundle {pro: "buy_now"}.
                                deepLinkBundle.putString(productItem, "buy_now")
                                FirebaseAnalytics.getInstance(activity).logEvent("deep_link", deepLinkBundle)
                            }
                            EngagementTracker.getInstance()
                            val product =
                                if (info != null) info.productItem else null
                            // With a null info, the string interpolates null and becomes
                            // "deep_link-null".
                            val engagement = "deep_link-$product"
                            val engagementBundle = Bundle()
                            engagementBundle.putString("engagement", engagement)
                            FirebaseAnalytics.getInstance(activity).logEvent(
                                "sale_banner_dialog_events",
                                engagementBundle
                            )
                            // Billing starts only after both analytics events have been logged.
                            if (info != null) {
                                SubscriptionManager.launchBillingFlow(
                                    activity!!, info.billingProductId
                                )
                            }
                        } catch (e: Exception) {
                            // Each report runs on its own new thread, so onClick does not wait for
                            // it.
                            Thread(CallbackRunnable(e, 6)).start()
                            Thread(CrashLogTask("sale_buy_init_failed", 0)).start()
                        }
                    }
                }
                // Runs after the try block, so the dialog also closes when billing failed.
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
