/*
 * Immutable value that pairs a chat button highlight target with a Long request id; data-class
 * equality compares both fields.
 */
package app.chat.ui

import com.valronia.video_compressor.iva.domain.chat.ChatButtonHighlightTarget

data class ChatButtonHighlight(
    val target: ChatButtonHighlightTarget,
    val requestId: Long
)
