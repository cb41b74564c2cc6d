/*
 * Wraps one nullable message string, encodable and decodable by kotlinx.serialization.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MessageResponseModel(
    val message: String?,
)
