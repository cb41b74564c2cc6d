/*
 * Carries an optional function name and arguments, both null by default.
 */
package app.chat

import kotlinx.serialization.Serializable

@Serializable(with = FunctionDeltaSerializer::class)
data class FunctionDelta(
    val name: String? = null,
    val arguments: String? = null,
)
