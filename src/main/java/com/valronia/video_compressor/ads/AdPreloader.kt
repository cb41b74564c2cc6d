package com.valronia.video_compressor.ads

import android.app.Activity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/** Loads an ad ahead of its use on the legacy home, so that one is ready when a screen asks. */
object AdPreloader {
    @JvmStatic
    fun preload(activity: Activity) {
        val adView = AdView(activity)
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                AdFlags.isLoaded = true
            }
        }
        adView.loadAd(AdRequest.Builder().build())
    }
}
