package storage

import android.os.Environment
import java.io.File

/**
 * Fixed values of the noise-reducer module: the app's package, the server's refusal text for a
 * file the balance does not cover, and the folders saved outputs go to (one per output kind,
 * under Music/AI Tools).
 */
object OutputDirectoryConstants {
    const val packageName = "com.valronia.video_compressor"

    const val notPermitted = "Not enough balance for this file."

    private val root: String
        get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "AI Tools").path

    val DENOISE_AUDIO: String get() = "$root/Denoised Audio"
    val DENOISE_VIDEO: String get() = "$root/Denoised Video"
    val AUDIO_CUTTER: String get() = "$root/Audio Cutter"
    val AUDIO_CONVERTER: String get() = "$root/Audio Converter"
    val RECORDER: String get() = "$root/Recordings"
    val VIDEO_VOCAL: String get() = "$root/Video Vocals"
    val VIDEO_MUSIC: String get() = "$root/Video Music"
    val AUDIO_VOCAL: String get() = "$root/Vocals"
    val AUDIO_MUSIC: String get() = "$root/Music"
}
