/*
 * Holds the settings for a native ad, made of an id, a host, a size and an optional remove-ad
 * model. The refresh interval is fixed at 60000 and the retry interval at 5000.
 */
package app.ads.model

import com.draranor.composeAdModule.common.adMob._enum.NativeAdSize
import host.AdHost
import removeads.RemoveAdModel

/**
 * The generated equals compares all four constructor values, including removeAdModel, so it
 * matches the fields hashed below.
 */
data class NativeAdModel(
    val adId: String,
    val contextProvider: AdHost?,
    val adSize: NativeAdSize,
    val removeAdModel: RemoveAdModel?
) {
    // The fixed intervals are part of hashCode and toString.
    override fun hashCode(): Int {
        var result = adId.hashCode()
        result = result * 31 + (contextProvider?.hashCode() ?: 0)
        result = result * 31 + adSize.hashCode()
        result = result * 31 + 60000L.hashCode()
        result = result * 31 + 5000L.hashCode()
        // A null removeAdModel adds 0 to the hash.
        return result * 31 + (removeAdModel?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "NativeAdModel(adId=" + adId + ", contextProvider=" + contextProvider + ", adSize=" + adSize +
            ", intervalToRefreshLoad=60000, intervalToRetryLoad=5000, removeAdModel=" + removeAdModel + ")"
}
