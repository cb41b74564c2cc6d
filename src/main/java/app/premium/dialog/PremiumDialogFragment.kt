/*
 * Shows a premium upsell dialog whose texts come from fragment arguments and a remote-config
 * variant, and whose offer and price lines are filled later by a PremiumDialogObserver watching
 * billing product data. newInstance packs the four strings into arguments, and onCreate reads the
 * variant before onCreateDialog binds the views, because dialog setup branches on it. Each
 * clickable view gets a PurchaseDialogClickListener, and impression and engagement events are sent
 * on new threads. onStart and onDestroyView set and clear a NavigationTracker entry under the same
 * key.
 */
package app.premium.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.analytics.AnalyticsEventTask
import app.processing.status.NavigationTracker
import com.valronia.video_compressor.R
import com.valronia.video_compressor.dialogs.common.DialogEnterAnimation
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import app.callback.CallbackRunnable
import billing.ProductInfo
import org.greenrobot.eventbus.EventBus as EventHub
import dialogs.DialogManager
import base.BaseDialogFragment
import app.text.StringFormatter
import app.purchase.SubscriptionManager as BillingStateHolder

open class PremiumDialogFragment : BaseDialogFragment() {
    /**
     * Remote-config layout variant: 0 leaves the offer and price for the observer to fill, while 1
     * and 2 swap in fixed offer text.
     */
    var variant = 0
    @JvmField
    var billingManager: EventHub? = null

    @JvmField
    var dialogManager: DialogManager? = null
    lateinit var descriptionView: TextView
    lateinit var titleView: TextView
    lateinit var purchaseButton: TextView
    lateinit var footerView: TextView
    lateinit var watchAdButton: View
    lateinit var dismissArea: View
    lateinit var closeButton: ImageView
    lateinit var offerView: TextView
    lateinit var discountView: TextView
    @JvmField
    var selectedProduct: ProductInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.billingManager = EventHub.getDefault()
        this.dialogManager = DialogManager(requireActivity().supportFragmentManager)
        // Falls back to 0 when remote config is unavailable; the long value is truncated with
        // toInt.
        this.variant =
            RemoteConfig.getInstance().firebaseRemoteConfig?.getLong("pre_purchase_dialog_variant")
                ?.toInt() ?: 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (this.arguments == null) {
            // A fragment made with the bare constructor instead of newInstance has no arguments
            // and fails here.
            throw IllegalStateException("arguments mustn't be null")
        }
        val dialog = Dialog(requireContext(), R.style.Theme_Alert)
        dialog.setContentView(R.layout.alert_exclusive_features)
        // Each !! makes a view id missing from alert_exclusive_features fail here with a
        // NullPointerException rather than later.
        this.descriptionView = dialog.findViewById<TextView>(R.id.contentTV)!!
        this.titleView = dialog.findViewById<TextView>(R.id.messageTV)!!
        this.dismissArea = dialog.findViewById<View>(R.id.dismissArea)!!
        this.watchAdButton = dialog.findViewById<View>(R.id.watchAdButton)!!
        this.purchaseButton = dialog.findViewById<TextView>(R.id.purchaseButton)!!
        this.closeButton = dialog.findViewById<ImageView>(R.id.closeButton)!!
        this.offerView = dialog.findViewById<TextView>(R.id.offerTV)!!
        this.discountView = dialog.findViewById<TextView>(R.id.discountTV)!!
        this.footerView = dialog.findViewById<TextView>(R.id.secondaryNoteTV)!!

        // Example: variant 2 sets the offer text to secondary_ad_description_2 and hides the
        // discount view. Variant 3 matches no string and keeps the layout texts, and the observer
        // skips it too, since it formats only for variant 0.
        if (this.variant != 0) {
            val strRes = when (this.variant) {
                1 -> R.string.secondary_ad_description_1
                2 -> R.string.secondary_ad_description_2
                else -> null
            }

            if (strRes != null) {
                this.offerView.setText(strRes)
                // 8 is View.GONE, so the discount line takes no space.
                this.discountView.setVisibility(8)
                this.footerView.setText(R.string.secondary_dialog_footer)
            }
        }

