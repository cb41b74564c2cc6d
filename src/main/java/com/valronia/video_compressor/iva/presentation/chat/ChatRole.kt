package com.valronia.video_compressor.iva.presentation.chat

/** Who produced a turn. */
enum class ChatRole {
    /**
     * Three roles only; adding one widens every exhaustive when over ChatRole.
     */
    USER, ASSISTANT, SYSTEM
}
