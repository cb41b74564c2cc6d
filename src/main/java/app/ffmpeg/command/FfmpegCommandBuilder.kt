/*
 * Turns one conversion job's settings and ProcessingInfo into a single ffmpeg argument array and
 * hands it to a listener. buildArguments appends flags in a fixed order: overwrite, seek, input,
 * stream maps, duration, filters, audio, video codec and profile, container format, frame rate,
 * preset, threads, bitrate, colour, output and metadata. The task property must be set before any
 * call, because every step reads it. countAttachedPictures chooses which video stream the default
 * map selects. toSafOutputPath turns a file path into an FFmpegKit SAF write parameter and falls
 * back to the plain path if that fails. On any exception the listener still gets exactly one call,
 * with an empty array.
 */
package app.ffmpeg.command

import app.callback.CallbackRunnable
import app.analytics.CrashLogTask
import app.tasks.dispatch.CompressionFormats
import app.util.ResultUtils
import androidx.core.content.FileProvider
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.valronia.video_compressor.constants.AdConstants
import com.valronia.video_compressor.constants.ColorRange
import com.valronia.video_compressor.constants.CompressionProfile
import com.valronia.video_compressor.constants.FileFormat
import com.valronia.video_compressor.constants.PixelFormat
import com.valronia.video_compressor.constants.Preset
import com.valronia.video_compressor.constants.StreamCodecs
import com.valronia.video_compressor.model.FfmpegArguments
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import java.io.File
import java.util.Locale

class FfmpegCommandBuilder {

    /**
     * Read by both public methods; if it is read before being assigned, buildArguments catches the
     * resulting exception and delivers an empty array, but toSafOutputPath reads it outside its
     * try and throws.
     */
    lateinit var task: ConversionJob

