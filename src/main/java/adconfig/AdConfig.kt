/*
 * Holds process-wide ad state that the model getters combine. Each getter copies the stored
 * settings and injects the current activity provider, so adSettings must be set before any model
 * is read.
 */
package adconfig

import adtheme.AdColors
import app.ads.model.AdMobModel
import app.ads.model.BannerAdModel
import app.ads.model.InterstitialAdModel
import app.ads.model.NativeAdModel
import app.ads.model.RewardedAdModel
import apptheme.AppThemeState
import com.draranor.composeAdModule.common.data.enums.Theme

/** The ad module's configuration: the ad settings, the activity the ads use, theme and colours. */
object AdConfig {
    /** What the ad module is given besides the ad models: its theme and colours. */
    data class AppConfig(val theme: Theme, val colors: AdColors.Palette)

    var adSettings: AdMobModel? = null
    var activityProvider: ActivityProvider? = null

    /**
     * Recomputed on every read, so a later change of activityProvider reaches the next model
     * handed out.
     */
    val bannerModel: BannerAdModel
        get() = settings().bannerAdModel.copy(contextProvider = activityProvider)
    val interstitialModel: InterstitialAdModel
        get() = settings().interstitialAdModel.copy(contextProvider = activityProvider)
    val nativeModel: NativeAdModel
        get() = settings().nativeAdModel.copy(contextProvider = activityProvider)
    val rewardedModel: RewardedAdModel
        get() = settings().rewardedAdModel.copy(contextProvider = activityProvider)

    /**
     * Throws IllegalStateException while adSettings is null.
     */
    private fun settings(): AdMobModel = adSettings ?: error("ad settings are not set")

    /**
     * Read at call time, so callers get the theme as it is now, not a live value.
     */
    fun theme(): Theme = if (AppThemeState.isDark.value) Theme.DARK else Theme.LIGHT

    fun appConfig(): AppConfig = AppConfig(theme(), AdColors.current)
}
