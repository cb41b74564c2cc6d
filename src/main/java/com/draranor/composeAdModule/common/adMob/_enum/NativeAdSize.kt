/*
 * Three native ad sizes: small, medium and large.
 */
package com.draranor.composeAdModule.common.adMob._enum

enum class NativeAdSize {
    SMALL,
    MEDIUM,
    LARGE
}
