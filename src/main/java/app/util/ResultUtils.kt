/*
 * Finds the running Application by reflection and turns a job's input string into the form
 * ffmpeg-kit opens. outputName needs appContext only for content Uris, where ffmpeg-kit must open
 * the document through a context. Nothing is cached, so every read of appContext repeats the
 * reflective lookup.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.valronia.video_compressor.constants.FileFormat

/** The application context for code that has none at hand, and the input spec ffmpeg reads. */
object ResultUtils {

    /** The running application, as the Android runtime knows it. */
    @JvmStatic
    @get:SuppressLint("PrivateApi")
    val appContext: Context
        get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context

    /**
     * The input of a job as ffmpeg takes it: a content Uri becomes a SAF parameter, a file path or
     * file Uri stays a path. The format is the input's container, kept for the caller's log.
     */
    @JvmStatic
    fun outputName(input: String?, format: FileFormat?): String? {
        if (input == null) return null
        val uri = Uri.parse(input)
        // A plain path has no scheme, so it falls to the last branch and is returned unchanged. A
        // file Uri yields its decoded path part.
        return when (uri.scheme) {
            "content" -> FFmpegKitConfig.getSafParameterForRead(appContext, uri)
            "file" -> uri.path
            else -> input
        }
    }
}
