/*
 * Holds module-wide ad state in mutable singleton fields. initialize must run before the
 * controllers exist; it replaces the model, provider, theme and config on every call. updateConfig
 * takes the theme from the new config. resume marks the module resumed and lets the banner refresh
 * unless BannerAdController.paused is set.
 */
package rewarded.ads

import adconfig.ActivityProvider
import adconfig.AdConfig
import app.ads.model.AdMobModel
import bannerstate.BannerAdController
import bannerstate.NativeAdController
import com.draranor.composeAdModule.common.data.enums.Theme

/**
 * Entry of the AdMob ad module: keeps the ad models, the activity provider and the app config, and
 * the banner and native ad controllers built from them.
 */
object AdMobPresenter {
    var model: AdMobModel? = null
    var activityProvider: ActivityProvider? = null
    var theme: Theme = Theme.LIGHT
    var appConfig: AdConfig.AppConfig? = null
    var bannerController: BannerAdController? = null
    var nativeController: NativeAdController? = null
    var resumed: Boolean = false

    fun initialize(model: AdMobModel, activityProvider: ActivityProvider?, theme: Theme, appConfig: AdConfig.AppConfig) {
        this.model = model
        this.activityProvider = activityProvider
        this.theme = theme
        this.appConfig = appConfig
        // Each controller is created only once and survives later initialize calls.
        if (bannerController == null) bannerController = BannerAdController()
        if (nativeController == null) nativeController = NativeAdController()
    }

    fun updateConfig(appConfig: AdConfig.AppConfig) {
        this.appConfig = appConfig
        theme = appConfig.theme
    }

    fun resume() {
        resumed = true
        bannerController?.refreshing = !BannerAdController.paused
    }
}
