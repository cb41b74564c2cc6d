/*
 * Holds one ad of the kind chosen by adType and drives its load and show cycle. loadAd does one of
 * two things: while isAdLoadingScheduled is false it only keeps a weak context, and otherwise it
 * marks isAdLoading and launches a load task on an IO coroutine scope. showAd clears pending
 * main-thread work and resets the attempt count before asking for a reload. show displays and
 * clears the loaded ad, or falls back to showAd and reports a failure to showListener. The load
 * tasks receive this controller itself, so loadedAd and the flags are the state they share with
 * it.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.draranor.adhelper.util.AdType
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.ads4.AppOpenListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import app.appopen.AppOpenLoadTask
import app.interstitial.InterstitialLoadTask

class AdController {
    /**
     * loadAd, showAd and show branch only on TYPE_APP_OPEN, so any other value, TYPE_REWARDED
     * included, takes the interstitial path.
     */
    val adType: Int
    var adUnitId: String? = null
    val firstLoadMillis: Long
    val retryDelaysMillis: LongArray
    /**
     * Bound to the main looper. showAd and show call removeCallbacksAndMessages(null) on it, so
     * anything posted here is dropped once a reload or a show begins.
     */
    val mainHandler: Handler
    val coroutineScope: CoroutineScope
    /** The loaded ad of the kind given by [adType]. */
    var loadedAd: Any? = null
    /**
     * showAd resets this to 0 before each reload it starts.
     */
    var adLoadAttemptCount: Int = 0
    /** While false, load requests only remember the context. */
    var isAdLoadingScheduled: Boolean = false
    /**
     * Set before the launch, so a second loadAd call made while a task is running is ignored and
     * no parallel load starts.
     */
    var isAdLoading: Boolean = false
    /**
     * Held weakly, so a remembered Activity context is not kept alive by the controller.
     */
    var contextRef: WeakReference<Context>? = null
    var showListener: AppOpenListener? = null

    constructor(
        adUnitId: String?,
        firstLoadMillis: Long,
        retryDelaysMillis: LongArray,
        adType: Int
    ) {
        this.adType = adType
        this.firstLoadMillis = firstLoadMillis
        this.retryDelaysMillis = retryDelaysMillis
        this.mainHandler = Handler(Looper.getMainLooper())
        // SupervisorJob keeps one failed load coroutine from cancelling the scope, so later loadAd
        // calls can still launch. Dispatchers.IO keeps the task off the main thread.
        this.coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        // Both branches store adUnitId unchanged.
        when (adType) {
            TYPE_INTERSTITIAL -> {
                this.adUnitId = adUnitId
            }
            else -> {
                this.adUnitId = adUnitId
            }
        }
    }

    /**
     * Does nothing while an ad is loaded or a load is in flight. Example: with loadedAd null and
     * both flags false, the call only stores context in contextRef and starts no task.
     */
    fun loadAd(context: Context) {
        when (adType) {
            TYPE_APP_OPEN -> {
                if (loadedAd == null && !isAdLoading) {
                    if (!isAdLoadingScheduled) {
                        contextRef = WeakReference(context)
                    } else {
                        isAdLoading = true
                        coroutineScope.launch {
                            // The task gets the strong context captured by the lambda, not
                            // contextRef.
                            AppOpenLoadTask(context, this@AdController).run()
                        }
                    }
                }
            }
            else -> {
                if (loadedAd == null && !isAdLoading) {
                    if (!isAdLoadingScheduled) {
                        contextRef = WeakReference(context)
                    } else {
                        isAdLoading = true
                        coroutineScope.launch {
                            InterstitialLoadTask(context, this@AdController).run()
                        }
                    }
                }
            }
        }
    }

    fun showAd(context: Context) {
        when (adType) {
            TYPE_APP_OPEN -> {
                if (loadedAd != null) {
                    // Only on the app-open path does an existing ad get reported through
                    // onAdLoaded. The other path does nothing when an ad is loaded.
                    showListener?.onAdLoaded(context, AdType.APP_OPEN_AD)
                } else if (!isAdLoading) {
                    // Clearing the handler and the counter gives this reload a fresh start at
                    // attempt 0.
                    mainHandler.removeCallbacksAndMessages(null)
                    adLoadAttemptCount = 0
                    loadAd(context)
                }
            }
            else -> {
                if (loadedAd == null && !isAdLoading) {
                    mainHandler.removeCallbacksAndMessages(null)
                    adLoadAttemptCount = 0
                    loadAd(context)
                }
            }
        }
    }

    fun show(activity: Activity) {
        when (adType) {
            TYPE_APP_OPEN -> {
                val activityRef = WeakReference(activity)
                if (loadedAd != null) {
                    // Pending handler work is dropped before the ad appears.
                    mainHandler.removeCallbacksAndMessages(null)
                    // The cast expects loadedAd to hold the kind that matches adType. Any other
                    // object makes it throw ClassCastException.
                    if (loadedAd != null) {
                        // An ad is shown once: the next one is loaded after it closes.
                        (loadedAd as AppOpenAd).show(activity)
                        loadedAd = null
                    }
                } else {
                    // With no ad, show asks for a load through showAd and reports onAdFailed at
                    // once, without waiting for that load.
                    showAd(activity)
                    activityRef.get()?.let { currentActivity ->
                        showListener?.onAdFailed(currentActivity, AdType.APP_OPEN_AD)
                    }
                }
            }
            else -> {
                val activityRef = WeakReference(activity)
                if (loadedAd != null) {
                    mainHandler.removeCallbacksAndMessages(null)
                    if (loadedAd != null) {
                        (loadedAd as InterstitialAd).show(activity)
                        // Clearing loadedAd lets the next loadAd call pass its null check and
                        // start a new load.
                        loadedAd = null
                    }
                } else {
                    showAd(activity)
                    activityRef.get()?.let { currentActivity ->
                        showListener?.onAdFailed(currentActivity, AdType.INTERSTITIAL_AD)
                    }
                }
            }
        }
    }

    companion object {
        const val TYPE_REWARDED = 0
        const val TYPE_APP_OPEN = 1
        const val TYPE_INTERSTITIAL = 2
    }
}
