package app.processing5

import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams

internal class PrepareProcessLambda(
    private val processParams: ProcessParams,
    // true reports the start of processing, false reports the preparation step
    private val notifyStarted: Boolean = false
) {

    /**
     * Reports one event to processParams.processResponse, chosen by notifyStarted.
     */
    suspend fun run() {
        if (notifyStarted) {
            processParams.processResponse.onFailure("Processing started")
        } else {
            // The preparation step always reports progress as 0.0.
            processParams.processResponse.onProgress("Preparing audio file...", 0.0)
        }
    }

}
