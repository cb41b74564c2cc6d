/*
 * Selectable presets: three fixed sizes plus a CUSTOM choice.
 */
package com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel

enum class HighQualityPreset { SMALL, MEDIUM, LARGE, CUSTOM }
