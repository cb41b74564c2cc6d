/*
 * Voyager screen for the purchase flow that records where the purchase started and hands rendering
 * to PurchaseScreenContent.
 */
package app.purchase2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.purchase.PurchaseScreenContent
import cafe.adriel.voyager.core.screen.Screen as AdResult

data class PurchaseScreen @JvmOverloads constructor(
    val purchaseFrom: String,
    override val key: String = "PurchaseScreen",
) : AdResult {

    @Composable
    override fun Content() {
        // Keyed on this data class, so equal screens reuse one content.
        remember(this) { PurchaseScreenContent(key, purchaseFrom) }.Content()
    }
}
