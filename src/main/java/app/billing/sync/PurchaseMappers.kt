package app.billing.sync

import billing.PurchaseRecord
import com.android.billingclient.api.Purchase

/** The row billing.db keeps for a one-time purchase. */
fun Purchase.toInAppPurchaseInfo(): PurchaseRecord = toPurchaseInfo()

/** The row billing.db keeps for a purchase (its first product names it). */
fun Purchase.toPurchaseInfo(): PurchaseRecord = PurchaseRecord(
    orderId ?: "",
    packageName,
    products.firstOrNull() ?: "",
    purchaseTime,
    purchaseState,
    purchaseToken,
    isAutoRenewing,
    isAcknowledged,
    originalJson,
)