    /**
     * A non-null customSsCommand suppresses the default video -map and is appended raw after the
     * duration flags; the result always reaches listener.onArgumentsReady exactly once.
     */
    fun buildArguments(customSsCommand: String?, listener: ArgumentListener) {
        try {
            val args = FfmpegArguments()
            // -y lets ffmpeg overwrite an existing output file instead of stopping to ask.
            args.arguments.add("-y")
            args.addDefaults()

            // Outside TRIM mode a job runs as two processes: the first encodes from zero up to the
            // start value, and the second seeks to the end value and runs to the end of the file.
            val startTrim = task.info == null || task.info!!.processMode() == ProcessingInfo.PROCESS_MODE.TRIM
            val secondPass = task.info != null && task.info!!.processStatus() == ProcessingInfo.PROCESS_STATUS.SECOND_PROCESS

            if (startTrim) {
                // hasStart with a null info throws on the !! below, which sends the whole build to
                // the catch block.
                if (task.hasStart()) {
                    val duration = task.info!!.durationMs()
                    val startMs = task.info?.startValue() ?: 0f
                    val startSec = TrimTimes.positionSeconds(duration, startMs)
                    args.arguments.add("-ss")
                    args.arguments.add(startSec)
                }
            } else if (secondPass) {
                // The second process starts at the end mark, so the part between start and end is
                // left out of the result.
                val duration = task.info!!.durationMs()
                val videoEndTrim = task.info?.endValue() ?: 100f
                val videoEndTimeInSeconds = TrimTimes.positionSeconds(duration, videoEndTrim)
                args.arguments.add("-ss")
                args.arguments.add(videoEndTimeInSeconds)
            }

            // Added only when info explicitly enables it; a null info counts as disabled.
            if (task.info?.useMediaCodecAv1() == true) {
                val hwAcceleratorCodec = "-c:v av1_mediacodec -ndk_codec 1"
                args.addRaw(hwAcceleratorCodec)
            }

            // With a null info the placeholder name is used, but later unguarded info!! reads
            // still throw.
            val fileName = if (task.info == null) {
                "filename_error"
            } else {
                ResultUtils.outputName(task.info!!.fileName(), CompressionFormats.resolveFormat(task.info!!.sourcePath()))
            }
            args.setInput(fileName)

            // The trailing "?" makes the map optional, so ffmpeg does not fail if that stream is
            // missing; for example, a cover picture listed before the real video gives "0:v:1?".
            if (customSsCommand == null) {
                val idx = countAttachedPictures(task.info)
                val mapSpecifier = "0:v:" + idx + "?"
                args.arguments.add("-map")
                args.arguments.add(mapSpecifier) // Exclude embedded album art / cover images
            }

            val videoStreams = task.info?.streams() ?: arrayListOf()
            // Selected streams are mapped by their absolute index in the input, not by a
            // video-relative index.
            for (i in videoStreams) {
                if (i.selected) {
                    val idx = i.index.toString() + "?"
                    args.arguments.add("-map")
                    args.arguments.add(idx)
                }
            }

            val streams = task.info?.otherStreams() ?: arrayListOf()
            for (stream in streams) {
                // Other streams need to be selected and also have a codec name in
                // StreamCodecs.codecs before they are mapped.
                if (stream.selected && StreamCodecs.codecs.contains(stream.codecName)) {
                    val idx = stream.index.toString() + "?"
                    args.arguments.add("-map")
                    args.arguments.add(idx)
                }
            }

            if (task.subtitleCodec() != null) {
                val scodec = "-scodec " + task.subtitleCodec()
                args.addRaw(scodec)
            }

            // A null info counts as TRIM mode here, which matches how startTrim is worked out
            // above.
            if ((task.info?.processMode() ?: ProcessingInfo.PROCESS_MODE.TRIM) == ProcessingInfo.PROCESS_MODE.TRIM) {
                if (task.hasEnd()) {
                    val duration = task.info!!.durationMs()
                    // -t gives the length from start to end, so it pairs with the -ss above to
                    // keep only the trimmed span.
                    val timeInSeconds = TrimTimes.spanSeconds(
                        (task.info?.startValue() ?: 0f),
                        (task.info?.endValue() ?: 100f),
                        duration
                    )
                    args.arguments.add("-t")
                    args.arguments.add(timeInSeconds)
                }
            } else {
                // In the cut mode only the first process gets -t, which ends it at the start mark;
                // the second process runs to the end of the input.
                if ((task.info?.processStatus() ?: ProcessingInfo.PROCESS_STATUS.NOT_RUNNING) == ProcessingInfo.PROCESS_STATUS.FIRST_PROCESS) {
                    val duration = task.info!!.durationMs()
                    val videoEndTrim = task.info?.startValue() ?: 0f
                    val videoStartTimeInSeconds = TrimTimes.spanSeconds(0f, videoEndTrim, duration)
                    args.arguments.add("-t")
                    args.arguments.add(videoStartTimeInSeconds)
                }
            }

            if (customSsCommand != null) {
                args.addRaw(customSsCommand)
            }

            if (task.noAudio()) {
                args.arguments.add("-an")
            }

            // and 1.inv() clears the lowest bit, rounding each dimension down to even (1281
            // becomes 1280), since many encoders reject odd sizes; the > 0 test rules out widths
            // or heights of 0 and 1.
            val needsScale = task.info != null &&
                (task.info!!.width() and 1.inv()) > 0 &&
                (task.info!!.height() and 1.inv()) > 0 &&
                task.info!!.needsScale()

            // After seeking, setpts restarts timestamps at zero so the trimmed output does not
            // begin with an offset.
            val setptsSuffix = if (task.hasEnd() || task.hasStart()) ",setpts=PTS-STARTPTS" else ""

            // Build scale+setpts filter
            if (needsScale) {
                // Only one -vf is emitted, in this order: scaling first, then the custom filter,
                // then a bare setpts; when scaling applies, the custom filter is not used.
                val scaleFilter = "scale=${task.info!!.width() and 1.inv()}:${task.info!!.height() and 1.inv()}" + setptsSuffix
                args.arguments.add("-vf")
                args.arguments.add(scaleFilter)
            } else if (task.customVideoFilter().isNotEmpty()) {
                args.arguments.add("-vf")
                args.arguments.add(task.customVideoFilter() + setptsSuffix)
            } else if (task.hasStart() || task.hasEnd()) {
                args.arguments.add("-vf")
                args.arguments.add("setpts=PTS-STARTPTS")
            }

            // Audio codec logic
            if (!task.noAudio()) {
                // Stream copy needs both info and the task to allow it; copied audio gets no
                // bitrate or channel flags.
                if (task.info != null && task.info!!.audioCopyEnabled() && task.allowAudioCopy()) {
                    args.arguments.add("-acodec")
                    args.arguments.add("copy")
                } else {
                    args.arguments.add("-acodec")
                    args.arguments.add("aac")

                    if (task.info != null && task.info!!.useQualityScale()) {
                        // A quality-scale value of 2 is used instead of a bitrate target.
                        args.addRaw("-q:a 2")
                    } else {
                        var bitrate = 0
                        try {
                            // If the read or conversion fails, bitrate stays 0 and no -b:a is
                            // written, leaving the encoder default.
                            bitrate = task.info!!.audioBitrate().toInt()
                        } catch (ignored: Exception) {
                        }

                        if (bitrate > 0) {
                            // The value is read as kbit/s; 128 becomes "128k" because an Int's
                            // digits never contain "k".
                            var bitrateStr = "$bitrate"
                            if (!bitrateStr.contains("k")) {
                                bitrateStr += "k"
                            }
                            args.arguments.add("-b:a")
                            args.arguments.add(bitrateStr)
                        }
                    }

                    // Channel count is only forced when audio is re-encoded.
                    val numChannels = task.audioChannels()
                    args.arguments.add("-ac")
                    args.arguments.add(numChannels)
                }
            }

            // ---- Codec & compression profile logic ----
            val codec = task.videoCodec()

            // Quality profiles pass a CRF; lossy profiles set only the codec; fixed-size runs two
            // passes; any other profile adds no video codec flags here.
            when (task.compressionProfile()) {
                CompressionProfile.SMALL_HIGH_QUALITY_FILE,
                CompressionProfile.MEDIUM_HIGH_QUALITY_FILE,
                CompressionProfile.HIGH_QUALITY_FILE,
                CompressionProfile.SMALL_FILE,
                CompressionProfile.MEDIUM_FILE,
                CompressionProfile.LARGE_FILE,
                CompressionProfile.CUSTOM_RESOLUTION,
                CompressionProfile.CUSTOM -> {
                    val crf = task.crf(codec)
                    args.arguments.add("-crf")
                    args.arguments.add(crf)
                    args.arguments.add("-vcodec")
                    args.arguments.add(codec)
                    // libx265 is left without "-profile:v high".
                    if (codec != "libx265") {
                        args.arguments.add("-profile:v")
                        args.arguments.add("high")
                    }
                }

                CompressionProfile.LOSSY_COMPRESSION,
                CompressionProfile.FIXED_SIZE_COMPRESSION_LOSSY -> {
                    args.arguments.add("-vcodec")
                    args.arguments.add(codec)
                    if (codec != "libx265") {
                        args.arguments.add("-profile:v")
                        args.arguments.add("high")
                    }
                }

                CompressionProfile.FIXED_SIZE_COMPRESSION -> {
                    args.arguments.add("-vcodec")
                    args.arguments.add(codec)
                    // "-strict -2" lets ffmpeg use encoders it marks as experimental.
                    args.addRaw("-strict -2")
                    // Both passes use the same passlog prefix, so pass 2 reads the rate statistics
                    // that pass 1 wrote.
                    val passlogFile = AdConstants.passLogDirectory() + File.separator + "passlog"
                    args.arguments.add("-passlogfile")
                    args.arguments.add(passlogFile)

                    // passNumber is compared with the string "1" below, so it is expected in
                    // string form.
                    val passNumber = task.passNumber()
                    args.arguments.add("-pass")
                    args.arguments.add(passNumber)

                    when (task.info!!.outputFormat()) {
                        FileFormat.MP4, FileFormat.AVI, FileFormat.WMV, FileFormat.TS, FileFormat.FLV,
                        FileFormat.MOV, FileFormat.VOB, FileFormat.M2TS, FileFormat.MTS, FileFormat.MPEG,
                        FileFormat.MPG, FileFormat.GP3, FileFormat.WEBM, FileFormat.MKV -> {}
                        else -> {
                            // Output formats that are not listed above get a stereo audio layout
                            // and an explicit audio codec, which defaults to aac.
                            args.addRaw("-filter:a aformat=channel_layouts=stereo")
                            var acodec = "aac"
                            when (task.info!!.outputFormat()) {
                                FileFormat.MTS, FileFormat.M2TS -> {
                                    acodec = "ac3"
                                }
                                FileFormat.MPEG, FileFormat.MPG -> {
                                    acodec = "mp3"
                                }
                                FileFormat.VOB -> {
                                    acodec = "mp2"
                                }
                                FileFormat.WEBM -> {
                                    acodec = "vorbis"
                                }
                                FileFormat.WMV -> {
                                    acodec = "wmv2"
                                }
                                else -> {}
                            }
                            args.arguments.add("-acodec")
                            args.arguments.add(acodec)
                            // On pass 1 the null muxer is used, so no real container is written
                            // for these formats.
                            if (task.passNumber() == "1") {
                                args.arguments.add("-f")
                                args.arguments.add("null")
                            }
                        }
                    }

                    // The first pass only writes the pass log, so its output is discarded
                    if (task.passNumber() == "1") {
                        args.output = "dev/null"
                    }
                }

                else -> {}
            }

            // Explicit -f <format> for these output formats
            if (task.info!!.needsFormatFlag() ||
                task.compressionProfile() == CompressionProfile.FIXED_SIZE_COMPRESSION) {
                // Only the listed formats get -f, and only when info asks for it or the profile is
                // fixed-size; the name comes from task.formatName().
                val formatsNeedingExplicitFormat = when (task.info!!.outputFormat()) {
                    FileFormat.MP4,
                    FileFormat.M2TS,
                    FileFormat.MPG,
                    FileFormat.GP3,
                    FileFormat.TS,
                    FileFormat.VOB,
                    FileFormat.MTS,
                    FileFormat.MPEG,
                    FileFormat.FLV,
                    FileFormat.WEBM,
                    FileFormat.MOV,
                    FileFormat.WMV,
                    FileFormat.MKV,
                    FileFormat.AVI -> true
                    else -> false
                }
                if (formatsNeedingExplicitFormat) {
                    val formatName = task.formatName()
                    args.arguments.add("-f")
                    args.arguments.add(formatName)
                }
            }

            // An explicit positive frame rate wins; otherwise the original rate is used only if
            // the Firebase Remote Config flag is true and a value exists, and a missing config
            // counts as false.
            if (task.info!!.frameRate() > 0.0) {
                val frameRate = task.info!!.frameRate().toString()
                args.arguments.add("-r")
                args.arguments.add(frameRate)
            } else if ((RemoteConfig.getInstance().firebaseRemoteConfig?.getBoolean("is_need_to_set_original_fps") ?: false) &&
                task.info!!.originalFrameRate() != null) {
                val originalFrameRate = task.info!!.originalFrameRate()
                args.arguments.add("-r")
                args.arguments.add(originalFrameRate)
            }

            // Preset
            if (task.preset() != null) {
                // No -preset is written when the task has none, so the encoder default applies.
                val preset = task.preset()
                args.arguments.add("-preset")
                args.arguments.add(preset)
            }

            // Threads
            val threads = ConversionJob.threadCount()
            args.arguments.add("-threads")
            args.arguments.add("$threads")

            // 32-bit devices with no preset or the fast preset get a shorter rc-lookahead
            val is64Bit = try {
                // A RuntimeException here is treated as a 64-bit process, so no lookahead limit is
                // added.
                android.os.Process.is64Bit()
            } catch (e: RuntimeException) {
                true
            }
            var rcLookAhead = task.preset()
            // For example, a 32-bit process with no preset or the fast preset gets "-rc-lookahead
            // 10", which is applied only to libx264.
            val needsLookahead = !is64Bit &&
                (rcLookAhead == null || Preset.FAST.preset == rcLookAhead)
            rcLookAhead = if (needsLookahead) "-rc-lookahead 10" else null

            if (codec == "libx264" && rcLookAhead != null) {
                args.addRaw(rcLookAhead)
            }
            // Fixed-size two-pass encoding with libx265 gets no pool setting.
            if (codec == "libx265" && task.compressionProfile() != CompressionProfile.FIXED_SIZE_COMPRESSION) {
                args.addRaw("-x265-params pools=" + ConversionJob.threadCount())
            }

            // Video bitrate (only when CRF is 0)
            if (task.info!!.videoBitrate() > 0 && task.crf(null) == "0") {
                val videoBitrate = String.format(Locale.US, "%d", task.info!!.videoBitrate()) + "k"
                args.arguments.add("-b:v")
                args.arguments.add(videoBitrate)
            }

            // Extra arguments from info are appended raw after every generated flag.
            if (task.info != null && task.info!!.extraArgs() != null) {
                args.addRaw(task.info!!.extraArgs())
            }

            // A missing colour range or pixel format falls back to the UNKNOWN constants before
            // addColorArgs receives them.
            val colorRange = task.info?.colorRange()?.takeIf { it != null } ?: ColorRange.UNKNOWN.colorRange
            val pixelFormat = task.info?.pixelFormat()?.takeIf { it != null } ?: PixelFormat.UNKNOWN.pixelFormat
            args.addColorArgs(colorRange, pixelFormat)

            // If no output was set yet, build it from the SAF write path.
            if (args.output == null) {
                // Trim mode writes to the primary path, and the other mode writes to the fallback
                // path, unless the other part of the cut is empty: then this part is the output.
                val onePart = if (secondPass) !task.hasStart() else !task.hasEnd()
                // Fixed-size pass 1 has already set its output, so it skips this block. For
                // example, a first cut process with no end mark has an empty second part, so
                // onePart is true and it writes to the primary path.
                val safPath = if ((task.info?.processMode() ?: ProcessingInfo.PROCESS_MODE.TRIM) == ProcessingInfo.PROCESS_MODE.TRIM || onePart) {
                    task.info!!.primaryPath()
                } else {
                    task.info!!.fallbackPath()
                }
                // The job's SAF write mode is passed through to the FFmpegKit parameter.
                args.output = toSafOutputPath(safPath, task.safWriteMode())
            }

            // Copies global metadata from input 0 into the output.
            args.addRaw("-map_metadata 0")

            // Keep metadata tags for these output formats
            when (task.info!!.outputFormat().ordinal) {
                0, 4, 6, 10, 11 -> {
                    args.addRaw("-movflags use_metadata_tags")
                }
            }
            val builtArgs = args.build().arguments

            // The built list is copied into an Array<String?> because the listener takes that
            // type.
            val finalArgsArray = arrayOfNulls<String>(builtArgs.size)
            for (k in builtArgs.indices) {
                finalArgsArray[k] = builtArgs[k]
            }
            listener.onArgumentsReady(finalArgsArray)

        } catch (th: Exception) {
            // The error is reported on a new thread, and the listener then gets a zero-length
            // array, so callers must handle an empty argument list.
            Thread(CallbackRunnable(th, 6)).start()
            val argsArray = ArrayList<String?>()
            val emptyList = ArrayList<String>()
            val finalArgsArrayBroken = arrayOfNulls<String>(argsArray.size)
            for (k in finalArgsArrayBroken.indices) {
                finalArgsArrayBroken[k] = argsArray[k]
            }
            listener.onArgumentsReady(finalArgsArrayBroken)
        }
    }

