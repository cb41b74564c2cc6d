/*
 * Carries the text of a purchase status reply, read from the JSON key "message".
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model

import com.google.gson.annotations.SerializedName

data class PurchaseStatusResponse(
    @SerializedName("message")
    val message: String
)
