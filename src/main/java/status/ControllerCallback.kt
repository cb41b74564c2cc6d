/*
 * One object serves two roles that the caller picks. As a Boolean callback it hides ads for a
 * premium user; as a DurationListener it forwards a time to the trim controller in holder.
 */
package status

import app.dialog.DurationListener
import bannerstate.BannerAdController
import overlay.AdOverlayState
import rewarded.ads.AdMobPresenter
import video.trim.VideoTrimController

/**
 * Receives the subscription state of the home screen's check (kind 2); a premium user gets no ads.
 * Kind 4 is the trim screen's start mark: it receives the picked time.
 */
class ControllerCallback(@JvmField val holder: Any?, @JvmField val kind: Int) : (Boolean) -> Unit, DurationListener {
    override fun invoke(premium: Boolean) {
        // A non-premium result changes nothing, so ads already hidden stay hidden.
        if (premium) {
            BannerAdController.paused = true
            // Safe calls skip the native ad when no controller or state exists.
            AdMobPresenter.nativeController?.visibleState?.value = false
            AdOverlayState.showing.value = false
        }
    }

    /**
     * Here holder must be a VideoTrimController; any other holder throws ClassCastException.
     */
    override fun onDurationSet(durationMs: Long) {
        (holder as VideoTrimController).setStart(durationMs)
    }
}
