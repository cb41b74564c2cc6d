package app.compressor

import app.dispatch.JobSession
import app.media.request.TimeoutRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Waits up to two seconds for [job], then, if [expectedId] is still the current selection,
 * restarts the media extractor with [request].
 */
class TimeoutWatcherLambda(
    private val expectedId: Int,
    private val viewModel: CompressViewModel,
    private val request: TimeoutRequest,
    private val job: Job,
    private val path: String,
) : suspend CoroutineScope.() -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // The wait is capped at two seconds; on timeout the result is null and execution
            // continues.
            withTimeoutOrNull(2000L) {
                invokeCallback(job, 1).invoke(this)
            }
        } catch (e: Exception) {
            // Failures while waiting are ignored; the selection check below still runs.
        }
        // A newer selection bumps the generation, so stale watchers stop here without touching the
        // extractor.
        if (expectedId != viewModel.selectionGeneration) return

        // Sources are replaced with just this request before the listener is attached and started.
        viewModel.mediaExtractor.setSources(
            listOf(request)
        )
        val extractor = viewModel.mediaExtractor
        // The listener carries the same generation id so its callbacks can be matched to this
        // selection.
        extractor.listener = JobSession(expectedId, viewModel, path)
        extractor.start()
    }
}
