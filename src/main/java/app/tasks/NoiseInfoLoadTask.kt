/*
 * When invoked, forwards the saved job id to the view model's ads helper, passing it both directly
 * and wrapped in a DenoiseRequest.
 */
package app.tasks

import app.ads3.PreviewViewModel
import kotlinx.coroutines.CoroutineScope
import model.DenoiseRequest
import kotlin.coroutines.Continuation

/** Kind 2: asks the noise-reducer server for the info of the saved noise-reduction job. */
class NoiseInfoLoadTask(
    private val viewModel: PreviewViewModel,
    private val id: Int?,
    continuation: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null or negative id returns without calling the helper; for example, -1 requests
        // nothing.
        val infoId = id ?: return
        if (infoId < 0) return
        viewModel._adsHelper.getNoiseReductionInfo(infoId, DenoiseRequest(infoId))
    }
}
