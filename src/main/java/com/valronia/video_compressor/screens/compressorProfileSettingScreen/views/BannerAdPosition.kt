/*
 * Two possible banner placements in the layout: TOP or BOTTOM.
 */
package com.valronia.video_compressor.screens.compressorProfileSettingScreen.views

enum class BannerAdPosition { TOP, BOTTOM }
