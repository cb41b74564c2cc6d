/*
 * Serializes a package name, product ID and purchase token; decoding needs all three keys, though
 * any value may be null.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.data.model

import kotlinx.serialization.Serializable

@Serializable
internal data class TransactionModelAndroid(
    val packageName: String?,
    val productId: String?,
    val purchaseToken: String?
)
