/*
 * Gives the rewarded controller its own timing, a main-thread handler for delayed work and an IO
 * scope for loads. loadRewardedAd only remembers the context and unit until loading is scheduled.
 * After that it starts at most one load at a time. retryLoad clears pending handler work before
 * loading again. show starts a background task, then either acts on the loaded ad or tells the
 * show listener that no rewarded ad is available.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.ads2.AdEventListener
import com.draranor.adhelper.util.AdType
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The rewarded kind of AdController, whose interstitial and app-open kinds compile in
 * AdController.kt: the rewarded constructor, its load and retry (AdRequestLoader, over the left-out
 * AdLoadTask) and its show step (BackgroundTask, RewardedShowTask and AdEventListener are in no
 * file). Each part moves back into AdController.kt when what it calls compiles; the rewarded ads
 * that run go through ads.rewarded.RewardedAdManager.
 */
class AdController {
    /**
     * This constructor always makes a rewarded controller, with no ad unit until loadRewardedAd
     * supplies one.
     */
    constructor(firstLoadMillis: Long, retryDelaysMillis: LongArray) {
        this.adType = TYPE_REWARDED
        this.firstLoadMillis = firstLoadMillis
        this.retryDelaysMillis = retryDelaysMillis
        // Delayed work is posted to this main-looper handler. removeCallbacksAndMessages(null)
        // drops all of it at once.
        this.mainHandler = Handler(Looper.getMainLooper())
        // SupervisorJob keeps one failed load coroutine from cancelling the others in this scope.
        this.coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    /**
     * Rewarded counterpart of loadAd; when loading is not yet scheduled it also remembers the ad
     * unit for a later attempt.
     */
    fun loadRewardedAd(context: Context, adUnitId: String) {
        // A loaded ad or a load in flight makes the call a no-op, so repeated calls never start a
        // second load.
        if (loadedAd != null) return
        if (isAdLoading) return
        // Before scheduling, only the latest context, held weakly so it can be collected, and the
        // unit are stored. The call returns without loading.
        if (!isAdLoadingScheduled) {
            contextRef = WeakReference(context)
            this.adUnitId = adUnitId
            return
        }

        // Set before the coroutine launches, so a second call made while this load starts returns
        // at the isAdLoading check.
        isAdLoading = true
        loadedAd = null
        val activityRef = WeakReference(context)
        val requestLoader = AdRequestLoader(context, adUnitId, this, activityRef)
        coroutineScope.launch {
            requestLoader.run()
        }
    }

    /**
     * Restarts a rewarded load from scratch, but only when nothing is loaded or in flight.
     */
    fun retryLoad(context: Context, adUnitId: String) {
        if (loadedAd != null || isAdLoading) return
        // Removes every pending message, including delayed retries, so an older retry cannot fire
        // on top of this fresh load.
        mainHandler.removeCallbacksAndMessages(null)
        adLoadAttemptCount = 0
        // If loading is not yet scheduled, this only stores the context and unit.
        loadRewardedAd(context, adUnitId)
    }

    fun show(activity: Activity) {
        when (adType) {
            // Only the rewarded type is handled; any other adType does nothing here.
            TYPE_REWARDED -> {
                val activityRef = WeakReference(activity)
                // Pending retries are cleared before showing so none fires while the ad is up.
                mainHandler.removeCallbacksAndMessages(null)
                coroutineScope.launch {
                    BackgroundTask(activity, 0).run()
                }
                // The weak reference is read right after being made from a live argument, so it
                // normally yields the activity.
                activityRef.get()?.let { currentActivity ->
                    if (loadedAd != null) {
                        RewardedShowTask(0, this, currentActivity)
                    } else {
                        (showListener as AdEventListener?)?.onAdNotAvailable(currentActivity, AdType.REWARDED_AD)
                    }
                }
            }
        }
    }
}
