package com.valronia.video_compressor.screens.homeScreenV2

import com.valronia.video_compressor.remoteConfig.RemoteConfig

object HomeScreenAbConfig {
    // A/B variant of the home screen; analyticsLabel is the value reported to analytics.
    enum class Variant(val analyticsLabel: String) { PREVIOUS("previous"), NEW("new") }

    /** Variant 1 of "home_screen_ab_variant" is the new home, anything else the previous one. */
    fun currentVariant(): Variant =
        if (RemoteConfig.getInstance().getLong(0L, "home_screen_ab_variant") == 1L) Variant.NEW else Variant.PREVIOUS
}
