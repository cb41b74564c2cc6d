/*
 * Bridges processing and ad callbacks to the view model: completion is forwarded directly, while a
 * shown ad refreshes purchases on ioScope before flagging the reward on mainScope.
 */
package app.switchmap

import ads.AdCallback
import app.config2.BalanceHolder
import app.processing.callbacks.CompletionCallback
import com.draranor.composeAdModule.common.adMob._enum.AdType
import kotlinx.coroutines.launch
import viewmodel.Holder3

class ProcessingInfo2(private val viewModel: Holder3) : CompletionCallback, AdCallback{
    override fun onComplete() {
        viewModel.onProcessingComplete()
    }

    override fun onAdLoaded(adType: AdType) {

    }

    override fun onAdFailed(adType: AdType) {

    }

    override fun onAdShown(adType: AdType, isShown: Boolean) {
        // Load, fail, and not-shown events leave state untouched.
        if(isShown){
            viewModel.setLoading(true)
            viewModel.ioScope.launch{
                BalanceHolder.refreshPurchases()
                // Loading clears and the reward flags only after refreshPurchases returns.
                viewModel.mainScope.launch{
                    viewModel.setLoading(false)
                    viewModel.adRewardReceived.value=(true)
                }
            }
        }
    }
}
