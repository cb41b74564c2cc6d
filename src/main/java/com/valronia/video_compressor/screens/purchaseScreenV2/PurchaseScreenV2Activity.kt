package com.valronia.video_compressor.screens.purchaseScreenV2

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsSession
import app.analytics.DebugFlags
import app.purchase.SubscriptionManager
import app.ui.purchase.PurchaseScreenContent
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.launch
import ui.purchase.CloseScreen
import ui.purchase.LogOfferShown
import ui.purchase.RestorePurchase
import ui.purchase.StartPurchase
import ui.purchase.UiEvent
import ui.purchase.ViewModel

/**
 * Purchase screen V2: one subscription offer. The view model loads the offer; this activity acts
 * on what the screen asks (purchase, restore, close) and logs the funnel events.
 */
class PurchaseScreenV2Activity : AppCompatActivity() {
    val viewModel: ViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Billing must be up before the view model looks for the offer's details.
        SubscriptionManager.getBillingManager(this)
        setContent {
            MaterialTheme {
                val state by viewModel.uiState.collectAsState()
                PurchaseScreenContent(state, viewModel::onCloseClicked, viewModel::onPurchaseClicked, viewModel::onRetryClicked)
            }
        }
        lifecycleScope.launch { viewModel.events.collect { onUiAction(it) } }
    }

    private fun onUiAction(action: UiEvent) {
        when (action) {
            is StartPurchase -> {
                val product = action.productItem
                val name = if (product.freeTrialPeriod.isNotEmpty()) "click_start_free_trial" else "click_unlock_now"
                FirebaseAnalytics.getInstance(this).logEvent(name, null)
                AnalyticsSession.logEvent(this, "purchase_v2_clicked", product.sku)
                DebugFlags.purchaseClicked = true
                SubscriptionManager.sourceScreen = "PurchaseScreenV2Activity"
                SubscriptionManager.startPurchase(this, product, true, intent.getStringExtra("event_name"), "initiate_from_purchase_screen_")
            }
            is LogOfferShown -> AnalyticsSession.logEvent(this, "purchase_v2_offer_shown", action.sku)
            RestorePurchase -> SubscriptionManager.refreshPurchases(this)
            CloseScreen -> if (!isFinishing && !isDestroyed) finishAfterTransition()
        }
    }
}
