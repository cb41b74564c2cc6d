/*
 * A suspending job driven by selector. For selector 1 it clears four running-flags in FlagStore
 * and cancels the service's current processor, swallowing any exception; every other selector
 * passes the service to ProcessingService.finishProcessing. The scope argument is not used.
 */
package app.chat.context

import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import kotlinx.coroutines.CoroutineScope
import prefs.FlagStore

class ProcessingStopJob(
    val service: ProcessingService,
    val selector: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (selector) {
            1 -> {
                // Clear the running flags and cancel the current job; failures are ignored.
                try {
                    // The steps run in order, so an exception at any of them skips the ones after
                    // it, including cancel.
                    FlagStore.clearFlag("denoise_process_is_running")
                    FlagStore.clearFlag("file_save_process_is_running")
                    FlagStore.clearFlag("re_denoise_process_is_running")
                    FlagStore.clearFlag("volume_update_process_is_running")
                    service.processor?.cancel()
                } catch (e: Exception) {
                }
            }
            else -> ProcessingService.finishProcessing(service)
        }
    }
}
