package resolver

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Acts on a deep link once the home screen is showing: /products opens the purchase screen with
 * the products named by its "show" parameters; without any, only the involuntary open is logged.
 */
class LaunchTargetResolver(@JvmField val activity: Activity) {
    fun resolve(link: String) {
        val uri = try {
            Uri.parse(link)
        } catch (e: Exception) {
            return
        }
        if (uri.path == "/products") {
            val analytics = FirebaseAnalytics.getInstance(activity)
            val shown = uri.getQueryParameters("show")
            if (shown.isEmpty()) {
                analytics.logEvent("involuntary_open_purchase_screen_event", Bundle())
                return
            }
            val bundle = Bundle()
            bundle.putString("impression", "deep_link")
            analytics.logEvent("purchase_screen_open", bundle)
            activity.startActivity(
                Intent().setClassName(activity, "com.valronia.video_compressor.screens.purchaseScreen.PurchaseScreenActivity")
                    .putStringArrayListExtra("KEY_PRODUCT_IDS", ArrayList(shown))
            )
        }
    }
}
