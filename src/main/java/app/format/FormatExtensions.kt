/*
 * Top-level helpers that split a file name at its last dot and map an extension to the audio or
 * video format enums, falling back to MP3 or MP4 when nothing matches.
 */
package app.format

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.VideoFormatMode

/**
 * The text after the last dot, lower case (the whole name when it has no dot); with withDot the
 * dot is kept in front. A null name gives "".
 */
fun getExtension(name: String?, withDot: Boolean): String {
    if (name == null) return ""
    // Only the text after the last dot counts: "a.b.MP4" gives "mp4", or ".mp4" with the dot.
    val extension = name.substringAfterLast('.').lowercase()
    return if (withDot) ".$extension" else extension
}

/** The name without a trailing ".extension" (any case); other names are returned unchanged. */
fun removeExtension(name: String?, extension: String): String? {
    if (name == null) return null
    // Drops the extension and its dot, e.g. ("Clip.MP4", "mp4") gives "Clip".
    return if (name.endsWith(".$extension", ignoreCase = true)) name.dropLast(extension.length + 1) else name
}

/** The audio format named by this extension; an unknown one is written as MP3. */
fun String.toAudioFormatMode(): AudioFormatMode =
    AudioFormatMode.values().firstOrNull { it != AudioFormatMode.ORIGINAL && it.type.equals(this, true) }
        ?: AudioFormatMode.MP3

/**
 * The video container named by this extension. M4V, and anything unknown, is written as MP4,
 * which Android plays and writes.
 */
fun String.getAndroidM4VVideoFormatMode(): VideoFormatMode =
    VideoFormatMode.values().firstOrNull { it != VideoFormatMode.M4V && it.type.equals(this, true) }
        ?: VideoFormatMode.MP4