        if (this.arguments != null) {
            // ARG_TITLE fills the contentTV view and ARG_CONTENT fills messageTV. Bundle.getString
            // returns the default when the key is absent or holds null, so newInstance(null, ...)
            // shows "Unlock Premium Features".
            this.descriptionView.setText(
                requireArguments().getString(
                    "ARG_TITLE",
                    "Unlock Premium Features"
                )
            )
            this.titleView.setText(requireArguments().getString("ARG_CONTENT", "Description"))
        }

        val billingState = BillingStateHolder.getBillingStateLiveData(requireActivity())
        if (billingState != null) {
            // The activity is the lifecycle owner, so updates can arrive after the dialog is gone;
            // the observer returns early when the fragment is no longer added.
            billingState.observe(requireActivity(), PremiumDialogObserver(this, 0))
        }

        // Each view gets its own listener instance, told apart only by the int 0 to 3.
        this.purchaseButton.setOnClickListener(PurchaseDialogClickListener(this, 0))
        this.watchAdButton.setOnClickListener(PurchaseDialogClickListener(this, 1))
        this.closeButton.setOnClickListener(PurchaseDialogClickListener(this, 2))
        this.dismissArea.setOnClickListener(PurchaseDialogClickListener(this, 3))

        // A failure while building or starting the event thread goes to CallbackRunnable on
        // another thread instead of aborting dialog creation.
        try {
            val bundle = Bundle()
            bundle.putInt("variant", this.variant)
            Thread(
                AnalyticsEventTask(
                    requireContext(),
                    "pre_purchase_dialog_impression",
                    bundle
                )
            ).start()
        } catch (th: Exception) {
            Thread(CallbackRunnable(th, 6)).start()
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This key must match the one used in onStart, or the entry set there is never cleared.
        NavigationTracker.clearOpenedItem("Premium dialog")
    }

    override fun onStart() {
        super.onStart()
        // The suffix appears only for a non-empty ARG_WATCH_AD_TITLE; a null or missing value
        // reads as "" and yields plain "offering premium".
        val str = "offering premium" + (if (this.arguments != null && !requireArguments().getString(
                "ARG_WATCH_AD_TITLE",
                ""
            ).isEmpty()
        ) ", or watching an ad to unlock once" else "")
        val tag = getTag()
        NavigationTracker.setOpenedItem(
            "Premium dialog",
            if (tag == null || tag.isEmpty()) str else StringFormatter.format(str, " — for: ", tag)
        )
    }

    /**
     * Sends an engagement event with the current variant and the given action, using the same
     * threaded send and failure path as the impression event.
     */
    fun trackAction(action: String) {
        try {
            val bundle = Bundle()
            bundle.putInt("variant", this.variant)
            bundle.putString("action", action)
            Thread(
                AnalyticsEventTask(
                    requireContext(),
                    "pre_purchase_dialog_engagement",
                    bundle
                )
            ).start()
        } catch (th: Exception) {
            Thread(CallbackRunnable(th, 6)).start()
        }
    }

    companion object {
        /**
         * Parameters in order are title, content, the sku to price, and the watch-ad title; any
         * may be null and then reads as its default.
         */
        fun newInstance(
            str: String?,
            str2: String?,
            str3: String?,
            str4: String?
        ): PremiumDialogFragment {
            val premiumDialogFragment = PremiumDialogFragment()
            val bundle = Bundle()
            bundle.putString("ARG_TITLE", str)
            bundle.putString("ARG_CONTENT", str2)
            bundle.putString("ARG_PURCHASE_ITEM", str3)
            bundle.putString("ARG_WATCH_AD_TITLE", str4)
            premiumDialogFragment.setArguments(bundle)
            // Sets the base class's enter animation so the dialog slides in from the right.
            premiumDialogFragment.enterAnimation = DialogEnterAnimation.SLIDE_IN_FROM_RIGHT
            return premiumDialogFragment
        }
    }
}
