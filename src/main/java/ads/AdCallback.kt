/*
 * The callback contract between ad loaders and the screen showing an ad, with every event keyed by
 * ad type.
 */
package ads

import com.draranor.composeAdModule.common.adMob._enum.AdType

/** What an ad loader reports to the screen that placed the ad (the preview's AdEventHandler). */
interface AdCallback {
    fun onAdOpened(adType: AdType)
    fun onAdClosed(adType: AdType)
    fun onAdLoaded(adType: AdType, isBlocking: Boolean)
}
