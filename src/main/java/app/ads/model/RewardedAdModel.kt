/*
 * Holds the settings for a rewarded ad: besides the fixed timing values it carries a user id and
 * custom data. These are set after construction and count toward equality.
 */
package app.ads.model

import host.AdHost

data class RewardedAdModel(
    val adId: String,
    val contextProvider: AdHost?
) {
    /**
     * userId is not a constructor value, so the generated copy() leaves it and customData null in
     * the copy.
     */
    var userId: String? = null
    var customData: String? = null

    /**
     * Unlike the data-class default, equals also compares userId and customData. Changing either
     * one changes equals and hashCode, so set them before the model goes into a hash-based set or
     * map.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RewardedAdModel) return false
        return adId == other.adId && contextProvider == other.contextProvider &&
            userId == other.userId && customData == other.customData
    }

    // The fixed settings (delay, intervals, retry limit, cross promotion off) are part of hashCode and toString.
    override fun hashCode(): Int {
        var result = adId.hashCode()
        result = result * 31 + (contextProvider?.hashCode() ?: 0)
        result = result * 31 + 3000L.hashCode()
        result = result * 31 + 1800000L.hashCode()
        result = result * 31 + 5000L.hashCode()
        result = result * 31 + 20.hashCode()
        result = result * 31 + false.hashCode()
        result = result * 31 + (userId?.hashCode() ?: 0)
        return result * 31 + (customData?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "RewardedAdModel(adId=" + adId + ", contextProvider=" + contextProvider +
            ", adLoadingDelay=3000, intervalToInvalidate=1800000, intervalToRetryLoad=5000, maximumTryLoadingAd=20, canShowLanviTecAd=false, userId=" +
            userId + ", customData=" + customData + ")"
}
