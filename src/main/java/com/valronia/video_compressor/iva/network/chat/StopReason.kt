package com.valronia.video_compressor.iva.network.chat

/** Why the model stopped a turn. */
enum class StopReason {
    /**
     * Names are matched against wire text; END_TURN matches "end_turn" regardless of case.
     */
    END_TURN, TOOL_USE, MAX_TOKENS;

    companion object {
        /** Case-insensitive lookup by snake_case wire name; null for unknown / absent values. */
        fun fromWire(raw: String?): StopReason? =
            entries.firstOrNull { it.name.equals(raw?.trim(), ignoreCase = true) }
    }
}
