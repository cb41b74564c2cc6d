/*
 * Each call returns a new Bundle holding just that one string, so a caller can add more entries to
 * it.
 */
package com.valronia.video_compressor.utils

import android.os.Bundle

/** Analytics bundles of one key and value. */
object BundleUtils {
    @JvmStatic
    fun create(key: String, value: String): Bundle {
        val bundle = Bundle()
        bundle.putString(key, value)
        return bundle
    }
}
