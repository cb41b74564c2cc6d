/*
 * Pairs a symptom string with a tweak string, both required when decoding.
 */
package app.compression

import kotlinx.serialization.Serializable

@Serializable(with = FailureRecoveryHintSerializer::class)
internal data class FailureRecoveryHint(
    val symptom: String,
    val tweak: String,
)
