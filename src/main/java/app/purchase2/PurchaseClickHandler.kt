package app.purchase2

import app.ui.purchase.PurchaseScreenContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Shows the loading state and restores purchases in the background.
internal fun PurchaseScreenContent.restoreClick(): () -> Unit = {
    val viewModel = viewModel
    viewModel.isLoading.value = true
    CoroutineScope(Dispatchers.IO).launch {
        // Runs on the IO dispatcher in a fresh scope not tied to the screen, so leaving the screen
        // does not cancel the restore.
        viewModel.restorePurchases()
    }
}

// Starts buying the selected product unless the subscription is already active.
internal fun PurchaseScreenContent.purchaseClick(): () -> Unit = {
    val viewModel = viewModel
    if (!viewModel.subscription.isActive()) {
        // The purchasing flag is set before the null check, so it stays true when no product is
        // selected.
        viewModel.isPurchasing.value = true
        val product = viewModel.selectedProduct.value
        // With no selected product nothing is bought and neither callback runs.
        if (product != null) {
            // Success and failure both report back to the view model through these two callbacks.
            viewModel.billing.purchase(
                product,
                viewModel.source,
                { viewModel.onPurchaseSuccess() },
                { viewModel.onPurchaseFailed() },
            )
        }
    }
}
