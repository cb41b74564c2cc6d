/*
 * Decides, for one container view, whether to load a network banner, native or interstitial ad or
 * to fall back to a house promo, and keeps a per-type counter in the "ad_settings" preferences.
 * Load calls check connectivity, AdFlags.showAds and canShowAd, then hand the shared adListener to
 * the ad object. When a load fails, that listener routes back into showBannerAd or showNativeAd,
 * or may launch InterstitialAdActivity. resetAdCount sets a counter to the retry limit, and
 * onAdShown decrements it with a floor of 0. Only the banner and native load calls register the
 * lifecycle observer, whose ON_DESTROY handler destroys all three ad objects and clears activity.
 */
package com.valronia.video_compressor.adHelper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Rect
import android.net.ConnectivityManager
import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.draranor.adhelper.BannerAd
import com.draranor.adhelper.util.AdType
import h.b.k.k_2
import lib.ads.helper.AdManager
import lib.ads.helper.InterstitialAd
import lib.ads.helper.NativeAd
import lib.ads.helper.banner.PrimaryBannerAd
import lib.ads.helper.banner.SecondaryBannerAd
import lib.ads.helper.listener.AdListener
import lib.ads.helper.nativead.PrimaryNativeAd
import lib.app.config.flags.AdFlags
import org.draranor.cross_promo.activity.InterstitialAdActivity
import promo.house.core.HouseBannerAd
import promo.house.core.HouseInterstitialAd
import promo.house.core.HouseNativeAd
import promo.house.core.util.PromoUtils

/**
 * This class is the central point for loading any of the ads
 * it knows when to load the ad and when not to load ad
 *
 * required conditionsToLoad an ad to be loaded:
 *    - ad_layout exist
 *    - is ad loading limit exceeded
 *    - is network connected
 * */
