package org.draranor.cross_promo.helpers

/**
 * Where a cross-promo product is shown; the name goes into the logged events.
 */
enum class LanviTecType {
    CROSS_BANNER_AD,
    CROSS_NATIVE_AD,
    CROSS_INTERSTITIAL_AD,
    CROSS_REWARDED_AD,
}
