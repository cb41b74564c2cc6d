/*
 * A suspendable callback taking a coroutine scope, which scrolls the controller's pager state to
 * the page number held by the given stage.
 */
package app.home.pager

import app.homescreen.PagerController
import com.valronia.video_compressor.noise_reducer_v3.data.enums.HomeScreenPagerStage
import kotlinx.coroutines.CoroutineScope

class HomeStageLoader(
    val viewModel: PagerController,
    val stage: HomeScreenPagerStage,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.state.scrollToPage(stage.value)
    }
}
