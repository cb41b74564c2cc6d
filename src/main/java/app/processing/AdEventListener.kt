package app.processing

import com.draranor.composeAdModule.common.adMob._enum.AdType

class AdEventListener(
    private val controller: NoiseReductionController
) : CompletionCallback, AdCallback {

    override fun onComplete() {
        controller.markOutputPlayed()
    }

    override fun onAdLoaded(adType: AdType) = Unit

    override fun onAdFailed(adType: AdType) = Unit

    override fun onAdShown(adType: AdType, isAdShow: Boolean) {
        // Only an ad that was actually shown marks processing and runs the balance update, which
        // then lets the result view show; a load failure or unshown ad changes nothing.
        if (isAdShow) {
            controller.setProcessing(true)
            BalanceUpdateCoroutine(controller)
        }
    }
}
