/*
 * Turns an integer kind into a single view-model event when run as a coroutine block; the scope
 * argument is not used.
 */
package app.compressor

import kotlinx.coroutines.CoroutineScope

/**
 * Sends one fixed event to [viewModel]; [kind] selects which one.
 */
class CompressStateLambda(private val viewModel: CompressViewModel, private val kind: Int) :
    suspend CoroutineScope.() -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (kind == 0) {
            viewModel.sendEvent(PageHandle)
        } else if (kind == 1) {
            viewModel.sendEvent(ProcessingReadyEvent())
        } else if (kind == 2) {
            viewModel.sendEvent(ErrorEvent(message = "Failed to build processing info"))
        } else {
            // Kinds other than 0, 1 and 2, including negative ones, land here and send the same
            // event as kind 1.
            viewModel.sendEvent(ProcessingReadyEvent())
        }
    }
}
