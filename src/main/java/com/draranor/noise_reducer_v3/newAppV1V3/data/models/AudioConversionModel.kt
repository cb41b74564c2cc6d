package com.draranor.noise_reducer_v3.newAppV1V3.data.models

import kotlinx.serialization.Serializable

/**
 * Settings for an audio filter pass; volume is a gain factor, 1.0 leaves the level unchanged.
 */
@Serializable
data class AudioConversionModel(
    var volume: Double? = 1.0
) : java.io.Serializable
