/*
 * Reads the offer from the arguments and builds a platform AlertDialog with Continue and Cancel
 * buttons, whose builder listeners are null. Once the dialog is shown, each button gets a
 * DialogClickListener holding this fragment, so the listener can read info and listener. Both the
 * info getter and onCreateDialog read the same details.extra argument.
 */
package sale

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import analytics.deeplink.DeepLinkTracker
import app.dialog2.DialogClickListener
import app.dialog2.SaleBannerDetails
import com.valronia.video_compressor.R

/**
 * The limited-time offer of a deep link ("details.extra"): its title, the base and discounted
 * prices. Its buttons are handled by `app.dialog2.DialogClickListener`:
 * Continue (kind 1) logs the offer's events and starts the purchase of the discounted product,
 * Cancel (kind 0) tells [listener]; both close the dialog.
 */
class SaleBannerDetailsDialog : DialogFragment() {
    /**
     * Not kept in the arguments, so it is null again after the fragment is recreated.
     */
    @JvmField
    var listener: DeepLinkTracker? = null

    /** The offer shown, as the click listener reads it. */
    val info: SaleBannerDetails?
        get() = arguments?.getSerializable("details.extra") as SaleBannerDetails?

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws when no arguments are set, and the non-null cast fails when the
        // extra is missing, unlike info, which returns null.
        val details = requireArguments().getSerializable("details.extra") as SaleBannerDetails
        // For example, base 9.99, discounted 4.99 and currency USD show as "9.99 → 4.99 USD".
        val prices = "${details.basedPrice} → ${details.discountedPrice} ${details.priceCurrencyCode}"
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(details.saleTitle)
            .setMessage(prices)
            .setPositiveButton(R.string.purchase_continue, null)
            .setNegativeButton(R.string.cancel, null)
            .create()
        // The buttons exist only after show. Setting their own click listeners replaces
        // AlertDialog's automatic dismiss, so closing the dialog is left to DialogClickListener.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(DialogClickListener(this, 1))
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(DialogClickListener(this, 0))
        }
        return dialog
    }
}
