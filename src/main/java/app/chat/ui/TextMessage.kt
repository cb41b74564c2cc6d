/*
 * Text chat message from one role, with a streaming flag and optional actions.
 */
package app.chat.ui

import com.valronia.video_compressor.iva.presentation.chat.ChatRole

data class TextMessage(
    override val id: Long,
    val role: ChatRole,
    val text: String,
    val isStreaming: Boolean = false,
    val actions: List<ChatMessageAction> = emptyList(),
) : UiMessage
