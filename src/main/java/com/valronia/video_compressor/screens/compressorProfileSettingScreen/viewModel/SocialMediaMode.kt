package com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel

// Social-media sub-mode: Fast/Slow.
enum class SocialMediaMode { FASTER, SLOWER }
