package app.dialog2

import java.io.Serializable

/**
 * A limited-time offer from the /offer deep link: the discounted product, its title, the base and
 * discounted prices and the billing period. The sale banner dialog gets it as its "details.extra".
 */
data class SaleBannerDetails(
    val productId: String,
    val saleTitle: String,
    val basedPrice: Float,
    val discountedPrice: Float,
    val priceCurrencyCode: String,
    val subscriptionPeriod: String,
) : Serializable {
    /** The product the deep-link analytics events are keyed by. */
    val productItem: String get() = productId

    /** The product whose purchase the banner's buy button starts. */
    val billingProductId: String get() = productId
}
