/*
 * Holds a path and a message, both required when decoded.
 */
package app.chat

import kotlinx.serialization.Serializable

@Serializable(with = ValidationIssueSerializer::class)
data class ValidationIssue(
    val path: String,
    val message: String,
) {
    companion object
}
