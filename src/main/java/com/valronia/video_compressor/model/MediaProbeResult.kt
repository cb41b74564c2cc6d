package com.valronia.video_compressor.model

/** What a probe of a video found: its main properties and ffmpeg's stream listing ([rawOutput]). */
class MediaProbeResult(
    val hasAudio: Boolean,
    val durationMs: Long,
    val width: Int,
    val height: Int,
    val frameRate: Double,
    val bitrateKbps: Int,
    val audioCodec: String?,
    val audioBitrateKbps: Double,
    val rawOutput: String?,
)
