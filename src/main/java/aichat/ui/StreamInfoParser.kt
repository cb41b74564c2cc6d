/*
 * Holds regexes for ffmpeg's stream listing, plus a counter that maps the audio layout name to a
 * channel count.
 */
package aichat.ui

/** Reads single values out of ffmpeg's "-i" stream listing. */
object StreamInfoParser {
    /** Group 1: the first video stream's codec. */
    val VIDEO_CODEC = Regex("Stream #\\d+:\\d+[^\\n]*?: Video: ([A-Za-z0-9_]+)")

    /** The first audio stream's line. */
    val AUDIO_STREAM = Regex("Stream #\\d+:\\d+[^\\n]*?: Audio: [^\\n]*")

    /** Group 1: the sample rate in Hz. */
    val SAMPLE_RATE = Regex("(\\d+) Hz")

    /**
     * Group 1 is the layout: the text after the sample rate up to the next comma, for example
     * "stereo" in "Audio: aac, 44100 Hz, stereo, fltp".
     */
    private val LAYOUT = Regex("Audio: [^\\n]*?, \\d+ Hz, ([^,\\n]+)")

    /** The channel count of the first audio stream's layout ("mono" 1, "stereo" 2, "5.1" 6...), or null. */
    fun audioChannels(raw: String?): Int? {
        val layout = raw?.let { LAYOUT.find(it)?.groupValues?.get(1)?.trim() } ?: return null
        return when {
            layout == "mono" -> 1
            layout == "stereo" -> 2
            // Layouts are matched by prefix, so variants such as "5.1(side)" still count as 6.
            layout.startsWith("2.1") -> 3
            layout.startsWith("5.1") -> 6
            layout.startsWith("7.1") -> 8
            else -> Regex("(\\d+) channels").find(layout)?.groupValues?.get(1)?.toIntOrNull()
        }
    }
}
