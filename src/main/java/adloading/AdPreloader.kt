/*
 * Keeps a process-wide pause flag and the last resumed context. preload builds a throwaway AdView
 * whose successful load sets a shared loaded flag.
 */
package adloading

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.valronia.video_compressor.ads.AdFlags

/**
 * Loads the next ads ahead of time; loading stops while the host is paused. MainActivity pauses and
 * resumes it (also under the names AdManager and AdLoadingStore), AdInitTask marks the ad SDK set
 * up, and the legacy home preloads an ad through it and pauses it (as BannerUtils).
 */
object AdPreloader {
    @JvmField
    var paused: Boolean = false
    var context: Context? = null

    /** Set once the ad SDK has been set up. */
    var initialized: Boolean = false

    /**
     * Returns the object itself, giving Java-style callers an instance accessor.
     */
    @JvmStatic
    fun getInstance(): AdPreloader = this

    @JvmStatic
    fun pause() {
        paused = true
    }

    /**
     * pause never clears context, so the last resumed context stays set while paused.
     */
    @JvmStatic
    fun resume(context: Context) {
        this.context = context
        paused = false
    }

    /** Loads an ad ahead of its use on the legacy home, so that one is ready when a screen asks. */
    @JvmStatic
    fun preload(activity: Activity) {
        // The AdView is not attached to any layout here; only its load result is used, through the
        // listener.
        val adView = AdView(activity)
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Set only on success; a failed load leaves the flag as it was.
                AdFlags.isLoaded = true
            }
        }
        adView.loadAd(AdRequest.Builder().build())
    }
}
