/*
 * Renders the minute-pack purchase screen from PurchaseScreenViewModel's Compose state. Content
 * starts loadProducts once per key and shows a waiting screen while isLoading or isUpdatingBalance
 * is true; otherwise Products lists the server's products with the selected one outlined.
 * Billing.purchase launches the Play flow and then watches BillingManager's purchases for a new
 * token of the chosen product. onPurchaseSuccess posts the transaction to the server and keeps
 * isUpdatingBalance true meanwhile.
 */
package app.ui.purchase

import android.widget.Toast
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import app.billing.sync.BillingManager
import billing.PurchaseRecord
import app.navigation.ScreenNavigator
import app.network.denoise.DenoiseApiRepository
import app.processing.callbacks.ProductSuccess
import app.purchase2.PleaseWaitContent
import app.purchase2.UpdatingBalanceContent
import app.purchase2.purchaseClick
import app.purchase2.restoreClick
import app.theme2.ThemeManager
import cafe.adriel.voyager.navigator.LocalNavigator
import com.android.billingclient.api.ProductDetails
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.ProductModel
import com.google.gson.Gson
import com.valronia.video_compressor.R
import com.valronia.video_compressor.constants.PremiumStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.DenoiseRequest

/**
 * The AI tools' purchase screen (balance minutes), opened from [app.purchase2.PurchaseScreen] with
 * the screen it was opened from. Products come from the noise-reducer server; they are bought
 * through Play Billing, and a completed purchase is posted to the server, which adds its minutes.
 */
class PurchaseScreenContent(val key: String, val purchaseFrom: String) {
    /**
     * The view model is created with this object, so its state lasts as long as this content
     * instance, not just one composition.
     */
    val viewModel = PurchaseScreenViewModel(purchaseFrom)
    val modifiers = Modifiers
    val texts = Texts

    object Modifiers {
        fun fullScreen(): Modifier = Modifier.fillMaxSize().padding(24.dp)
    }

    object Texts {
        @Composable
        fun Text(text: String, style: TextStyle, textAlign: TextAlign, maxLines: Int) {
            Text(text, style = style, textAlign = textAlign, maxLines = maxLines, color = ThemeManager.getColorTokens().neutralPrimary)
        }
    }

    @Composable
    fun Content() {
        // Reruns only when key changes, so recompositions do not fetch again.
        LaunchedEffect(key) { viewModel.loadProducts() }
        when {
            // Checked in order, so loading takes priority over the balance update.
            viewModel.isLoading.value -> PleaseWaitContent()
            viewModel.isUpdatingBalance.value -> UpdatingBalanceContent()
            else -> Products()
        }
    }

    @Composable
    private fun Products() {
        val navigator = LocalNavigator.current
        val colors = ThemeManager.getColorTokens()
        Column(modifiers.fullScreen(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            TextButton(onClick = { navigator?.pop() }) { Text(stringResource(R.string.purchase_v2_close)) }
            Text(stringResource(R.string.purchase_balance_title), style = TextStyles.title, color = colors.neutralPrimary)
            // A failed or empty fetch leaves the list empty. Unless a product was selected
            // earlier, the buy button stays disabled as well.
            if (viewModel.products.isEmpty()) {
                Text(stringResource(R.string.purchase_products_unavailable), color = colors.neutralSecondary)
            }
            for (product in viewModel.products) {
                // Selection is compared with ==, so a reloaded product that is equal to the stored
                // one stays outlined.
                val selected = viewModel.selectedProduct.value == product
                Column(
                    Modifier.fillMaxWidth()
                        .border(2.dp, if (selected) colors.brandJalleriaTertiary else colors.neutralQuinary, RoundedCornerShape(12.dp))
                        .clickable { viewModel.selectedProduct.value = product }
                        .padding(16.dp),
                ) {
                    Text(product.title, color = colors.neutralPrimary)
                    val price = product.price
                    Text(
                        if (price != null) "$price ${product.currency ?: ""}" else stringResource(R.string.purchase_price_unknown),
                        color = colors.neutralSecondary,
                    )
                    // Shown only for a discount above zero. A null or zero discount hides the
                    // line.
                    product.discountPercentage?.takeIf { it > 0 }?.let { Text(stringResource(R.string.purchase_discount, it), color = colors.accentRedTertiary) }
                }
            }
            // Enabled only with a product selected and no purchase in progress.
            Button(onClick = purchaseClick(), enabled = !viewModel.isPurchasing.value && viewModel.selectedProduct.value != null) {
                Text(stringResource(R.string.purchase_buy))
            }
            TextButton(onClick = restoreClick()) { Text(stringResource(R.string.purchase_restore)) }
        }
    }

    private object TextStyles {
        /**
         * A title style of 22 sp.
         */
        val title = TextStyle(fontSize = androidx.compose.ui.unit.TextUnit(22f, androidx.compose.ui.unit.TextUnitType.Sp))
    }
}

/** State and actions of [PurchaseScreenContent]; [source] is the screen it was opened from. */
class PurchaseScreenViewModel(val source: String) {
    /**
     * These are Compose state, so changing them recomposes Content. isLoading and
     * isUpdatingBalance pick which screen is shown.
     */
    val isLoading = mutableStateOf(false)
    val isPurchasing = mutableStateOf(false)
    val isUpdatingBalance = mutableStateOf(false)
    val selectedProduct = mutableStateOf<ProductModel?>(null)
    val products = mutableStateListOf<ProductModel>()
    val subscription = Subscription
    val billing = Billing

