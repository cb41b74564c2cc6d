/*
 * Holds the JSON "server_time" value as text; a missing key leaves it null.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ServerTimeModel(
    @SerialName("server_time")
    val serverTime: String? = null
)
