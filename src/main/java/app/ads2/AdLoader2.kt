/*
 * A single instance owns the interstitial and app-open controllers. The app-open controller gets a
 * listener that shows the ad once it loads in an activity. start marks both controllers as
 * scheduled. It then loads a deferred interstitial request, if one was stored, and loads the
 * app-open ad. onAppForeground shows the app-open ad only when purchase state and current ad
 * visibility allow it.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import app.ads.AdController
import app.ads4.AppOpenListener
import com.draranor.adhelper.util.AdType
import com.valronia.video_compressor.constants.AdConstants2
import com.valronia.video_compressor.purchase.PurchaseHelper
import navigation.AppModules

/**
 * The app's full-screen AdMob slots: the interstitial ([fullScreenAd]) that a finished batch shows
 * when the user leaves it, and the app-open ad ([appOpenAd]) shown when the app comes back from the
 * background. Their loads wait until the ad SDK is set up for a free user ([start]).
 */
class AdLoader2 private constructor() {
    // The interstitial model's loading delay and retry interval; the app-open ad uses the same unit.
    val fullScreenAd = AdController(AppModules.adSettings.interstitialAdModel.adId, 1500L, longArrayOf(5000L),
        AdController.TYPE_INTERSTITIAL)
    /**
     * Both controllers use the interstitial model's ad id, a 1500 ms first delay and a single 5000
     * ms retry delay. Only the type differs.
     */
    val appOpenAd = AdController(AppModules.adSettings.interstitialAdModel.adId, 1500L, longArrayOf(5000L),
        AdController.TYPE_APP_OPEN)

    init {
        // The controller tells its listener that an app-open ad is ready when asked to show one.
        appOpenAd.showListener = object : AppOpenListener {
            override fun onAdLoaded(context: Context, adType: AdType) {
                // A non-Activity context cannot host the ad, so a load reported with one shows
                // nothing.
                if (context is Activity) appOpenAd.show(context)
            }

            override fun onAdClosed(context: Context, adType: AdType) {}
            override fun onAdClicked(context: Context, adType: AdType) {}
            override fun onAdFailed(context: Context, adType: AdType) {}
            override fun onAdShown(context: Context, adType: AdType) {}
        }
    }

    /** The ad SDK is set up: loading may start, a load asked for earlier starts now, and the app-open ad loads. */
    fun start(context: Context) {
        fullScreenAd.isAdLoadingScheduled = true
        // An interstitial asked for before start left its context in contextRef. It loads now only
        // if that context has not been collected. Otherwise nothing loads until the next request.
        fullScreenAd.contextRef?.get()?.let { fullScreenAd.loadAd(it) }
        appOpenAd.isAdLoadingScheduled = true
        // The app-open ad loads right away with the context passed in.
        appOpenAd.loadAd(context)
    }

    /**
     * The app came back from the background to [activity]: a free user gets the app-open ad unless
     * the legacy home turned it off (a deep link, or back from the paywall) or a full-screen ad is up.
     */
    fun onAppForeground(activity: Activity) {
        // All three must hold: app-open ads enabled by PurchaseHelper, a non-premium user, and no
        // full-screen ad already on screen.
        if (PurchaseHelper.appOpenAdEnabled && !AdConstants2.isPremium() && !AdHelper.isAdShowing.get()) {
            appOpenAd.showAd(activity)
        }
    }

    companion object {
        /**
         * Created eagerly on first use of the companion, so both controllers exist from then on.
         */
        @JvmField
        val instance = AdLoader2()
    }
}
