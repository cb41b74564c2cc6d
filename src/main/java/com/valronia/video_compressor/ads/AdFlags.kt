/*
 * Two global flags, false at start, read and set directly from Java.
 */
package com.valronia.video_compressor.ads

/** Ad state shared by the legacy screens: a result the ad logic waits for, and whether an ad is loaded. */
object AdFlags {
    @JvmField
    var isPendingResult: Boolean = false

    @JvmField
    var isLoaded: Boolean = false
}