class AdLoader(
        private val context: Context,
        private val adView: ViewGroup?,
        private val lifecycleOwner: LifecycleOwner?
) : LifecycleObserver {
    private val defaultLimit = 10
    private val maxLimit = 10


    private var loadCount = defaultLimit

    private val adManager: Lazy<AdManager> = lazy {
        // loadCount starts at defaultLimit and is never changed here, so with both limits at 10
        // the AdManager always receives true.
        AdManager(context, loadCount == maxLimit)
    }

    val bannerAd: BannerAd by lazy {
        // An adNetwork of 0 selects the primary implementation and any other value the secondary
        // one, both with adaptive size.
        if (adManager.value.adNetwork == 0) PrimaryBannerAd(BannerAd.AdSize.ADAPTIVE)
        else SecondaryBannerAd(context, BannerAd.AdSize.ADAPTIVE)
    }

    val nativeAd: NativeAd by lazy {
        if (adManager.value.adNetwork == 0) {
            PrimaryNativeAd()
        } else {
            // For other networks the object comes from AdManager's own lazy and is cast, which
            // throws if it is not a NativeAd.
            adManager.value.nativeLazy.value as NativeAd
        }
    }

    val interstitialAd: InterstitialAd by lazy {
        adManager.value.interstitialLazy.value as InterstitialAd
    }
    private val bannerHolder by lazy { HouseBannerAd() }
    private val nativeHolder by lazy { HouseNativeAd() }
    private val interstitialHolder by lazy { HouseInterstitialAd() }
    private var preferences: SharedPreferences? = null

    constructor(adView: ViewGroup, lifecycleOwner: LifecycleOwner) : this(adView.context, adView, lifecycleOwner)

    /**
     * The caller must set this before an interstitial load fails, or the promo fallback in
     * adListener is skipped. onDestroyEvent clears it.
     */
    var activity: Activity? = null

    private val adListener: AdListener = object : AdListener {
        override fun onAdLoaded(type: AdType) {
        }

        override fun onAdFailedToLoad(message: AdType) {
            Log.d("AdLoader", "onFailedToLoad$message")
            // Each failure falls back to the matching house promo, so the container is not left
            // empty.
            when (message) {
                AdType.TYPE_BANNER -> {
                    showBannerAd()
                }
                AdType.TYPE_INTERSTITIAL -> {
                    activity?.let {
                        resetAdCount(AdType.TYPE_INTERSTITIAL)
                        interstitialHolder.let { _ ->
                            if (it is k_2 && PromoUtils.canShowPromo(it)) {
                                it.startActivity(Intent(it, InterstitialAdActivity::class.java))
                            }
                        }
                    }
                }
                AdType.TYPE_NATIVE -> {
                    showNativeAd()
                }
            }
        }

        override fun onAdShown(adType: AdType) {
            val sharedPrefs = getPreferences()
            // The stored count, or the retry limit if nothing is stored, is reduced by one and
            // floored at 0. For example, 3 becomes 2, and a stored -1 becomes -2 and is saved as
            // 0.
            val limit = sharedPrefs.getInt(adType.name, getRetryLimit(adType)).minus(1)
            sharedPrefs.edit().putInt(adType.name, if (limit < 0) 0 else limit).apply()
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroyEvent() {
        Log.d("testClass", "onDestroyEvent: ")
        // Reading these lazy properties creates any ad not yet created, only for it to be
        // destroyed.
        bannerAd.destroy(context)
        nativeAd.destroy(context)
        interstitialAd.destroy(context)
        bannerHolder.getViewProvider()
        nativeHolder.getViewProvider()
        activity = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPauseEvent() {
        Log.d("testClass", "onPauseEvent: ")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        Log.d("testClass", "onPauseResume: ")
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() {
        Log.d("testClass", "onStart: ")
    }

    fun getPreferences(): SharedPreferences {
        if (preferences == null) {
            preferences = context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE)
        }
        // The non-null assertion holds because the branch above fills the field on first use.
        return preferences!!
    }

    fun canShowAd(type: AdType): Boolean {
        // getRetryLimit returns -1 for banner, interstitial and native, so this is false for those
        // three and the load calls treat them as loadable. Any other type needs promos to be
        // allowed and a stored count of exactly 0.
        return (PromoUtils.canShowPromo(context) && getRetryLimit(type) != -1 && getPreferences().getInt(type.name, getRetryLimit(type)) == 0)
    }

    fun getRetryLimit(type: AdType): Int {
        return when (type) {
            AdType.TYPE_BANNER -> -1
            AdType.TYPE_INTERSTITIAL -> -1
            AdType.TYPE_NATIVE -> -1
            else -> defaultLimit
        }
    }

    fun loadBannerAd() {
        if (adView != null) {
            if (isNetworkAvailable(context) && !canShowAd(AdType.TYPE_BANNER) && AdFlags.showAds) {
                // This ties destruction to the owner, and LifecycleRegistry ignores a repeated add
                // of the same observer.
                lifecycleOwner?.lifecycle?.addObserver(this)
                // The container is sized to the banner's height before the ad loads into it.
                adView.layoutParams.height = bannerAd.getAdHeight()
                bannerAd.setAdListener(adListener)
                bannerAd.loadAd(context, adView)
            } else {
                // With no network, ads turned off, or canShowAd true, the house banner is shown
                // instead.
                showBannerAd()
            }
        }
    }


    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // With no active network, activeNetworkInfo is null and the result is false.
        return networkInfo?.isConnectedOrConnecting ?: false
    }

    fun loadNativeAd() {
        if (adView != null) {
            if (isNetworkAvailable(adView.context) && !canShowAd(AdType.TYPE_NATIVE) && AdFlags.showAds) {
                lifecycleOwner?.lifecycle?.addObserver(this)
                nativeAd.setAdListener(adListener)
                nativeAd.loadAd(context, adView)
            } else {
                showNativeAd()
            }
        }

    }

    fun showBannerAd() {
        adView?.let { container ->
            resetAdCount(AdType.TYPE_BANNER)
            bannerHolder.let {
                if (PromoUtils.canShowPromo(context)) {
                    val promoView = it.getViewProvider().createView(context)
                    it.getViewProvider().bindView(promoView)
                    // This replaces whatever the container held, including a failed network ad.
                    container.removeAllViews()
                    container.addView(promoView)
                }
            }
        }
    }

    fun showNativeAd() {
        adView?.let { container ->
            resetAdCount(AdType.TYPE_NATIVE)
            nativeHolder.let {
                if (PromoUtils.canShowPromo(context)) {
                    val promoView = it.getViewProvider().createView(context)
                    container.removeAllViews()
                    container.addView(promoView)

                    // Layout params use negative values for MATCH_PARENT and WRAP_CONTENT, so a
                    // non-positive size means no fixed size was set.
                    val height = Math.max(promoView.layoutParams.height, container.layoutParams.height)
                    val width = Math.max(promoView.layoutParams.width, container.layoutParams.width)

                    val density = if (height <= 0) Resources.getSystem().displayMetrics.density else 1
                    val rect = Rect()
                    container.getHitRect(rect)
                    // If there is no fixed width and the container has been laid out, its bounds
                    // give the width. Otherwise the screen width minus 38dp is used. For example,
                    // 1080px at density 3 gives 1080 - 114 = 966px, so the 16:9 part is 966*9/16 =
                    // 543px by integer division.
                    val widthPx = if (width <= 0 && rect.width() > 0) {
                        rect.width()
                    } else {
                        context.resources.displayMetrics.widthPixels - (38 * Resources.getSystem().displayMetrics.density).toInt()
                    }
                    // 16:9 area plus the extra height of the promo view
                    val heightPx = widthPx.times(9).div(16) + (it.extraHeight * Resources.getSystem().displayMetrics.density).toInt()
                    // The computed size overrides whatever params createView set before the view
                    // is bound.
                    promoView.layoutParams.height = heightPx
                    promoView.layoutParams.width = widthPx
                    it.getViewProvider().bindView(promoView)
                }
            }
        }
    }


    fun loadInterstitialAd(context: Context) {
        // The context passed in is used, not the field, and no network check, canShowAd check or
        // lifecycle registration happens here.
        if (!AdFlags.showAds) return
        interstitialAd.let {
            it.setAdListener(adListener)
            it.loadAd(context)
        }
    }

    fun resetAdCount(type: AdType) {
        // apply writes in the background. For the three known types this stores -1, which
        // onAdShown later floors to 0.
        getPreferences().edit().putInt(type.name, getRetryLimit(type)).apply()
    }
}
