/*
 * Keeps at most one loaded ad and one load in flight, and hands itself to its load and full-screen
 * callback objects, which call back into onAdLoaded and onAdDismissed.
 */
package ads.rewarded

import android.app.Activity
import android.content.Context
import app.ads.model.RewardedAdModel
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Loads and shows the rewarded ad of one ad unit. Showing without a loaded ad loads one and shows
 * it once it is there; the reward callback runs when the ad grants its reward, and the next ad is
 * loaded once the shown one closes.
 */
class RewardedAdManager(val model: RewardedAdModel) {
    var rewardedAd: RewardedAd? = null
    var isLoading = false
    private var onRewarded: (() -> Unit)? = null
    private var showWhenLoaded: Activity? = null
    val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun load(context: Context) {
        // Skips the request while an ad is held or a load is running, so repeated calls never
        // stack loads.
        if (rewardedAd != null || isLoading) return
        isLoading = true
        RewardedAd.load(context, model.adId, AdRequest.Builder().build(), RewardedLoadCallback(this))
    }

    fun onAdLoaded(ad: RewardedAd) {
        isLoading = false
        ad.setFullScreenContentCallback(FullScreenCallback(this))
        rewardedAd = ad
        // A show request that came before the ad existed is replayed once. The waiting activity is
        // cleared first, so the ad cannot be shown twice from here.
        showWhenLoaded?.let {
            showWhenLoaded = null
            show(it)
        }
    }

    fun onAdDismissed() {
        model.contextProvider?.getActivity()?.let { load(it) }
    }

    fun setOnRewarded(callback: () -> Unit) {
        onRewarded = callback
    }

    fun show(activity: Activity) {
        val ad = rewardedAd
        if (ad == null) {
            showWhenLoaded = activity
            load(activity)
            return
        }
        // The reference is dropped before showing, because a rewarded ad is shown only once. After
        // it closes, the next load fills the reference again.
        rewardedAd = null
        ad.show(activity) { onRewarded?.invoke() }
    }

    /** Shows the ad over the host's activity, if there is one. */
    fun showAd() {
        model.contextProvider?.getActivity()?.let { show(it) }
    }
}
