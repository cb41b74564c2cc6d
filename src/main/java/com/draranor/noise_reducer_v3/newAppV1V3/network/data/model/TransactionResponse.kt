/*
 * Decodes a single nullable message; the key must be present because it has no default.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.network.data.model

import kotlinx.serialization.Serializable

@Serializable
internal data class TransactionResponse(val message: String?)
