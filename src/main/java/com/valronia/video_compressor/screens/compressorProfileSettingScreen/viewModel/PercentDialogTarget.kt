/*
 * Two targets a percent dialog can apply to: resolution or bitrate.
 */
package com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel

enum class PercentDialogTarget { STD_RESOLUTION, STD_BITRATE }
