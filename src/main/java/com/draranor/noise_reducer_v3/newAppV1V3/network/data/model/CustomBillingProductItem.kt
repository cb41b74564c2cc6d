/*
 * Holds one billing product's text, price, currency and subscription-period fields as a mutable
 * serializable record.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.data.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails unless every field is present.
 */
@Serializable
data class CustomBillingProductItem (
    var sku: String,
    var title: String,
    var description: String,
    var price: String,
    var payLoad: String,
    var originalPriceAmountMicros: Long,
    var priceCurrencyCode: String,
    var subscriptionPeriod: String)
