/*
 * Scans ffmpeg's stream listing for audio streams through FfmpegPatterns and picks out the default
 * one; every call rescans the raw text, and no state is kept between calls.
 */
package app.probe

import app.media.probe.FfmpegPatterns

/**
 * The audio streams of ffmpeg's "-i" listing, through FfmpegPatterns: group 1 the
 * stream id ("0:1"), 2 the type, 3 the rest of the line, 4 the codec.
 */
object AudioStreams {
    /** The integer before "kb/s": "128 kb/s" gives "128". */
    val BITRATE = FfmpegPatterns.BITRATE_PATTERN

    /**
     * The sequence is lazy, so a caller that stops early, as defaultStreamIndex does, reads only
     * up to its first match.
     */
    fun findStreams(raw: String): Sequence<MatchResult> = FfmpegPatterns.streamMatches(raw)

    /** The id of the audio stream marked "(default)", or null. */
    fun defaultStreamIndex(raw: String): String? =
        findStreams(raw).firstOrNull { it.groupValues[3].contains("(default)") }?.groupValues?.get(1)
}
