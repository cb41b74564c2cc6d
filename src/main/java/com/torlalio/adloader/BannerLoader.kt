/*
 * Holds a banner AdView for one container and pauses and resumes it with the lifecycle. On
 * destroy, it empties the container and tears the banner down.
 */
package com.torlalio.adloader

import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.AdView
import java.util.Objects
import r.b.a.a

internal class BannerLoader(
    private val viewGroup: ViewGroup,
    lifecycle: Lifecycle,
    private val adId: String,
) : AbstractLoader(lifecycle) {

    private var adView: AdView? = null
    private var adHolder: a? = null

    override fun destroyAd() {
        Log.d("AD_LOADER_DEBUG", "destroy: Banner")
        adHolder?.let { Objects.requireNonNull(it.a()) }
        viewGroup.removeAllViews()
        // Also empties whatever parent the banner sits in, which need not be viewGroup.
        adView?.parent?.let { (it as? ViewGroup)?.removeAllViews() }
        adView?.destroy()
        adView?.removeAllViews()
        // Replacing the listener detaches the previous one before the reference is dropped.
        adView?.adListener = EmptyAdListener()
        adView = null
    }

    override fun pauseAd() {
        adView?.pause()
    }

    override fun resumeAd() {
        adView?.resume()
    }

}
