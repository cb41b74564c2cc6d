/*
 * Holds the settings for an interstitial ad: only the ad id and host vary, while the loading
 * delay, invalidation interval, retry interval and retry limit are fixed.
 */
package app.ads.model

import host.AdHost

data class InterstitialAdModel(
    val adId: String,
    val contextProvider: AdHost?
) {
    // The fixed settings (delay, intervals, retry limit) are part of hashCode and toString.
    override fun hashCode(): Int {
        var result = adId.hashCode()
        result = result * 31 + (contextProvider?.hashCode() ?: 0)
        result = result * 31 + 1500L.hashCode()
        result = result * 31 + 1800000L.hashCode()
        result = result * 31 + 5000L.hashCode()
        // Models with the same ad id and host always get the same hash, because the other four
        // terms are constants.
        return result * 31 + 20.hashCode()
    }

    override fun toString(): String =
        "InterstitialAdModel(adId=" + adId + ", contextProvider=" + contextProvider +
            ", adLoadingDelay=1500, intervalToInvalidate=1800000, intervalToRetryLoad=5000, maximumTryLoadingAd=20)"
}
