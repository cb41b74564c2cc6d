/*
 * Feeds player and ad events back into a DownloadViewModel: finished playback marks the selected
 * output played.
 */
package app.preview.mapping

import app.ads.AdCallback
import app.config2.BalanceHolder
import app.processing.callbacks.CompletionCallback
import com.draranor.composeAdModule.common.adMob._enum.AdType
import kotlinx.coroutines.launch

class PreviewAdListener(val viewModel: DownloadViewModel) : CompletionCallback, AdCallback {

    override fun onComplete() {
        viewModel.markOutputPlayed()
    }

    override fun onAdClicked(adType: AdType) {}

    override fun onAdFailed(adType: AdType) {}

    override fun onAdCompleted(adType: AdType, isSuccessful: Boolean) {
        // After a successful ad, purchases are refreshed on the IO scope, then loading is cleared
        // and readiness set on the main scope.
        if (isSuccessful) {
            viewModel.setLoadingState(true)
            viewModel.ioScope.launch {
                BalanceHolder.refreshPurchases()
                viewModel.mainScope.launch {
                    viewModel.setLoadingState(false)
                    viewModel.readyState.value = true
                }
            }
        }
    }
}
