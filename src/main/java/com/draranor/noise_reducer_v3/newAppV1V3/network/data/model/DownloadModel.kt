/*
 * Holds a download reply for kotlinx.serialization; every field but isDownloadable, which is read
 * from key ycd, defaults to null.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DownloadModel(
        var message: String? = null,
        @SerialName(value = "ycd")
        var isDownloadable: String?,
        var duration: Double? = null,
        var balance: Double? = null
)
