/*
 * Holds the feedback submission result; id is null when the response omits it.
 */
package app.chat

import kotlinx.serialization.Serializable

@Serializable data class ChatFeedbackResponse(val id: Long? = null)
