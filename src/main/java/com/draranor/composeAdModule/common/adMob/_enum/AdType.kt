/*
 * Eight ad kinds: banner, interstitial, native and rewarded, each in an ADMOB and a CROSS variant.
 */
package com.draranor.composeAdModule.common.adMob._enum

enum class AdType {
    ADMOB_BANNER_AD,
    ADMOB_INTERSTITIAL_AD,
    ADMOB_NATIVE_AD,
    ADMOB_REWARDED_AD,
    CROSS_BANNER_AD,
    CROSS_INTERSTITIAL_AD,
    CROSS_NATIVE_AD,
    CROSS_REWARDED_AD,
}
