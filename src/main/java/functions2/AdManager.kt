/*
 * Process-wide holder for the ad setup. init stores the config, picks the theme and language,
 * gives the host context to the logger, starts host initialization, and creates the banner and
 * rewarded controllers once each. resume unpauses the banner and sets the rewarded loader to show
 * its ad as soon as it loads. loadAd either shows an already loaded rewarded ad or, when the
 * network is up, runs a three-second countdown and requests one. The composables render whichever
 * controller exists.
 */
package functions2

import adapi.AdCallback
import adapi.AdHost
import adconfig.AdsConfig
import adstate.ServiceLoggerChannel
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.ui.state.BannerAdController
import banner.BannerAdHolder
import com.google.android.gms.ads.AdView
import com.draranor.composeAdModule.common.data.enums.LanguagesName
import com.draranor.composeAdModule.common.data.enums.Theme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import locale.AppLocales
import localization.AdStrings
import rewarded.RewardedAdController
import themes.AdThemes

object AdManager {
    @JvmField
    var adsConfig: AdsConfig? = null
    @JvmField
    var adManager: BannerAdController? = null
    @JvmField
    var adHelper: RewardedAdController? = null

    @JvmStatic
    fun init(adsConfig: AdsConfig, adsHost: AdHost?, theme: Theme, language: LanguagesName) {
        this.adsConfig = adsConfig
        // Only LIGHT selects the light theme; every other value uses dark.
        AdThemes.current = when (theme) {
            Theme.LIGHT -> AdThemes.light
            Theme.DARK -> AdThemes.dark
            else -> AdThemes.dark
        }
        setLanguage(language)
        ServiceLoggerChannel.context = adsHost?.context
        // launch returns at once, so the controllers below are created without waiting for the
        // host to finish initializing. With a null host the coroutine does nothing.
        CoroutineScope(Dispatchers.IO).launch {
            adsHost?.initialize()
        }
        // Controllers are created only while null, so a repeated init with a different config
        // keeps the existing ones.
        adsConfig.bannerConfig?.let {
            if (adManager == null) adManager = BannerAdController(it)
        }
        adsConfig.rewardedConfig?.let {
            if (adHelper == null) adHelper = RewardedAdController(it)
        }
    }

    @JvmStatic
    fun resume() {
        adsConfig?.rewardedConfig?.let {
            if (adHelper == null) adHelper = RewardedAdController(it)
        }
        (adManager?.holder as BannerAdHolder?)?.let { holder ->
            holder.isPaused = false
            // The AdView is resumed only when the holder reports a loaded ad, while the paused
            // flag is cleared either way.
            if (holder.isAdLoaded())
                (holder.adView as AdView).resume()
        }
        adHelper?.let { helper ->
            helper.isResumed.value = true
            ServiceLoggerChannel.isAppResumed.value = true
            helper.ensureLoader()
            helper.loader?.resumed = true
            helper.ensureLoader()
            val loader = helper.loader
            // When the loader reports a load, the rewarded ad is shown straight away.
            loader?.onLoaded = { helper.showAd() }
            loader?.load()

        }
    }

    @JvmStatic
    fun setLanguage(chosenLanguagesName: LanguagesName) {
        // The stored value is the chosen option itself, so after SYSTEM a second SYSTEM call
        // returns here even if the device language has changed.
        if (AdStrings.currentLanguage.value == chosenLanguagesName) return
        when (chosenLanguagesName) {
            LanguagesName.SYSTEM -> {
                val systemLanguageCode = AppLocales.current.primary().platformLocale.language
                // Unsupported device languages fall back to English; for example, a French device
                // loads the English strings.
                val systemLanguage = when (systemLanguageCode) {
                    LanguagesName.ENGLISH.code -> LanguagesName.ENGLISH
                    LanguagesName.PORTUGUESE.code -> LanguagesName.PORTUGUESE
                    LanguagesName.SPANISH.code -> LanguagesName.SPANISH
                    else -> LanguagesName.ENGLISH
                }
                AdStrings.load(systemLanguage)
            }

            LanguagesName.SPANISH -> {
                AdStrings.load(LanguagesName.SPANISH)
            }

            LanguagesName.PORTUGUESE -> {
                AdStrings.load(LanguagesName.PORTUGUESE)
            }

            LanguagesName.ENGLISH -> {
                AdStrings.load(LanguagesName.ENGLISH)
            }

        }
        AdStrings.currentLanguage.value = chosenLanguagesName

    }

    @JvmStatic
    fun loadAd(packageName: String?, adIp: String?, callback: AdCallback?) {
            // Without a rewarded controller the call does nothing. When the app is not resumed,
            // the parameters are stored but no ad is shown or requested.
            adHelper?.let {
                it.callback = callback
                it.model.packageName = packageName
                it.model.adIp = adIp
                it.adShown = false
                if (it.isResumed.value) {
                    if (it.loader != null && it.loader!!.loadedAd != null) {
                        it.showAd()
                    } else {
                        val connectivityManager =
                            (it.model.host?.context as Context).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetwork: NetworkInfo? =
                            connectivityManager.activeNetworkInfo
                        // No active network counts as disconnected.
                        val isConnected: Boolean = activeNetwork?.isConnected == true

                        if (isConnected) {
                            // The countdown starts at 3 and is made visible, but it only runs if
                            // the countdown has a scope.
                            it.countdown.let { countdown ->
                                countdown.secondsLeft.value = 3
                                countdown.isVisible.value = true
                                countdown.scope?.launch { countdown.runCountdown() }
                            }
                            // The request scope is created on first need and reused afterwards.
                            if (it.scope == null) {
                                it.scope = CoroutineScope(Dispatchers.IO)
                            }
                            it.scope?.launch { it.requestAd() }

                        } else {
                            it.noInternetDialog.isVisible.value = true
                        }
                    }
                }


            }
    }

    @Composable
    fun Banner() {
        // Draws the rewarded controller's screen in a Box; the Box stays empty when there is no
        // rewarded controller.
        Box { adHelper?.RenderScreen() }
    }

    @Composable
    fun NativeBanner() {
        // Draws the banner controller's footer, or nothing when no banner controller exists.
        adManager?.renderFooter2()
    }
}