    // Index of the first video stream that is not an attached picture
    private fun countAttachedPictures(info: ProcessingInfo?): Int {
        // Counts the lines with "Stream #" and "Video:" that carry "(attached pic)" and returns
        // that count at the first video line without it; a cover followed by the real video gives
        // 1. Null or empty text, a file with only pictures, or any exception gives 0.
        return try {
            if (info == null) return 0
            val streamInfoText = info.streamInfoText()
            if (streamInfoText == null || streamInfoText.isEmpty()) return 0

            val lines = streamInfoText.split("\n")
            var cover = 0
            for (line in lines) {
                if (line.contains("Stream #") && line.contains("Video:")) {
                    cover = if (!line.contains("(attached pic)")) {
                        return cover
                    } else {
                        cover + 1
                    }
                }
            }
            0
        } catch (th: Exception) {
            0
        }
    }

    /**
     * Returns the path unchanged when info disables SAF. Otherwise it builds a FileProvider
     * content URI (authority is the package name plus ".provider") and asks FFmpegKit for a write
     * parameter in the given mode. If that fails, the error is logged and reported on separate
     * threads, and the "uri_is_null" sentinel makes the method return the original path, which may
     * be null.
     */
    fun toSafOutputPath(path: String?, mode: String?): String? {
        val safOutputPath = if (task.info != null && task.info!!.isSafDisabled) {
            path
        } else if (path == null) {
            "uri_is_null"
        } else {
            try {
                val uri = FileProvider.getUriForFile(ResultUtils.appContext, ResultUtils.appContext.packageName + ".provider", File(path))
                FFmpegKitConfig.getSafParameterForWrite(ResultUtils.appContext, uri, mode)
            } catch (ex: Exception) {
                Thread(CrashLogTask("getSafPathForRead crash: " + path, 0)).start()
                Thread(CallbackRunnable(ex, 6)).start()
                "uri_is_null"
            }
        }
        return if (safOutputPath != "uri_is_null") safOutputPath else path
    }
}
