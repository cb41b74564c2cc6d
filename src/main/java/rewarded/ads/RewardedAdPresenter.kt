/*
 * Holds the state of one rewarded ad for a RewardedAdModel and draws it through Compose.
 * showRewardedAd does nothing while isEnabled is false. Otherwise it sets isShowRequested when
 * pendingShow is true, or sets contentState's flag when it is not. RenderContent draws the dialog,
 * content and banner holders. While isShowRequested is true, it runs RewardedAdLambda in a
 * LaunchedEffect and then clears the flag. launchShowAfterDelay refreshes the banner on mainScope
 * and then calls showRewardedAd.
 */
package rewarded.ads

import layout.measure.AdConfig
import ads.rewarded.RewardedAdManager
import ads.strings.RewardStrings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import app.ads.model.RewardedAdModel
import com.draranor.composeAdModule.common.lanviTec.data.enums.Platform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.binding.ViewBinder
import app.conversion.ComposeIconHolder
import ui.render.ItemRenderer

/**
 * Holds the rewarded ad state and renders its composable content.
 */
class RewardedAdPresenter(
    val rewardedAdModel: RewardedAdModel,
) {

    // Rewarded ad manager
    var adController: RewardedAdManager? = null

    /**
     * When true, showRewardedAd routes the request through isShowRequested instead of
     * contentState.
     */
    var pendingShow: Boolean = false

    var isDismissed = false

    var adConfig: AdConfig? = null

    var scope: CoroutineScope? = null

    var mainScope: CoroutineScope? = null

    // UI State
    val isEnabled = mutableStateOf(true)
    val isShowRequested = mutableStateOf(false)
    val bannerState: ComposeIconHolder = ComposeIconHolder()
    val dialogState: ViewBinder = ViewBinder()
    val contentState: ItemRenderer = ItemRenderer()

    init {
        ensureController()
    }

    /**
     * Creates a RewardedAdManager only when none is set, so repeated calls keep the existing
     * instance.
     */
    fun ensureController() {
        if (adController == null) {
            adController = RewardedAdManager(rewardedAdModel)
        }
    }

    fun showRewardedAd() {
        if (!isEnabled.value) return
        if (pendingShow) isShowRequested.value = true
        else{
            contentState.state.value = true
        }
    }

    @Composable
    fun RenderLoadingState() {
    }

    @Composable
    fun RenderRewardPlatformContent() {
        // The when subject is the constant Platform.Android, so only the empty Android branch runs
        // and RenderBanner is not reached from here.
        when (Platform.Android) {
            Platform.Android -> {}
            Platform.IOS -> RenderBanner()
        }
    }

    @Composable
    fun RenderRewardLoadingIfNeeded() {
        if (isShowRequested.value) {
            // Keyed on the flag's value, so the effect starts when it turns true. The flag goes
            // back to false only after RewardedAdLambda.run returns.
            LaunchedEffect(isShowRequested.value) {
                RewardedAdLambda(this@RewardedAdPresenter).run()
                isShowRequested.value = false
            }
            RenderRewardPlatformContent()
        }
    }

    @Composable
    fun RenderContent() {
        dialogState.Content()
        val title = RewardStrings.current().title
        val message = RewardStrings.current().message
        contentState.Content(title, message)
        bannerState.Content()
        RenderLoadingState()
        RenderRewardLoadingIfNeeded()
    }

    @Composable
    fun RenderBanner() {
        contentState.state.value = true
    }

    companion object{
        @JvmStatic
        fun launchShowAfterDelay(presenter: RewardedAdPresenter) {
            // mainScope is created once on the Main dispatcher and reused by later calls.
            if (presenter.mainScope == null) {
                presenter.mainScope = CoroutineScope(Dispatchers.Main)
            }
            presenter.mainScope?.launch {
                presenter.bannerState.refresh()
                presenter.showRewardedAd()
            }
        }
    }
}
