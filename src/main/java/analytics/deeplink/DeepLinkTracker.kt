/*
 * Logs a Firebase Analytics "deep_link" event whose bundle uses the info's productItem as the key
 * and "close" as its value; nothing is logged when the info is null.
 */
package analytics.deeplink

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.dialog2.SaleBannerDetails as ChatStatusInfo
import com.google.firebase.analytics.FirebaseAnalytics

class DeepLinkTracker(val fragment: FragmentActivity?) {

    fun trackDeepLink(chatStatusInfo: ChatStatusInfo?) {
        chatStatusInfo?.let { data ->
            val deepLinkBundle = Bundle().apply { putString(data.productItem, "close") }

            with(FirebaseAnalytics.getInstance(fragment!!)) {
                logEvent("deep_link", deepLinkBundle)
            }
        }
    }
}
