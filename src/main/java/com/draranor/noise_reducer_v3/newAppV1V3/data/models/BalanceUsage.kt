/*
 * Holds three mutable Long counters, each defaulting to zero, for JSON via Gson or
 * kotlinx.serialization.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.models

import com.google.gson.annotations.SerializedName

/**
 * Both libraries read the same JSON keys, because each SerializedName equals its property name.
 */
@kotlinx.serialization.Serializable
data class BalanceUsage (
    @SerializedName("totalUnit")
    var totalUnit: Long = 0,

    @SerializedName("usedUnit")
    var usedUnit: Long = 0,

    @SerializedName("count")
    var count: Long = 0
) {
}
