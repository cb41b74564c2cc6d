/*
 * Turns a denoise engine's status callbacks into finish calls on the owning DenoiseTask.
 * onSuccess, an onFailure with a message, and a final status passed to onStatusChanged each call
 * finish. Both onSuccess and onStatusChanged can report SUCCEED, so the number of finish calls per
 * run depends on which callbacks the engine sends.
 */
package app.processing.callbacks

import app.processing5.DenoiseTask
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status

/**
 * The status callback of [host]'s on-device denoise run. A final status (succeeded, failed,
 * cancelled) ends the run through [DenoiseTask.finish], which tells the run's own response;
 * the start signal (onFailure with null) and progress steps change nothing here.
 */
class ThumbnailAdapter(private val host: DenoiseTask, @JvmField val position: Int) : StatusCallback {
    override fun onFailure(message: String?) {
        if (message != null) host.finish(Status.FAILED, message)
    }

    override fun onFinish() {}

    override fun onProgress(message: String?, progress: Double?) {}

    override fun onStatusChanged(status: Status, message: String?) {
        // Any status other than these three leaves the run open.
        if (status == Status.SUCCEED || status == Status.FAILED || status == Status.CANCELED) {
            host.finish(status, message)
        }
    }

    /**
     * The result string goes into finish's message slot, the same slot that failure messages use.
     */
    override fun onSuccess(result: String?) = host.finish(Status.SUCCEED, result)
}
