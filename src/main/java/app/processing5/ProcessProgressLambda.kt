package app.processing5

import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams

internal class ProcessProgressLambda(
    private val processParams: ProcessParams,
    private val progress: Double,
    // true while the audio is being uploaded, false while the result is downloaded
    private val isUpload: Boolean = false
) {

    /**
     * Sends a fixed upload or download message with the given progress value, chosen by isUpload.
     */
    suspend fun run() {
        processParams.processResponse.onProgress(
            if (isUpload) "Uploading audio file..." else "Downloading processed audio...",
            progress
        )
    }

}
