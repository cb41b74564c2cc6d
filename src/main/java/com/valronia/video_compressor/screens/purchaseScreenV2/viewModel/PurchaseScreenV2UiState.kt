package com.valronia.video_compressor.screens.purchaseScreenV2.viewModel

/**
 * Stages of the V2 purchase screen (its state is ui.purchase.UiState).
 */
object PurchaseScreenV2UiState {
    enum class Stage {
        /** Waiting for the offered product's store details. */
        LOADING,
        /** The product and its price are shown. */
        READY,
        /** No product details came; the store is unavailable. */
        ERROR,
    }
}
