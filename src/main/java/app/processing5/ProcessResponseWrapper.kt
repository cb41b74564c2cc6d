/*
 * Adapts ProcessParams to the StatusCallback interface by forwarding each of the five overridden
 * callbacks, arguments unchanged, to processParams.processResponse, so code expecting a
 * StatusCallback reports straight to that response handler.
 */
package app.processing5

import app.processing.callbacks.StatusCallback
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams

internal class ProcessResponseWrapper(
    private val processParams: ProcessParams,
) : StatusCallback {

    /**
     * Message and progress may both be null, and they are passed on without checks.
     */
    override fun onProgress(message: String?, progress: Double?) =
        processParams.processResponse.onProgress(message, progress)

    override fun onFailure(message: String?) =
        processParams.processResponse.onFailure(message)

    override fun onFinish() =
        processParams.processResponse.onFinish()

    override fun onSuccess(result: String?) =
        processParams.processResponse.onSuccess(result)

    override fun onStatusChanged(status: Status, msg: String?) =
        processParams.processResponse.onStatusChanged(status, msg)

}
