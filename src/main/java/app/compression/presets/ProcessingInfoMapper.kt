/*
 * Builds a `ProcessingInfo` job from the screen state, the chosen profile and the probed file.
 * `buildProcessingInfo` sets the profile, input, preset, codec and, for custom profiles, the CRF.
 * When the file is known, `applyStreamInfo` copies the file's properties and sets the output size
 * for the profile. After that, the two fixed-size profiles run `applyFixedSize` or
 * `applyFixedSizeLossy`, which overwrite the size and bitrate set before them. Every setting is
 * read from the injected settings objects at call time, so each call reflects their current state.
 */
package app.compression.presets

import app.compressor.CompressionOutputSettings
import app.compressor.ProfileScreenUiState
import app.feature.media.AppComponentHolder
import app.media.probe.MediaStreamInfo
import app.social.SocialMediaPlatformSettings
import app.tasks.dispatch.BitrateEstimator
import app.tasks.dispatch.CompressionFormats
import com.valronia.video_compressor.constants.CompressionProfile
import com.valronia.video_compressor.constants.TwoPass
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.model.StreamSelection
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.CustomQuality

class ProcessingInfoMapper(
    @JvmField val deps: CompressionOutputSettings,
    @JvmField val streamSettings: BitrateEstimator,
    @JvmField val compressionProfile: CompressionSettings,
    @JvmField val socialMediaSettings: SocialMediaPlatformSettings
) {
    init {
        CompressionFormats(0)
        CompressionFormats(1)
    }

    /**
     * A null side from `targetResolution` falls back to the source side rounded down to an even
     * number, since `and -2` clears the low bit: 1081 becomes 1080.
     */
    fun applyFixedSize(processingInfo: ProcessingInfo, fileInfo: MediaStreamInfo) {
        processingInfo.setCustomCompression(true)
        val resolution = CompressionFormats.targetResolution(fileInfo.height, fileInfo.width)
        val targetHeight = resolution.first ?: (fileInfo.height and -2)
        val targetWidth = resolution.second ?: (fileInfo.width and -2)
        processingInfo.setHeight(targetHeight)
        processingInfo.setWidth(targetWidth)
        // The target size defaults to 15 when none is set.
        val sizeText = socialMediaSettings.targetSizeMb ?: "15"
        // Durations under one second, such as 500 ms, count as 1 s, which keeps the division below
        // from dividing by zero.
        var durationS = fileInfo.durationMs / 1000
        if (durationS < 1L) {
            durationS = 1L
        }
        // Non-numeric size text gives null, which is treated as 1.
        val maxSize = sizeText.toLongOrNull()
        // One unit of the configured size is kept as headroom.
        val bits = Math.max(maxSize ?: 1L, 1L) - 1L
        // Example: "15" over 60 s gives (15 − 1) × 8190 / 60 = 1911.
        val bitrate = Math.max(bits, 1L) * 8190 / durationS
        // The value is clamped to the `Int` range before conversion.
        val safeBitrate = Math.min(
            bitrate,
            2147483647L
        ).toInt()
        val newAudioBitrate = fileInfo.audioBitrate
        val audioBitrate: Int
        // Example: a source audio bitrate of 128 against 1911 keeps 128. A source audio bitrate of
        // 0, or one at least 1911, uses 1911.
        if (newAudioBitrate < 1 || newAudioBitrate >= safeBitrate) {
            audioBitrate = safeBitrate
        } else {
            audioBitrate = newAudioBitrate
        }
        processingInfo.setBitrate(audioBitrate)
    }

    fun applyFixedSizeLossy(processingInfo: ProcessingInfo, fileInfo: MediaStreamInfo) {
        processingInfo.setCustomCompression(true)
        val str = socialMediaSettings.targetSizeMb
        // `sizeRatio` is called twice with the same arguments. One result sets the bitrate and the
        // other sets the scale.
        val bitrateRatio = AppComponentHolder.sizeRatio(
            fileInfo.fileSize,
            str ?: "15"
        )
        val reducedRatio = Math.max(0.01f, bitrateRatio - 0.05f)
        // A ratio above 1 gives 0.9. Otherwise the ratio minus 0.05 is used, with a floor of 0.01.
        // A ratio of 0.5 gives 0.45, so an audio bitrate of 128 becomes 57.
        val bitrateFactor = if (bitrateRatio > 1.0f) 0.9f else reducedRatio
        processingInfo.setBitrate((fileInfo.audioBitrate * bitrateFactor).toInt())
        val str2 = socialMediaSettings.targetSizeMb
        val adjustedRatio = AppComponentHolder.sizeRatio(
            fileInfo.fileSize,
            str2 ?: "15"
        ) + 0.1f
        // The scale is the ratio plus 0.1, limited to between 0.01 and 0.9. A ratio of 0.5 gives
        // 0.6, so 1920×1080 becomes 1152×648.
        var scaleFactor = if (adjustedRatio < 0.01f) 0.01f else adjustedRatio
        if (scaleFactor > 1.0f) {
            scaleFactor = 0.9f
        }
        // Each side is rounded down to an even number and kept at 2 or more.
        var newWidth = (fileInfo.width * scaleFactor).toInt() and -2
        if (newWidth < 2) {
            newWidth = 2
        }
        var newHeight = (fileInfo.height * scaleFactor).toInt() and -2
        if (newHeight < 2) {
            newHeight = 2
        }
        processingInfo.setWidth(newWidth)
        processingInfo.setHeight(newHeight)
    }

    /**
     * The job the screen's settings describe: the profile, codec and speed, and, when the file is
     * known, its size, bitrates and frame rate.
     */
    fun buildProcessingInfo(
        state: ProfileScreenUiState,
        profile: CompressionProfile,
        batch: Boolean,
        mediaInfo: MediaStreamInfo?,
        inputPath: String?
    ): ProcessingInfo {
        val info = ProcessingInfo()
        info.setCompressionProfile(profile)
        if (inputPath != null) info.setInputUri(inputPath)
        info.setPreset(deps.preset)
        info.setVideoCodec(deps.codec)
        // Only fixed-size compression is marked as the first pass of a two-pass encode.
        if (profile == CompressionProfile.FIXED_SIZE_COMPRESSION) info.setTwoPass(TwoPass.PASS_1)
        if (profile == CompressionProfile.CUSTOM || profile == CompressionProfile.CUSTOM_RESOLUTION) {
            val hq = state.highQualityState
            // Without original quality, the CRF falls linearly with quality: 100% gives 51 − 33 =
            // 18, 50% gives 35 and 0% gives 51.
            info.customCrf = if (hq.isOriginalQuality) customCrf(hq.customQuality) else 51 - (hq.qualityPercent * 33 / 100).toInt()
            if (compressionProfile.frameRate > 0.0) info.setFrameRate(compressionProfile.frameRate)
        }
        if (mediaInfo != null) {
            applyStreamInfo(info, mediaInfo)
            // These run after `applyStreamInfo`, so their width, height and bitrate replace the
            // values it set.
            when (profile) {
                CompressionProfile.FIXED_SIZE_COMPRESSION -> applyFixedSize(info, mediaInfo)
                CompressionProfile.FIXED_SIZE_COMPRESSION_LOSSY -> applyFixedSizeLossy(info, mediaInfo)
                else -> {}
            }
        }
        return info
    }

    /**
     * What depends on the file: its own properties, the output size of the profile and, for
     * fit-to-size, the video bitrate that fills the target size once the audio is paid for.
     */
    fun applyStreamInfo(info: ProcessingInfo, mediaInfo: MediaStreamInfo) {
        fillFromMediaInfo(info, mediaInfo)
        info.setDisplayName(mediaInfo.title)
        info.sourceWidth = mediaInfo.width
        info.sourceHeight = mediaInfo.height
        when (val profile = info.getCompressionProfile()) {
            CompressionProfile.LOSSY_COMPRESSION -> {
                val standard = streamSettings.state
                val resolution = standard.resolutionProgress.toInt()
                // `and 1.inv()` binds after the arithmetic, so the scaled side is rounded down to
                // even. At 50%, 1920×1080 becomes 960×540. At 33% it becomes 632×356.
                info.setWidth(mediaInfo.width * resolution / 100 and 1.inv())
                info.setHeight(mediaInfo.height * resolution / 100 and 1.inv())
                val scaler = app.tasks.dispatch.ResolutionScaler(mediaInfo, mediaInfo.durationMs)
                scaler.setResolutionPercent(resolution)
                scaler.setBitratePercent(standard.bitrateProgress.toInt())
                info.setVideoBitrate(scaler.bitrate)
                // A size or bitrate typed into the prompts wins over the sliders.
                if (standard.customWidth > 0 && standard.customHeight > 0) {
                    info.setWidth(standard.customWidth)
                    info.setHeight(standard.customHeight)
                }
                if (standard.customBitrate > 0) info.setVideoBitrate(standard.customBitrate)
            }
            CompressionProfile.CUSTOM, CompressionProfile.CUSTOM_RESOLUTION -> {
                // Example: 1920×1080 with 720 selected gives 1280×720. A value of 0 ("Original")
                // or one at or above the short side leaves the size unset, so no upscaling
                // happens. The `Long` arithmetic avoids overflow.
                val side = compressionProfile.selectedOptionId
                val shortSide = minOf(mediaInfo.width, mediaInfo.height)
                if (side in 1 until shortSide) {
                    info.setWidth((mediaInfo.width.toLong() * side / shortSide).toInt() and 1.inv())
                    info.setHeight((mediaInfo.height.toLong() * side / shortSide).toInt() and 1.inv())
                }
            }
            CompressionProfile.FIXED_SIZE_COMPRESSION, CompressionProfile.FIXED_SIZE_COMPRESSION_LOSSY -> {
                val seconds = maxOf(1L, mediaInfo.durationMs / 1000)
                // The target is raised to at least 2, so the budget numerator is at least 8190.
                // Example: 25 over 100 s gives 24 × 8190 / 100 = 1965.
                val targetMb = maxOf(2L, socialMediaSettings.targetSizeMb?.toLongOrNull() ?: 15L)
                val budget = (targetMb - 1) * 8190 / seconds
                info.sizeBudgetKbps = minOf(budget, Int.MAX_VALUE.toLong()).toInt()
                // The audio bitrate is a quarter of the budget, capped at 128. A budget of 1965
                // gives 128, and a budget of 400 gives 100.
                info.setBitrate(minOf(128L, budget / 4).toInt())
            }
            else -> {
                val scale = CompressionFormats.resolutionScale(profile)
                // Only a scale below 1 changes the size. Otherwise the source dimensions stay.
                if (scale < 1.0) {
                    info.setWidth((mediaInfo.width * scale).toInt() and 1.inv())
                    info.setHeight((mediaInfo.height * scale).toInt() and 1.inv())
                }
            }
        }
    }

    companion object {
        /** The constant rate factor of a custom quality step. */
        @JvmStatic
        fun customCrf(quality: CustomQuality): Int = when (quality) {
            CustomQuality.LOW -> 30
            CustomQuality.MEDIUM -> 26
            CustomQuality.HIGH -> 22
        }

        @JvmStatic
        fun isNoneSelected(list: ArrayList<StreamSelection>): Boolean {
            // Returns true only when some selected entry has the key "_none". An empty list gives
            // false.
            if (list.isEmpty()) {
                return false
            }
            for (it in list) {
                if (it.selected && "_none" == it.key) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun fillFromMediaInfo(processingInfo: ProcessingInfo, mediaInfo: MediaStreamInfo) {
            processingInfo.setFileSize(mediaInfo.fileSize)
            processingInfo.setColorRange(mediaInfo.colorRange ?: "")
            processingInfo.setDuration(mediaInfo.durationMs)
            processingInfo.setFrameRate(mediaInfo.frameRateFps)
            processingInfo.setAspectRatio(mediaInfo.aspectRatio)
            processingInfo.setCodecName(mediaInfo.codecName)
            processingInfo.setContainer(mediaInfo.container)
            processingInfo.setVideoCodec(mediaInfo.videoCodec)
            processingInfo.setAudioChannel(mediaInfo.audioChannel)
            processingInfo.setRotation(mediaInfo.rotation)
            processingInfo.setLanguage(mediaInfo.language)
            processingInfo.setAudioName(mediaInfo.getFirstAudioName())
            // The mode depends on the integer `frameRate`, not `frameRateFps`. Exactly 1 gives
            // TRIM, and any other value gives CUT.
            if (mediaInfo.frameRate == 1) {
                processingInfo.setProcessMode(ProcessingInfo.PROCESS_MODE.TRIM)
            } else {
                processingInfo.setProcessMode(ProcessingInfo.PROCESS_MODE.CUT)
            }
            // Each fill resets the status to FIRST_PROCESS and copies the file's start and end
            // percentages.
            processingInfo.setProcessStatus(ProcessingInfo.PROCESS_STATUS.FIRST_PROCESS)
            processingInfo.setStartValue(mediaInfo.startPercent)
            processingInfo.setEndValue(mediaInfo.endPercent)
        }
    }
}
