/*
 * Immutable snapshot the purchase screen renders: stage, offered product, price text, billing
 * period and trial days. toString reports the PurchaseScreenV2UiState name.
 */
package ui.purchase

import billing.ProductInfo
import com.valronia.video_compressor.screens.purchaseScreenV2.viewModel.BillingPeriod
import com.valronia.video_compressor.screens.purchaseScreenV2.viewModel.PurchaseScreenV2UiState.Stage

data class UiState(
    val stage: Stage,
    val product: ProductInfo?,
    val formattedPrice: String,
    val period: BillingPeriod,
    val trialDays: Int
) {
    override fun toString(): String =
        "PurchaseScreenV2UiState(stage=$stage, product=$product, formattedPrice=$formattedPrice, period=$period, trialDays=$trialDays)"
}
