/*
 * Sends one progress update, with a caller-chosen message and value, to
 * processParams.processResponse whenever run is called.
 */
package app.processing5

import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams

internal class ReportProgressLambda(
    private val processParams: ProcessParams,
    private val message: String?,
    private val progress: Double,
) {
    suspend fun run() {
        processParams.processResponse.onProgress(message, progress)
    }
}
