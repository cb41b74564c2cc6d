/*
 * Holds a kotlinx-serializable payload of two optional integer codes, both null by default.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The mlModel property is serialized under the key ml_model, and platform keeps its own name.
 */
@Serializable
data class ReDenoisePayloadModel(
    val platform: Int? = null,
    @SerialName("ml_model")
    val mlModel: Int? = null
)
