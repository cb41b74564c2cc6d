package app.processing

import com.draranor.composeAdModule.common.adMob._enum.AdType
import kotlinx.coroutines.launch

class AdEventListener(
    private val controller: NoiseReductionController
) : CompletionCallback, AdCallback {

    override fun onComplete() {
        controller.markOutputPlayed()
    }

    override fun onAdLoaded(adType: AdType) = Unit

    override fun onAdFailed(adType: AdType) = Unit

    override fun onAdShown(adType: AdType, isAdShow: Boolean) {
        // Only an ad that was actually shown marks processing and launches the balance update with
        // an amount of 1; a load failure or unshown ad changes nothing.
        if (isAdShow) {
            controller.setProcessing(true)
            controller.scope.launch(BalanceUpdateCoroutine(controller, 1))
        }
    }
}
