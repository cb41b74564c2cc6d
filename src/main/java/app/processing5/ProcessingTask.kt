/*
 * Polls the output's size against the input's every half second until the coroutine ends or the
 * listener stops, cancels or loses its params.
 */
package app.processing5

import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.io.File
import kotlin.coroutines.coroutineContext

/**
 * Reports the on-device denoise's progress while it runs: the raw output grows to the raw
 * input's size, so their ratio is the share done.
 */
class ProcessingTask(private val listener: ProcessRequest, private val input: String, private val output: String) {
    suspend fun run() {
        val total = File(input).length().toDouble()
        while (coroutineContext.isActive && !listener.stopped && !listener.cancelled) {
            val params = listener.params as ProcessParams? ?: return
            // Capped at 99: 30 MB of 60 MB gives 50.0, and an empty input never reports.
            if (total > 0) params.processResponse.onProgress(null, (File(output).length() * 100.0 / total).coerceAtMost(99.0))
            delay(500L)
        }
    }
}
