package com.valronia.video_compressor.iva.domain.chat

import java.util.Locale

/**
 * The chat-toolbar buttons that may be highlighted. Each entry carries its
 * wire [toolValue].
 */
enum class ChatButtonHighlightTarget(val toolValue: String) {
    /**
     * fromToolValue matches toolValue exactly, so every toolValue must stay lowercase and
     * untrimmed.
     */
    REPORT("report"),
    QUEUE("queue"),
    IMPORT("import"),
    DICTATE("dictate");

    companion object {
        /**
         * Decode a `target` value (`report` / `queue` / `import` / `dictate`).
         * Case-insensitive + trim-tolerant; null for any other/missing value.
         */
        fun fromToolValue(raw: String?): ChatButtonHighlightTarget? {
            // Null input returns null; " Queue " normalizes to "queue" and matches QUEUE.
            val wire = raw?.trim()?.lowercase(Locale.ROOT) ?: return null
            return entries.firstOrNull { it.toolValue == wire }
        }
    }
}
