/*
 * A plain holder of one store product's details: text fields plus prices in micros and the intro
 * cycle count. Only id is mutable; it starts null, so a product built in code has no row until id
 * is assigned.
 */
package billing

/**
 * A store product as kept in billing.db's product_table (one row each; id is the row key).
 */
class ProductInfo(
    val title: String,
    val type: String,
    val sku: String,
    val freeTrialPeriod: String,
    val subscriptionPeriod: String,
    val price: String,
    val originalPrice: String,
    val priceCurrencyCode: String,
    val introductoryPrice: String,
    val introductoryPricePeriod: String,
    val introductoryPriceCycle: Int,
    val originalPriceAmountMicros: Long,
    val introductoryPriceAmountMicros: Long,
    val originalJson: String,
    val iconUrl: String,
    val description: String,
    val selected: Boolean,
    val payLoad: String,
    val offerToken: String?,
) {
    var id: Int? = null
}
