/*
 * Routes completion and ad callbacks into the preview view model: completion marks the item
 * played, opened and closed events are ignored, and only a blocking ad load starts work.
 */
package app.ads3

import app.state.AuthManager as BalanceHolder
import com.draranor.composeAdModule.common.adMob._enum.AdType
import kotlinx.coroutines.launch
import app.processing.callbacks.CompletionCallback
import ads.AdCallback

class AdEventHandler(private val viewModel: PreviewViewModel) : CompletionCallback,
    AdCallback {

    override fun onComplete() {
        PreviewViewModel.markPlayedById(viewModel)
    }

    override fun onAdOpened(adType: AdType) {}

    override fun onAdClosed(adType: AdType) {}

    override fun onAdLoaded(adType: AdType, isBlocking: Boolean) {
        if (isBlocking) {
            viewModel.setBusy(true)
            viewModel.ioScope.launch {
                BalanceHolder.refresh()
                // The main scope is launched inside the IO job, so busy clears and isRunning turns
                // true only after the refresh returns.
                viewModel.mainScope.launch {
                    viewModel.setBusy(false)
                    viewModel.isRunning.value = true
                }
            }
        }
    }
}
