/*
 * Holds a product in the form kotlinx.serialization reads and writes, mapping snake_case keys onto
 * these properties; price, currency and payload are skipped there but still carried by Java
 * serialization.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Title has no default, so decoding fails when the "name" key is absent; every other field falls
 * back to null.
 */
@Serializable
data class ProductModel(
    var id: Long? = null,
    @SerialName("android_product_id")
    val androidProductIdentifier: String? = null,

    @SerialName("name")
    var title: String,
    @SerialName("discount_percentage")
    var discountPercentage: Int? = null,

    @SerialName("minute")
    var minutes: Double? = null,

    var features: List<String>? = null,

    // Not part of the serialized form
    @kotlinx.serialization.Transient
    val price: Double? = null,
    @kotlinx.serialization.Transient
    val currency: String? = null,
    @kotlinx.serialization.Transient
    val androidPayLoad: String? = null,
) : java.io.Serializable
