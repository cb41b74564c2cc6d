package com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model

import java.io.Serializable

/**
 * The model the server used for a conversion. Field names double as the JSON keys Gson reads.
 */
data class MLModel(
    val id: Int,
    val title: String?,
    val short_description: String?
) : Serializable
