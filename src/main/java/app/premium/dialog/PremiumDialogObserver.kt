package app.premium.dialog

import androidx.lifecycle.Observer
import billing.ProductInfo
import com.valronia.video_compressor.constants.User.Type
import com.valronia.video_compressor.R
import java.util.Locale
import state.BooleanState

/**
 * Observer shared by several screens; [kind] selects how [target] reacts to the observed value.
 */
class PremiumDialogObserver(val target: Any?, val kind: Int) : Observer<Any?> {

    /**
     * The cast of target and value depends on kind: 0 expects a PremiumDialogFragment with a
     * product list, 1 a BooleanState, 2 a PickerFlagsHolder, 3 a MediaPickerActivity, 4 a
     * CompressionScreenController, and any other kind a CompressionCallbackImpl. A mismatched pair
     * throws ClassCastException here. Kinds 2 and up, whose screens don't compile yet, wait in
     * PremiumDialogObserver.2.kt.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as PremiumDialogFragment
                // Empty or null lists, and updates arriving after the fragment is detached, are
                // ignored so requireArguments and getString are never called on a detached
                // fragment.
                val dataList = value as List<ProductInfo>?
                if (dataList.isNullOrEmpty() || !fragment.isAdded) return
                for (data in dataList) {
                    // Without a purchase item argument no product can match, so every entry is
                    // skipped.
                    if (fragment.arguments == null || fragment.requireArguments()
                            .getString("ARG_PURCHASE_ITEM", null) == null
                    ) continue
                    if (data.sku != fragment.requireArguments()
                            .getString("ARG_PURCHASE_ITEM", null)
                    ) continue
                    // Only variant 0 shows product pricing; other variants have already replaced
                    // offerView text and hidden discountView in onCreateDialog.
                    if (fragment.variant == 0) {
                        fragment.offerView.text = when (data.sku) {
                            "lifetime_premium_offer", "lifetime_premium", "lifetime_v1" -> fragment.getString(
                                R.string.lifetime
                            )

                            "weekly_premium", "weekly_v1" -> fragment.getString(R.string.offer_weekly)
                            "monthly_premium", "monthly_v1" -> fragment.getString(R.string.sub_monthly)
                            "yearly_premium", "yearly_v1" -> fragment.getString(R.string.offer_yearly)
                            else -> data.title
                        }
                        // Price is shown from micros, e.g. priceMicros 4990000 becomes "4.99";
                        // Locale.US keeps the decimal point a dot regardless of device locale.
                        fragment.discountView.text = String.format(
                            Locale.US,
                            "%s %s %.2f / %s",
                            fragment.getString(R.string.only),
                            data.priceCurrencyCode,
                            (data.originalPriceAmountMicros / 1000000.0),
                            when (data.sku) {
                                "lifetime_premium_offer_original_price", "lifetime_premium", "lifetime_v1", "lifetime_premium_offer" -> fragment.getString(
                                    R.string.lifetime_offer
                                )

                                "weekly_premium", "weekly_v1" -> fragment.getString(R.string.offer_week)
                                "monthly_premium", "monthly_v1" -> fragment.getString(R.string.one_month)
                                "yearly_premium", "yearly_v1" -> fragment.getString(R.string.offer_year)
                                else -> data.subscriptionPeriod
                            }
                        )
                    }
                    // The last matching product wins; it is assigned after formatting.
                    fragment.selectedProduct = data
                }
            }

            1 -> {
                val booleanState = target as BooleanState
                val type = value as Type
                // Only SUBSCRIBED maps to true; any other Type, including FREE, yields false.
                booleanState.value = (type == Type.SUBSCRIBED)
            }

        }
    }
}
