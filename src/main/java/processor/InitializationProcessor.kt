/*
 * Probes the input on an IO coroutine and reports to the step's response from that thread. On
 * success it sends progress 100, onSuccess(null) and onFinish, in that order; on failure it sends
 * FAILED and then onFinish. The probe's properties JSON supplies the streams and format sections
 * that are parsed. job keeps the launched coroutine for cancel, and a second onParams replaces
 * that reference.
 */
package processor

import app.processing.callbacks.ParamsListener
import com.arthenica.ffmpegkit.FFprobeKit
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioCodecMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessInfo
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File

/**
 * Reads the picked file's information (INITIALIZATION step): the probe text, duration, size and
 * audio codec go into the step's and the process's info. A file without an audio stream fails.
 */
class InitializationProcessor : ParamsListener {

    private var job: Job? = null

    override fun onParams(params: ProcessParams) {
        job = CoroutineScope(Dispatchers.IO).launch {
            val info = params.currentProcessInfo
            // The audio path wins when both are set. With neither path, properties stays null and
            // the step fails with the no-audio message.
            val path = info.inputAudioPath ?: info.inputVideoPath
            val properties = path?.let { FFprobeKit.getMediaInformation(it).mediaInformation?.allProperties }
            val streams = properties?.optJSONArray("streams")
            // A missing streams array counts as length 0, so no stream is found. Otherwise the
            // first stream whose codec_type is "audio" is used.
            val audio = (0 until (streams?.length() ?: 0)).map { streams!!.getJSONObject(it) }
                .firstOrNull { it.optString("codec_type") == "audio" }
            if (properties == null || audio == null) {
                params.processResponse.onStatusChanged(Status.FAILED, "Input file does not contain any audio stream.")
                params.processResponse.onFinish()
                return@launch
            }
            val format = properties.optJSONObject("format")
            // The duration comes as seconds in text: "12.345" gives 12345 ms, and a missing or
            // non-numeric value gives 0.
            val durationMillis = ((format?.optString("duration")?.toDoubleOrNull() ?: 0.0) * 1000).toLong()
            // Falls back to the file's length on disk when size is missing or is not a whole
            // number; File.length returns 0 for a file that does not exist.
            val size = format?.optString("size")?.toLongOrNull() ?: File(path).length()
            // Only the first audio stream's codec is mapped, and any unlisted name becomes
            // ORIGINAL.
            val codec = when (audio.optString("codec_name")) {
                "aac" -> AudioCodecMode.AAC
                "mp3" -> AudioCodecMode.MP3
                "opus" -> AudioCodecMode.OPUS
                "vorbis" -> AudioCodecMode.VORBIS
                "flac" -> AudioCodecMode.FLAC
                "ac3" -> AudioCodecMode.AC_3
                "pcm_s16le" -> AudioCodecMode.PCM_S16LE
                else -> AudioCodecMode.ORIGINAL
            }
            // The step's info, and the process's main info when it is not null, receive identical
            // values.
            for (target in listOfNotNull(info, params.mainProcessInfo)) fill(target, properties.toString(), durationMillis, size, codec)
            params.processResponse.onProgress(null, 100.0)
            params.processResponse.onSuccess(null)
            params.processResponse.onFinish()
        }
    }

    private fun fill(info: ProcessInfo, fileInfo: String, durationMillis: Long, size: Long, codec: AudioCodecMode) {
        info.fileInfo = fileInfo
        info.inputDurationInMillis = durationMillis
        // The size goes to the video field whenever the info has a video path, even when the
        // probed file was the audio path.
        if (info.inputVideoPath != null) info.inputVideoSize = size else info.inputAudioSize = size
        info.audioCodecFormFileInfo = codec
    }

    override fun cancel() {
        // Cancels the coroutine if one was launched; nothing is reported to the response here.
        job?.cancel()
    }
}
