/*
 * Enumerates five ad formats, visible only inside this module.
 */
package com.draranor.adhelper.util

internal enum class AdType {
    BANNER_AD,
    INTERSTITIAL_AD,
    NATIVE_AD,
    REWARDED_AD,
    APP_OPEN_AD
}