    object Subscription {
        fun isActive(): Boolean = PremiumStatus.isPremium()
    }

    /** Buys one product through Play Billing; the product's payload is its Play product details. */
    object Billing {
        fun purchase(product: ProductModel, source: String, onSuccess: () -> Unit, onFailed: () -> Unit) {
            val activity = ScreenNavigator.getCurrentActivity()
            val manager = BillingManager.instance
            val details = try {
                // androidPayLoad holds the Play ProductDetails as JSON. Missing or unparsable JSON
                // gives null, and the purchase then fails.
                product.androidPayLoad?.let { Gson().fromJson(it, ProductDetails::class.java) }
            } catch (e: Exception) {
                null
            }
            // Without the store's details (no Play Store, or the products were not matched) nothing
            // can be bought: the purchase fails and the user keeps the balance they have.
            if (activity == null || manager == null || details == null || !manager.launchBillingFlow2(activity, details)) {
                onFailed()
                return
            }
            // Play's purchase listener stores the bought product in billing.db; its arrival ends the purchase.
            val purchases = manager.inAppPurchasesFlow
            // Tokens held before the flow starts are remembered, so a purchase already owned
            // cannot count as this one. For example, if known is {t1}, a list that gains product P
            // with t2 succeeds.
            val known = purchases.value.orEmpty().map { it.purchaseToken }.toSet()
            purchases.observeForever(object : Observer<List<PurchaseRecord>> {
                override fun onChanged(value: List<PurchaseRecord>) {
                    if (value.any { it.productId == details.productId && it.purchaseToken !in known }) {
                        // The observer removes itself before onSuccess, so success fires at most
                        // once. Until then it stays registered through observeForever.
                        purchases.removeObserver(this)
                        onSuccess()
                    }
                }
            })
        }
    }

    suspend fun loadProducts() {
        isLoading.value = true
        // The fetch runs on IO, and the state updates that follow run back on the caller's
        // context.
        val result = withContext(Dispatchers.IO) { DenoiseApiRepository().fetchProduct() }
        products.clear()
        @Suppress("UNCHECKED_CAST")
        (result as? ProductSuccess)?.data?.let { products.addAll(it as List<ProductModel>) }
        // An earlier selection is kept. Otherwise the first product is selected, or null when the
        // list is empty.
        if (selectedProduct.value == null) selectedProduct.value = products.firstOrNull()
        isLoading.value = false
    }

    /** Play reported the purchase: the server adds the product's minutes to the balance. */
    fun onPurchaseSuccess() {
        isPurchasing.value = false
        // With no selection it stops after clearing isPurchasing, and the balance flag is never
        // raised.
        val product = selectedProduct.value ?: return
        isUpdatingBalance.value = true
        CoroutineScope(Dispatchers.IO).launch {
            // The server's response is not read. The flag is cleared once the call returns,
            // whatever the outcome.
            DenoiseApiRepository().postTransaction(product.androidProductIdentifier, DenoiseRequest())
            isUpdatingBalance.value = false
        }
    }

    fun onPurchaseFailed() {
        isPurchasing.value = false
        // With no current activity, no toast is shown.
        ScreenNavigator.getCurrentActivity()?.let {
            Toast.makeText(it, it.getString(R.string.purchase_failed), Toast.LENGTH_SHORT).show()
        }
    }

    /** Asks Play for the purchases it holds (none without a store) and ends the waiting state. */
    suspend fun restorePurchases() {
        // The finally clears isLoading even if queryPurchases throws, and the exception still
        // reaches the caller.
        try {
            BillingManager.instance?.queryPurchases()
        } finally {
            isLoading.value = false
        }
    }
}
