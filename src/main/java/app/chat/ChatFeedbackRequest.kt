/*
 * Models a chat feedback submission; only sessionId, source, submittedAt, app and device are
 * required.
 */
package app.chat

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Nullable fields default to null, so JSON without them still decodes; issues stays raw JSON.
 */
@Serializable data class ChatFeedbackRequest(
    val sessionId: String,
    val source: String,
    val message: String? = null,
    val issues: List<JsonElement>? = null,
    val stars: Int? = null,
    val dontShowAgain: Boolean? = null,
    val submittedAt: String,
    val app: AppInfo,
    val device: ChatFeedbackDevice,
)
