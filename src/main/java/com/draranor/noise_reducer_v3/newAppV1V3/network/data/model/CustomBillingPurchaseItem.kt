/*
 * Mutable record pairing a package name and product ID with a purchase token.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.data.model

import kotlinx.serialization.Serializable

/**
 * All three fields are required when decoding.
 */
@Serializable
data class CustomBillingPurchaseItem(
    var packageName: String,
    var productId: String,
    var purchaseToken: String
)
