/*
 * Backs a subscription purchase screen whose stage starts at LOADING, becomes READY when the
 * billing DAO lists PRODUCT_ID, or ERROR once timed waits run out. init starts two coroutines:
 * awaitProduct waits and re-requests product details, while observeProducts collects the DAO
 * LiveData as a flow and rebuilds the state on each matching emission. User actions become UiEvent
 * values on a shared flow for the UI to act on.
 */
package ui.purchase

import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.purchase.SubscriptionManager
import billing.ProductInfo
import com.valronia.video_compressor.screens.purchaseScreenV2.viewModel.BillingPeriod
import com.valronia.video_compressor.screens.purchaseScreenV2.viewModel.PurchaseScreenV2UiState.Stage
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ViewModel : androidx.lifecycle.ViewModel() {
    val uiStateFlow = MutableStateFlow(
        UiState(
            stage = Stage.LOADING,
            product = null,
            formattedPrice = "",
            period = BillingPeriod.WEEK,
            trialDays = 0
        )
    )
    val uiState = uiStateFlow.asStateFlow()

    /**
     * Up to four events buffer without suspending emit; with no subscriber at all, emitted events
     * are dropped.
     */
    val eventFlow = MutableSharedFlow<UiEvent>(extraBufferCapacity = 4)
    val events = eventFlow.asSharedFlow()

    var pendingCount: Int = 0
    var loadJob: Job? = null
    var isLoaded: Boolean = false
    var isBusy: Boolean = false

    init {
        loadJob?.cancel()
        loadJob = viewModelScope.launch { awaitProduct() }
        viewModelScope.launch { observeProducts() }
    }

    /**
     * Asks for the store details again up to three times, three seconds apart, then shows the
     * error stage if none arrived.
     */
    private suspend fun awaitProduct() {
        // Queries at 3, 6 and 9 seconds, then ERROR at 12 seconds if still LOADING; any other
        // stage ends the wait early.
        while (pendingCount < 3) {
            delay(3000)
            if (uiStateFlow.value.stage != Stage.LOADING) return
            pendingCount++
            SubscriptionManager.getBillingManager(null)?.queryProductDetails()
        }
        delay(3000)
        if (uiStateFlow.value.stage == Stage.LOADING) {
            uiStateFlow.update { it.copy(stage = Stage.ERROR) }
        }
    }

    /** Shows the offered product as soon as billing.db holds its details. */
    private suspend fun observeProducts() {
        // With no billing manager or DAO the stage stays LOADING until awaitProduct sets ERROR.
        val products = SubscriptionManager.getBillingManager(null)?.billingDao?.products ?: return
        products.asFlow().collect { list ->
            val product = list.firstOrNull { it.sku == PRODUCT_ID } ?: return@collect
            isLoaded = true
            // Replacing the whole state also overrides an ERROR stage if details arrive late.
            uiStateFlow.value = UiState(
                stage = Stage.READY,
                product = product,
                formattedPrice = product.price,
                period = BillingPeriod.fromIso(product.subscriptionPeriod),
                trialDays = trialDays(product)
            )
            // Every matching emission dispatches the offer event again.
            dispatchEvent(LogOfferShown(product.sku))
        }
    }

    fun onCloseClicked() {
        dispatchEvent(CloseScreen)
    }

    fun onPurchaseClicked() {
        // Ignored while no product has been set.
        val product = uiStateFlow.value.product ?: return
        dispatchEvent(StartPurchase(product))
    }

    fun onRetryClicked() {
        // Resetting the counter and cancelling the old job restarts the full twelve-second wait.
        pendingCount = 0
        uiStateFlow.update { it.copy(stage = Stage.LOADING) }
        loadJob?.cancel()
        loadJob = viewModelScope.launch { awaitProduct() }
    }


    fun dispatchEvent(event: UiEvent) {
        viewModelScope.launch { eventFlow.emit(event) }
    }

    companion object {
        /** The subscription this screen offers. */
        const val PRODUCT_ID = "video_compressor_weekly_premium"

        /** Days of the free trial, from a store period such as "P3D" or "P1W"; 0 without one. */
        fun trialDays(product: ProductInfo): Int {
            // matchEntire needs the whole period to match, so "P1W" gives 7 and "P3D" gives 3,
            // while "P1M" or "P1W2D" gives 0.
            val match = Regex("P(\\d+)([DW])").matchEntire(product.freeTrialPeriod) ?: return 0
            val count = match.groupValues[1].toInt()
            return if (match.groupValues[2] == "W") count * 7 else count
        }
    }
}
