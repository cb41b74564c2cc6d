package aichat.ui

internal object MediaProbeParser {

    /**
     * Group 1 captures the codec name after "Video:". The lookbehind needs a "Stream #" prefix,
     * and up to 15 bracket or id characters may follow the stream index.
     */
    val videoCodecPattern = Regex("""(?<=Stream #)\d+:\d+[\[0-9A-Za-z\]]{0,15}(?:\([A-Za-z]*\))*\s*:\s*Video:\s*([A-Za-z0-9_]+)""")
    val audioPattern = Regex("Audio:[^\\r\\n]*")
    val sampleRatePattern = Regex("""(\d+)\s*Hz""")

    /**
     * Order matters because the first substring match wins, so longer and more specific names come
     * before "stereo" and "mono".
     */
    val channelLayouts = listOf(
        "7.1" to 8, "6.1" to 7, "5.1" to 6, "5.0" to 5,
        "4.0" to 4, "quad" to 4, "2.1" to 3,
        "downmix" to 2, "stereo" to 2, "mono" to 1,
    )

    // Channel count of the first audio stream line, looked up by the layout name it contains.
    fun parseChannelCount(line: String?): Int? {
        if (line == null) return null
        val pattern = audioPattern.find(line)?.value ?: return null
        // Only the first Audio: line is used. Null means no audio line or no known layout.
        return channelLayouts.firstOrNull { pattern.contains(it.first, ignoreCase = true) }?.second
    }
}
