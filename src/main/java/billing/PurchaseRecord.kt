package billing

/**
 * A store purchase as kept in billing.db's purchase_table (purchaseState 1 = purchased).
 */
data class PurchaseRecord(
    val orderId: String,
    val packageName: String,
    val productId: String,
    val purchaseTime: Long,
    val purchaseState: Int,
    val purchaseToken: String,
    val autoRenewing: Boolean,
    val acknowledged: Boolean,
    val originalJson: String?,
)
