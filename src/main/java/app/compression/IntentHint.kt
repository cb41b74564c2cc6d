/*
 * Pairs a cue string with an apply string, both required when decoded.
 */
package app.compression

import kotlinx.serialization.Serializable

@Serializable(with = IntentHintSerializer::class)
data class IntentHint(
    val cue: String,
    val apply: String,
) {
    companion object
}
