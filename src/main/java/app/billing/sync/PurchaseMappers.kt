/*
 * Extension functions that turn Play Billing purchases and product details into the records the
 * app stores. Purchases map field for field, with nulls replaced by empty strings. Product details
 * are reduced to a trial period, a regular period and a price, taken from the first subscription
 * offer or, for one-time products, from the one-time offer.
 */
package app.billing.sync

import billing.ProductInfo
import billing.PurchaseRecord
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.gson.Gson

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

/**
 * The row billing.db keeps for a store product. The payload is the details as JSON, which is what
 * a purchase of the product is started with.
 */
fun ProductDetails.toProductInfo(): ProductInfo {
    // One-time products have no subscription offers, so phases is empty and every value derived
    // from it below is null.
    val phases = subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList.orEmpty()
    // A zero-priced phase counts as the free trial. For phases [free P1W, 4.99 P1M], the trial
    // period is P1W.
    val trial = phases.firstOrNull { it.priceAmountMicros == 0L }
    // The last phase is taken as the regular price, so in the example above the period is P1M and
    // the micros are 4990000.
    val regular = phases.lastOrNull()
    val oneTime = oneTimePurchaseOfferDetails
    return ProductInfo(
        title, productType, productId,
        trial?.billingPeriod ?: "",
        regular?.billingPeriod ?: "",
        regular?.formattedPrice ?: oneTime?.formattedPrice ?: "",
        regular?.formattedPrice ?: oneTime?.formattedPrice ?: "",
        regular?.priceCurrencyCode ?: oneTime?.priceCurrencyCode ?: "",
        "", "", 0,
        regular?.priceAmountMicros ?: oneTime?.priceAmountMicros ?: 0L,
        0L,
        Gson().toJson(this),
        "",
        description,
        false,
        Gson().toJson(this),
        subscriptionOfferDetails?.firstOrNull()?.offerToken,
    )
}
