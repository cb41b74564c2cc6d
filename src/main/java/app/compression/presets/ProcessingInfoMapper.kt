package app.compression.presets

import app.data.MediaRepository
import app.feature.media.AppComponentHolder
import app.media.probe.MediaStreamInfo
import app.prefs.PreferenceStore
import app.tasks.dispatch.CompressionFormats
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.model.StreamInfo

class ProcessingInfoMapper(
    @JvmField val mediaRepository: MediaRepository,
    @JvmField val preferences: PreferenceStore,
    @JvmField val compressionSettings: CompressionSettings,
    @JvmField val componentHolder: AppComponentHolder
) {
    init {
        CompressionFormats(0)
        CompressionFormats(1)
    }

    fun applyTrimSettings(processingInfo: ProcessingInfo, fileInfo: MediaStreamInfo) {
        processingInfo.setCustomCompression(true)
        val resolution = CompressionFormats.targetResolution(fileInfo.height, fileInfo.width)
        // Falls back to source dimensions rounded down to even, since "and -2" clears the low bit,
        // e.g. 1081 becomes 1080.
        val targetHeight = resolution.first as Int? ?: (fileInfo.height and -2)
        val targetWidth = resolution.second as Int? ?: (fileInfo.width and -2)
        processingInfo.setHeight(targetHeight)
        processingInfo.setWidth(targetWidth)
        // Size text defaults to "15"; a non-numeric value is treated as 1 below.
        val sizeText = componentHolder.secondary as String? ?: "15"
        // Duration is clamped to at least one second to avoid division by zero for clips under
        // 1000 ms.
        var durationS = fileInfo.durationMs / 1000
        if (durationS < 1L) {
            durationS = 1L
        }
        val maxSize = sizeText.toLongOrNull()
        // One unit of the configured size is kept as headroom.
        val bits = Math.max(maxSize ?: 1L, 1L) - 1L
        // Example: size 15 over 60 s gives (15 - 1) * 8190 / 60 = 1911.
        val bitrate = Math.max(bits, 1L) * 8190 / durationS
        val safeBitrate = Math.min(
            bitrate,
            2147483647L
        ).toInt()
        val newAudioBitrate = fileInfo.audioBitrate
        val audioBitrate: Int
        // The source audio bitrate is kept only when known (at least 1) and below the computed
        // budget; otherwise the budget is used.
        if (newAudioBitrate < 1 || newAudioBitrate >= safeBitrate) {
            audioBitrate = safeBitrate
        } else {
            audioBitrate = newAudioBitrate
        }
        processingInfo.setBitrate(audioBitrate)
    }

    fun applyScaleSettings(processingInfo: ProcessingInfo, fileInfo: MediaStreamInfo) {
        processingInfo.setCustomCompression(true)
        val holder = componentHolder
        val str = holder.secondary as String?
        val bitrateRatio = AppComponentHolder.sizeRatio(
            fileInfo.fileSize,
            str ?: "15"
        )
        val reducedRatio = Math.max(0.01f, bitrateRatio - 0.05f)
        // Ratio above 1 means the file already fits, so a fixed 0.9 is used; otherwise 0.05 is
        // taken off, never below 0.01.
        val bitrateFactor = if (bitrateRatio > 1.0f) 0.9f else reducedRatio
        processingInfo.setBitrate((fileInfo.audioBitrate * bitrateFactor).toInt())
        val str2 = holder.secondary as String?
        val adjustedRatio = AppComponentHolder.sizeRatio(
            fileInfo.fileSize,
            str2 ?: "15"
        ) + 0.1f
        // Ratio plus 0.1, clamped to [0.01, 0.9]; e.g. ratio 0.5 scales 1920x1080 by 0.6 to
        // 1152x648.
        var scaleFactor = if (adjustedRatio < 0.01f) 0.01f else adjustedRatio
        if (scaleFactor > 1.0f) {
            scaleFactor = 0.9f
        }
        // Dimensions are kept even and at least 2, as the rounding with "and -2" shows.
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

    companion object {
        @JvmStatic
        fun isNoneSelected(list: ArrayList<StreamInfo>): Boolean {
            // An empty list and a list with no selected "_none" entry both give false.
            if (list.isEmpty()) {
                return false
            }
            for (it in list) {
                if (it.selected && "_none" == it.value) {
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
            // A frameRate of exactly 1 selects trim mode; every other value selects cut.
            if (mediaInfo.frameRate == 1) {
                processingInfo.setProcessMode(ProcessingInfo.PROCESS_MODE.TRIM)
            } else {
                processingInfo.setProcessMode(ProcessingInfo.PROCESS_MODE.CUT)
            }
            processingInfo.setProcessStatus(ProcessingInfo.PROCESS_STATUS.FIRST_PROCESS)
        }
    }
}
