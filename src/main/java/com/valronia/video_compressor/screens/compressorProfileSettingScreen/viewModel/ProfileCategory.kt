package com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel

/**
 * Order matches the UI tabs: Standard, HQ, Social Media.
 */
enum class ProfileCategory { STANDARD, HIGH_QUALITY, SOCIAL_MEDIA }    // Standard | HQ | Social Media
