package app.purchase2

import androidx.compose.runtime.Composable
import app.ads.AdResult
import app.ui.purchase.PurchaseScreenContent

/**
 * Screen entry whose key defaults to "PurchaseScreen"; purchaseFrom is handed on to the content.
 */
data class PurchaseScreen(
    override val key: String = "PurchaseScreen",
    val purchaseFrom: String,
) : AdResult {

    @Composable
    override fun Content() {
        PurchaseScreenContent(key, purchaseFrom).Content()
    }
}
