/*
 * Every callback passes its arguments unchanged to params.processResponse. The step's response
 * therefore sees failure, progress, status, success and finish in the order the ffmpeg handler
 * sends them.
 */
package progress

import app.processing.callbacks.StatusCallback
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams

/**
 * The status callback an ffmpeg step's handler (app.ffmpeg.progress.FfmpegProgressHandler, through
 * AppSessionHolder.statusCallback) reports to: each event goes on to the step's own response. [kind] tells the steps apart
 * (0 merges audio and video, 1 converts).
 */
class ProcessCallback(private val params: ProcessParams, private val kind: Int) : StatusCallback {

    override fun onFailure(message: String?) = params.processResponse.onFailure(message)

    override fun onFinish() = params.processResponse.onFinish()

    override fun onProgress(message: String?, progress: Double?) = params.processResponse.onProgress(message, progress)

    override fun onStatusChanged(status: Status, message: String?) = params.processResponse.onStatusChanged(status, message)

    override fun onSuccess(result: String?) = params.processResponse.onSuccess(result)
}
