/*
 * Acts as a no-argument callback that moves the home pager to a stage: kind 0 picks HOME_SCREEN
 * and any other kind picks OUTPUT_SCREEN. Each call launches a HomeStageLoader for the controller
 * on a new main-dispatcher scope and returns Unit at once, without waiting for the load to finish.
 */
package app.home.pager

import com.valronia.video_compressor.noise_reducer_v3.data.enums.HomeScreenPagerStage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.compose.lambdas.ComposeContent
import app.homescreen.PagerController

class NavigateToScreenAction(
    @JvmField val navigator: ComposeContent,
    @JvmField val viewModel: PagerController,
    @JvmField val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val stage = HomeScreenPagerStage.HOME_SCREEN
                // A new scope is made on every call, so the launched job is not tied to the
                // caller's lifecycle.
                val coroutineScope = CoroutineScope(Dispatchers.Main)
                coroutineScope.launch(block = HomeStageLoader(viewModel, stage, 0))
            }
            else -> {
                val stage = HomeScreenPagerStage.OUTPUT_SCREEN
                val coroutineScope = CoroutineScope(Dispatchers.Main)
                coroutineScope.launch(block = HomeStageLoader(viewModel, stage, 0))
            }
        }
        return Unit
    }
}
