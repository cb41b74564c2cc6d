/*
 * Five banner sizes, including anchored and inline adaptive variants.
 */
package com.draranor.composeAdModule.common.adMob._enum

enum class BannerAdSize {
    SMART,
    LARGE,
    MEDIUM,
    ANCHORED_ADAPTIVE,
    INLINE_ADAPTIVE
}
