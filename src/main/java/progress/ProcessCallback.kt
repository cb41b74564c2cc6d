package progress

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams

/**
 * Reports an ffmpeg step of a process to the process's response; [kind] tells the steps apart (0
 * merges audio and video, 1 converts).
 */
class ProcessCallback(private val params: ProcessParams, private val kind: Int) {

    fun onProgress(percent: Double) {
        params.processResponse.onProgress(null, percent)
    }

    fun onSuccess() {
        params.processResponse.onSuccess(null)
        params.processResponse.onFinish()
    }

    fun onFailure(cancelled: Boolean, log: String?) {
        params.processResponse.onStatusChanged(if (cancelled) Status.CANCELED else Status.FAILED, log)
        params.processResponse.onFinish()
    }
}
