package com.valronia.video_compressor.constants

/** Limits and codecs of the streams a job keeps. */
object StreamCodecs {
    /** The progress bar's maximum. */
    const val MAX_PROGRESS = 100

    /** Codecs of extra streams (subtitles, data) that are mapped into the output as they are. */
    @JvmField
    val codecs = setOf("mov_text", "subrip", "srt", "ass", "ssa", "webvtt", "dvd_subtitle", "hdmv_pgs_subtitle")
}
