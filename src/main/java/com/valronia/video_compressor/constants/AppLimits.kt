package com.valronia.video_compressor.constants

/** Limits that hold for free users. */
object AppLimits {
    /** How many files a free user may queue for batch compression at once. */
    @JvmField
    var freeBatchLimit = 3
}
