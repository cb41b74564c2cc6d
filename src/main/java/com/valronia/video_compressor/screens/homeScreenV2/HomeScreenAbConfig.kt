package com.valronia.video_compressor.screens.homeScreenV2

object HomeScreenAbConfig {
    // A/B variant of the home screen; analyticsLabel is the value reported to analytics.
    enum class Variant(val analyticsLabel: String) { PREVIOUS("previous"), NEW("new") }
}
