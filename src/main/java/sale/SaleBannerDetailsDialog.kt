package sale

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import analytics.deeplink.DeepLinkTracker
import app.dialog2.SaleBannerDetails
import app.purchase.SubscriptionManager
import com.valronia.video_compressor.R

/**
 * The limited-time offer of a deep link ("details.extra"): its title, the base and discounted
 * prices; Continue starts the purchase of the discounted product, Cancel closes it and tells
 * [listener].
 */
class SaleBannerDetailsDialog : DialogFragment() {
    @JvmField
    var listener: DeepLinkTracker? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val details = requireArguments().getSerializable("details.extra") as SaleBannerDetails
        val prices = "${details.basedPrice} → ${details.discountedPrice} ${details.priceCurrencyCode}"
        return AlertDialog.Builder(requireContext())
            .setTitle(details.saleTitle)
            .setMessage(prices)
            .setPositiveButton(R.string.purchase_continue) { _, _ ->
                SubscriptionManager.launchBillingFlow(requireActivity(), details.productId)
            }
            .setNegativeButton(R.string.cancel) { _, _ -> listener?.trackDeepLink(details) }
            .create()
    }
}
