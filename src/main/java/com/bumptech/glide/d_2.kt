package com.bumptech.glide

import android.content.SharedPreferences

/** App-wide holders: the APP_DATA preferences and their editor. */
object d_2 {
    @JvmField
    var y: SharedPreferences? = null

    @JvmField
    var z: SharedPreferences.Editor? = null
}
