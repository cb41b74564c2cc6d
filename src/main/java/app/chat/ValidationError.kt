package app.chat

import kotlinx.serialization.Serializable

/** One problem found in a tool's arguments: the argument's path and what is wrong with it. */
@Serializable
data class ValidationError(val path: String, val message: String)
