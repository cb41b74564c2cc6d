package com.valronia.video_compressor.ads

import android.content.Context

/** Banner ads of the legacy screens: they stop refreshing while the host is paused. */
object BannerUtils {
    @JvmField
    var paused: Boolean = false

    @JvmStatic
    fun pause() {
        paused = true
    }

    @JvmStatic
    fun resume(context: Context) {
        paused = false
    }
}
