package app.probe

/** The audio streams of ffmpeg's "-i" listing: group 1 the stream id ("0:1"), 2 the type, 3 the rest of the line. */
object AudioStreams {
    val STREAM = Regex("(?:^|(?<=\\n)) {0,3}Stream #(\\d+:\\d+)[^\\n]*?:[ \\t]*(Audio):[ \\t]*([^\\n]*)")

    /** The integer before "kb/s": "128 kb/s" gives "128". */
    val BITRATE = Regex("(\\d+)\\s*kb/s")

    fun findStreams(raw: String): Sequence<MatchResult> = STREAM.findAll(raw)

    /** The id of the audio stream marked "(default)", or null. */
    fun defaultStreamIndex(raw: String): String? =
        findStreams(raw).firstOrNull { it.groupValues[3].contains("(default)") }?.groupValues?.get(1)
}
