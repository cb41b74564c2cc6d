package com.valronia.video_compressor.screens.aiChat

/** A screen of the app the chat's navigation tools ask the chat's host to open. */
enum class IvaHostScreen {
    PURCHASE,
    SETTINGS,
    OUTPUTS,
}
