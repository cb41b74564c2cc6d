/*
 * Holds the settings for a banner ad: the caller supplies the ad id, host, size and optional
 * inline height and width. The refresh and retry intervals, the cross-promotion flag and the
 * remove-ad model are fixed values that appear only in hashCode and toString.
 */
package app.ads.model

import com.draranor.composeAdModule.common.adMob._enum.BannerAdSize
import host.AdHost

/**
 * The generated equals compares only the five constructor values, and the fixed terms are the same
 * in every instance, so equal models always get equal hash codes.
 */
data class BannerAdModel(
    val adId: String,
    val contextProvider: AdHost?,
    val adSize: BannerAdSize,
    val inlineBannerAdMaxHeightInDp: Int?,
    val inlineBannerAdWidthInDp: Int?
) {
    // The fixed settings (intervals, cross promotion off, no remove-ad model) are part of hashCode and toString.
    override fun hashCode(): Int {
        var result = adId.hashCode()
        result = result * 31 + (contextProvider?.hashCode() ?: 0)
        result = result * 31 + adSize.hashCode()
        // Long.hashCode folds the high half into the low half, so a small constant such as 60000
        // hashes to itself.
        result = result * 31 + 60000L.hashCode()
        result = result * 31 + 5000L.hashCode()
        result = result * 31 + (inlineBannerAdMaxHeightInDp?.hashCode() ?: 0)
        result = result * 31 + (inlineBannerAdWidthInDp?.hashCode() ?: 0)
        result = result * 31 + false.hashCode()
        // The last multiply adds nothing, the same as a null field hashed to 0.
        return result * 31
    }

    override fun toString(): String =
        "BannerAdModel(adId=" + adId + ", contextProvider=" + contextProvider + ", adSize=" + adSize +
            ", intervalToRefreshCrossLoad=60000, intervalToRetryLoad=5000, inlineBannerAdMaxHeightInDp=" +
            inlineBannerAdMaxHeightInDp + ", inlineBannerAdWidthInDp=" + inlineBannerAdWidthInDp +
            ", canShowLanviTecAd=false, removeAdModel=null)"
}
