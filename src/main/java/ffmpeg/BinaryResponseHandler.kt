package ffmpeg

import com.arthenica.ffmpegkit.usecase.ExecuteBinaryResponseHandler
import progress.ProcessCallback

/**
 * Turns one ffmpeg run into the running step's callbacks: progress against the step's input
 * duration, then success, or failure (cancelled when a cancel was asked for).
 */
class BinaryResponseHandler : ExecuteBinaryResponseHandler() {

    override fun onStart() {
        cancelled = false
    }

    /** The message is "time total" in milliseconds; the step's own duration wins when it is known. */
    override fun onProgress(message: String) {
        val parts = message.split(' ')
        val time = parts.getOrNull(0)?.toDoubleOrNull() ?: return
        val total = if (durationMillis > 0) durationMillis.toDouble() else parts.getOrNull(1)?.toDoubleOrNull() ?: 0.0
        if (total > 0) callback?.onProgress((time * 100.0 / total).coerceIn(0.0, 100.0))
    }

    override fun onSuccess(message: String) {
        callback?.onSuccess()
    }

    override fun onFailure(message: String) {
        callback?.onFailure(cancelled, message)
    }

    companion object {
        /** The step the current run reports to; a later run replaces it. */
        @JvmField
        var callback: ProcessCallback? = null

        @JvmField
        var durationMillis: Long = 0L

        @JvmField
        var handler: BinaryResponseHandler? = null

        /** Set by a processor's cancel, so the run's failure is reported as a cancel. */
        @JvmField
        var cancelled: Boolean = false
    }
}
