package app.billing.sync

/**
 * Modes 0 and 1 retry after a 3000 ms delay; any other mode queries purchases
 * and then product details.
 */
class DelayedRefreshLambda(
    private val mode: Int,
    private val manager: BillingManager,
) {
    suspend operator fun invoke() {
        when (mode) {
            // Modes 0 and 1 share one path and differ in nothing here.
            0, 1 -> manager.retryAfterDelay(
                delayMillis = 3000L,
            )
            else -> {
                // Purchases are queried before product details, and both run only for modes other
                // than 0 and 1.
                manager.queryPurchases()
                manager.queryProductDetails()
            }
        }
    }
}
