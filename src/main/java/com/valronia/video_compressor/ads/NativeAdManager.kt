/*
 * Holds one paused flag that pause sets and resume clears; the shared instance is null until it is
 * assigned.
 */
package com.valronia.video_compressor.ads

import android.content.Context

/** Native ads of the legacy screens; one instance, paused and resumed with its host. */
class NativeAdManager {
    var paused: Boolean = false

    fun pause() {
        paused = true
    }

    fun resume(context: Context) {
        paused = false
    }

    companion object {
        @JvmField
        var instance: NativeAdManager? = null
    }
}
