/*
 * Runs one noise-reduction request. onParams checks the input and output paths from ProcessParams
 * and starts work on an IO scope, and the outcome is posted back through the request's
 * processResponse on a main-thread scope. The worker coroutine, cancel and reportStatus share the
 * stopped and cancelled flags. Once a report has been delivered, stopped is set and reportStatus
 * only tears the scopes down. Both scopes are created on demand by their getters and set to null
 * on release, so a later call builds fresh ones.
 */
package app.processing5

import app.processing.callbacks.ParamsListener
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import com.draranor.noise_reducer_v3.newAppV1V3.domain.bridger.RnNoiseLib

class ProcessRequest() : ParamsListener {

    @JvmField
    var params: Any? = null

    @JvmField
    var stopped: Boolean = false

    @JvmField
    var ioScope: Any? = null

    @JvmField
    var mainScope: Any? = null

    @JvmField
    var cancelled: Boolean = false

    override fun onParams(processParams: ProcessParams) {
        try {
            params = processParams
            processParams.processResponse!!.onFailure(null)
            // Both flags are cleared so the same object can serve a new request after an earlier
            // run stopped or was cancelled.
            stopped = false
            cancelled = false
            val inputAudioPath = processParams.currentProcessInfo.inputAudioPath
            val outputPath = processParams.currentProcessInfo.outputPath

            // A missing path ends the request as FAILED without launching any work.
            if (inputAudioPath == null || outputPath == null) {
                reportStatus(processParams, Status.FAILED)
                return
            }

            getIoScope()?.launch {
                processNoise(inputAudioPath, outputPath)
            }

            getIoScope()?.launch {
                ProcessingTask(
                    listener = this@ProcessRequest,
                    input = inputAudioPath,
                    output = outputPath
                ).run()
            }
        } catch (e: Exception) {
            reportStatus(processParams, Status.FAILED)
        }
    }

    fun releaseScopes() {
        // An active scope is cancelled, which stops the coroutines launched in it; the field is
        // nulled either way so the getter rebuilds it.
        val scope = getMainScope()
        if (scope != null && scope.isActive) {
            getMainScope()?.cancel()
        }
        mainScope = null

        val scope1 = getIoScope()
        if (scope1 != null && scope1.isActive) {
            getIoScope()?.cancel()
        }
        ioScope = null
    }

    fun reportStatus(params: ProcessParams, status: Status) {
        if (stopped) {
            releaseScopes()
            return
        }
        getMainScope()?.launch {
            when (status) {
                Status.SUCCEED -> params.processResponse.onSuccess(null)
                else -> params.processResponse.onStatusChanged(status, null)
            }
            params.processResponse.onFinish()
            // The run is over, so later status calls only release the scopes.
            stopped = true
        }
    }

    fun getIoScope(): CoroutineScope? {
        // Each scope gets its own Job, so cancelling one scope stops only the coroutines launched
        // in it.
        if (ioScope as CoroutineScope? == null) {
            ioScope = CoroutineScope(Dispatchers.IO + Job())
        }
        return ioScope as CoroutineScope?
    }

    fun getMainScope(): CoroutineScope? {
        if (mainScope as CoroutineScope? == null) {
            mainScope = CoroutineScope(Dispatchers.Main + Job())
        }
        return mainScope as CoroutineScope?
    }

    /**
     * Runs RNNoise from the raw input audio to the raw output audio and reports how it ended.
     */
    suspend fun processNoise(input: String, output: String) {
        val result: Int = RnNoiseLib().process(input, output)
        // A result of -99 keeps the task waiting until the request is canceled.
        while (!cancelled && result == -99) {
            delay(100L)
        }
        // Cancellation takes precedence over the native result: a result of 0 still reports
        // CANCELED when cancelled is set.
        if (result == 0 && !cancelled) {
            reportStatus(params as ProcessParams, Status.SUCCEED)
        } else if (cancelled) {
            reportStatus(params as ProcessParams, Status.CANCELED)
        } else {
            reportStatus(params as ProcessParams, Status.FAILED)
        }
    }

    override fun cancel() {
        // The flag is set first so the wait loop in processNoise stops. releaseScopes then nulls
        // mainScope, so reportStatus below builds a fresh main scope to deliver the CANCELED
        // report.
        cancelled = true
        releaseScopes()

        (params as ProcessParams?)?.let {
            reportStatus(it, Status.CANCELED)
        }
    }

}
