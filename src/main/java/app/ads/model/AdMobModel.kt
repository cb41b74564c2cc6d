/*
 * Groups one settings model for each of the four ad formats.
 */
package app.ads.model

data class AdMobModel(
    val bannerAdModel: BannerAdModel,
    val nativeAdModel: NativeAdModel,
    val interstitialAdModel: InterstitialAdModel,
    val rewardedAdModel: RewardedAdModel
)
