package status

import bannerstate.BannerAdController
import overlay.AdOverlayState
import rewarded.ads.AdMobPresenter

/** Receives the subscription state of the home screen's check; a premium user gets no ads. */
class ControllerCallback(@JvmField val holder: Any?, @JvmField val kind: Int) : (Boolean) -> Unit {
    override fun invoke(premium: Boolean) {
        if (premium) {
            BannerAdController.paused = true
            AdMobPresenter.nativeController?.visibleState?.value = false
            AdOverlayState.showing.value = false
        }
    }
}
