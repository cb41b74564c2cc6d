package navigation

import app.ads.model.AdMobModel
import app.ads.model.BannerAdModel
import app.ads.model.InterstitialAdModel
import app.ads.model.NativeAdModel
import app.ads.model.RewardedAdModel
import com.draranor.composeAdModule.common.adMob._enum.BannerAdSize
import com.draranor.composeAdModule.common.adMob._enum.NativeAdSize

/** Settings the app hands to its modules; the ad unit ids are the app's (zeroed) AdMob units. */
object AppModules {
    private const val AD_UNIT = "ca-app-pub-0000000000000000/0000000000"

    val adSettings: AdMobModel = AdMobModel(
        BannerAdModel(AD_UNIT, null, BannerAdSize.ANCHORED_ADAPTIVE, null, null),
        NativeAdModel(AD_UNIT, null, NativeAdSize.MEDIUM, null),
        InterstitialAdModel(AD_UNIT, null),
        RewardedAdModel(AD_UNIT, null)
    )
}
