/*
 * Pairs a destination name with its maximum output size in megabytes.
 */
package app.compression

import kotlinx.serialization.Serializable

@Serializable(with = DestinationSizeCapSerializer::class)
internal data class DestinationSizeCap(
    val destination: String,
    val maxSizeMb: Int,
)
