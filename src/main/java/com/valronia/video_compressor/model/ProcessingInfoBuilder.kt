/*
 * Wraps one ProcessingInfo created along with the builder and passes most setters straight into
 * it, so each call changes that job at once. The top-level ProcessingInfo function returns this
 * same object rather than a copy, so setters called after the hand-over still change the job.
 */
package com.valronia.video_compressor.model

import com.valronia.video_compressor.constants.Codec
import com.valronia.video_compressor.constants.CompressionProfile
import com.valronia.video_compressor.constants.FileFormat
import com.valronia.video_compressor.constants.Preset
import com.valronia.video_compressor.constants.TwoPass
import com.valronia.video_compressor.constants.VideoQuality
import com.valronia.video_compressor.processorFactory.ProcessStatus

/**
 * Collects the settings of one IVA job; [ProcessingInfo] (the function below) hands over the job.
 * The output size travels in width and height, a target size as the video bitrate the caller
 * worked out from it; [resolution] and [targetSizeMb] keep the texts they came as.
 */
class ProcessingInfoBuilder(private val kind: Int) {
    internal val info = ProcessingInfo()
    private var resolution: String? = null
    private var targetSizeMb: String? = null

    fun setInputPath(path: String) = info.setInputPath(path)
    fun setCompressionProfile(profile: CompressionProfile) = info.setCompressionProfile(profile)
    fun setCodec(codec: Codec) = info.setVideoCodec(codec)

    /** The constant rate factor of a custom job's quality step, as the profile screen's custom quality. */
    fun setVideoQuality(quality: VideoQuality?) {
        // Lower rate factors mean higher quality for x264 and x265, so LOW gives 30 and HIGH gives
        // 22; null resets customCrf to null.
        info.customCrf = when (quality) {
            VideoQuality.LOW -> 30
            VideoQuality.MEDIUM -> 26
            VideoQuality.HIGH -> 22
            null -> null
        }
    }

    fun setPreset(preset: Preset) = info.setPreset(preset)
    fun setInputFormat(format: FileFormat) = info.setInputFormat(format)
    fun setOutputFormat(format: FileFormat) = info.setOutputFormat(format)
    fun setFormatChanged(changed: Boolean) = info.setFormatChanged(changed)
    /**
     * Resolves to the ProcessStatus overload, so this sets the outcome field status, not the pass
     * in processStatus.
     */
    fun setProcessStatus(status: ProcessStatus) = info.setProcessStatus(status)
    fun setMuteAudio(mute: Boolean) = info.setAudioDisabled(mute)
    /**
     * A Double picks the double overload, which sets the target frameRate, not originalFrameRate.
     */
    fun setFrameRate(fps: Double) = info.setFrameRate(fps)
    fun setDuration(ms: Long) = info.setDuration(ms)
    /**
     * Sets the customCompression flag; width and height carry the size itself.
     */
    fun setCustomResolution(custom: Boolean) = info.setCustomCompression(custom)
    fun setWidth(width: Int) = info.setWidth(width)
    fun setHeight(height: Int) = info.setHeight(height)
    fun setResolution(value: String) { resolution = value }
    fun setVideoBitrate(kbps: Int) = info.setVideoBitrate(kbps)
    fun setAudioBitrate(kbps: String) = info.setAudioBitrate(kbps)
    fun setTargetSize(mb: String) { targetSizeMb = mb }
    fun setTwoPass(pass: TwoPass) = info.setTwoPass(pass)
    fun setOutputPath(path: String) = info.setOutputPath(path)
}

/** The job the builder describes. */
fun ProcessingInfo(builder: ProcessingInfoBuilder): ProcessingInfo = builder.info
