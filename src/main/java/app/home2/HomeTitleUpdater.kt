package app.home2

import app.homescreen.PagerController
import app.processing.status.NavigationTracker
import com.valronia.video_compressor.noise_reducer_v3.data.enums.HomeScreenPagerStage
import kotlinx.coroutines.CoroutineScope

// Reports the screen name that matches the pager's current page.
internal fun titleUpdater(viewModel: PagerController): suspend CoroutineScope.() -> Unit = {
    val name = if (viewModel.currentPage() == HomeScreenPagerStage.OUTPUT_SCREEN.value) "Output Files" else "Home"
    NavigationTracker.setCurrentScreen(name)
}
