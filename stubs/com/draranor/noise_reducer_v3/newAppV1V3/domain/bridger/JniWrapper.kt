/*
 * Stand-in for the noise reducer's native converter library (JNI, not available here). The native side
 * keeps the settings of the file being worked on and writes the ffmpeg command lines the processors run;
 * this stand-in does the same in Kotlin, so the commands go to Debian's ffmpeg through the FFmpegKit
 * stand-in. Format and codec numbers are the values of AudioFormatMode and AudioCodecMode.
 */
package com.draranor.noise_reducer_v3.newAppV1V3.domain.bridger

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioCodecMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.repositories.JniWrapperObserver

class JniWrapper {
    private var observer: JniWrapperObserver? = null
    private var fileInfo: String? = null
    private var inputPath: String? = null
    private var audioFormat: AudioFormatMode = AudioFormatMode.MP3
    private var volume = 1.0
    private var videoDisabled = false
    private var originalAudioCodec: AudioCodecMode? = null

    fun initJniObserver(observer: JniWrapperObserver?) {
        this.observer = observer
    }

    fun initVideoConverterManager(mode: Int) {}

    fun initAudioConverterManager() {}

    /** The file the next commands work on, with its probed information. */
    fun addVideoFile(fileInfo: String, path: String) {
        this.fileInfo = fileInfo
        this.inputPath = path
    }

    fun updateAudioFileFormatForVideoFile(format: Int) {
        audioFormat = AudioFormatMode.values().firstOrNull { it.value == format } ?: AudioFormatMode.MP3
    }

    fun updateAudioVolumeForVideoFile(volume: Double) {
        this.volume = volume
    }

    fun setVideoDisabledForVideoFile(disabled: Boolean) {
        videoDisabled = disabled
    }

    fun updateOriginalAudioCodecForVideoFile(codec: Int) {
        originalAudioCodec = AudioCodecMode.values().firstOrNull { it.value == codec }
    }

    /** Converts the input with the current settings: keeps or drops the video, re-encodes the audio. */
    fun getCommand(inputPath: String, outputPath: String): ArrayList<String> {
        val command = arrayListOf("-y", "-i", inputPath)
        if (videoDisabled) command += "-vn" else command += listOf("-c:v", "copy")
        if (volume != 1.0) command += listOf("-af", "volume=$volume")
        command += listOf("-c:a", audioCodec(outputPath), outputPath)
        return command
    }

    /** Puts the audio file under the video's picture; the result is as long as the shorter stream. */
    fun getAudioVideoMergeCommand(videoPath: String, audioPath: String, outputPath: String): ArrayList<String> {
        val command = arrayListOf("-y", "-i", videoPath, "-i", audioPath, "-map", "0:v:0", "-map", "1:a:0", "-c:v", "copy")
        if (volume != 1.0) command += listOf("-af", "volume=$volume")
        command += listOf("-c:a", audioCodec(outputPath), "-shortest", outputPath)
        return command
    }

    private fun audioCodec(outputPath: String): String = when (outputPath.substringAfterLast('.').lowercase()) {
        "mp3" -> "libmp3lame"
        "wav" -> "pcm_s16le"
        "flac" -> "flac"
        "ogg", "opus" -> "libopus"
        else -> originalAudioCodec?.let { if (it == AudioCodecMode.LIBMP_3LAME) "libmp3lame" else "aac" } ?: "aac"
    }
}
