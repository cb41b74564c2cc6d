package app.ads2

import app.ads.AdController
import navigation.AppModules

/**
 * The app's full-screen AdMob slots: the interstitial ([fullScreenAd]) that a finished batch shows
 * when the user leaves it. Its loads wait until the ad SDK is set up for a free user ([start]).
 */
class AdLoader2 private constructor() {
    // The interstitial model's loading delay and retry interval.
    val fullScreenAd = AdController(AppModules.adSettings.interstitialAdModel.adId, 1500L, longArrayOf(5000L),
        AdController.TYPE_INTERSTITIAL)

    /** The ad SDK is set up: loading may start, and a load asked for earlier starts now. */
    fun start() {
        fullScreenAd.isAdLoadingScheduled = true
        fullScreenAd.contextRef?.get()?.let { fullScreenAd.loadAd(it) }
    }

    companion object {
        @JvmField
        val instance = AdLoader2()
    }
}
