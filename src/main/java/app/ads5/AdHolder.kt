package app.ads5

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import app.jobs.JobTaskCoroutine
import app.processing5.ActivityResult2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.draranor.adhelper.BannerAd
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdHolder(
    val size: BannerAd.AdSize,
    val retryDelaysMillis: LongArray
) {
    /**
     * Unset until the first full loadAd, so callers must check isInitialized first.
     */
    lateinit var adView: AdView

    // while set, loadAd posts a delayed retry instead of loading right away
    var isRetryPending = false

    // while set, loadAd does nothing
    var isDestroyed = false

    var loadAttempts = 0

    // one scope per holder; SupervisorJob ensures one failed coroutine does not cancel the others
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // handler on the main looper for delayed retries
    val mainHandler = Handler(Looper.getMainLooper())

    var adListener: ActivityResult2? = null

    /**
     * LARGE and MEDIUM map to fixed sizes. Only the adaptive branches depend on the context.
     */
    fun resolveAdSize(context: Context): AdSize = when (size) {
        BannerAd.AdSize.LARGE -> AdSize.LARGE_BANNER

        BannerAd.AdSize.MEDIUM -> AdSize.MEDIUM_RECTANGLE

        // ADAPTIVE takes the slot width in dp from the current screen width;
        // .toInt() truncates fractional dp
        BannerAd.AdSize.ADAPTIVE -> {
            val displayMetrics = context.resources.displayMetrics
            // Example: 1080 px at density 2.75 gives 392.72, which is passed as 392.
            val dpWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, dpWidth)
        }

        // any other size falls back to the adaptive banner
        else -> {
            val displayMetrics = context.resources.displayMetrics
            val dpWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, dpWidth)
        }
    }

    fun loadAd(context: Context, container: ViewGroup, adUnitId: String) {
        // never load once destroyed
        if (isDestroyed) return

        // a load is pending: try again after the first retry delay
        if (isRetryPending) {
            // retryDelaysMillis needs at least one element, or this indexing throws.
            mainHandler.postDelayed(
                com.google.firebase.crashlytics.internal.metadata.a_2(2, adUnitId, this, context, container),
                retryDelaysMillis[0]
            )
            return
        }

        // destroy any previous AdView
        if (::adView.isInitialized) adView.destroy()
        // A fresh AdView is made on every load, because the ads SDK accepts an ad size only once
        // per view.
        adView = AdView(context).apply {
            setAdSize(resolveAdSize(context))
        }

        // set the ad unit ID only if none is set yet
        if (adView.adUnitId == null) {
            adView.adUnitId = adUnitId
        }

        // weak references so the listener does not keep the context and container alive
        val contextRef = WeakReference(context)
        val containerRef = WeakReference(container)
        // The listener gets the unit ID so it can start a later load with the same values.
        val listener = BannerAdListener(container, this, contextRef, containerRef, adUnitId)

        // isDestroyed is checked only on entry, so a launch already under way still runs to its
        // end.
        scope.launch {
            // build the ad request on the IO dispatcher, then continue on the main thread
            val request = AdRequest.Builder().build()

            // The request is handed on, and the work moves to the main thread, where the ads SDK
            // expects AdView calls.
            withContext(Dispatchers.Main, JobTaskCoroutine(this@AdHolder, request, null, 25))
        }
    }

}
