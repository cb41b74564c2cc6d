/*
 * Requests one app-open ad for the controller's ad unit. On success it attaches a
 * FullScreenCallback that holds the application context weakly, stores the ad as
 * controller.loadedAd and resets adLoadAttemptCount to 0. Both outcomes clear
 * controller.isAdLoading, so a caller that sets the flag before running this task sees it cleared
 * once the request ends.
 */
package app.appopen

import android.content.Context
import app.ads.AdController
import app.ads.FullScreenCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.lang.ref.WeakReference

/** Loads one app-open ad for [controller]; it stays the controller's loaded ad until shown. */
class AppOpenLoadTask(private val context: Context, private val controller: AdController) : Runnable {
    override fun run() {
        AppOpenAd.load(context, controller.adUnitId!!, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(appOpenAd: AppOpenAd) {
                appOpenAd.setFullScreenContentCallback(
                    FullScreenCallback(controller, controller.adUnitId, WeakReference(context.applicationContext)))
                controller.loadedAd = appOpenAd
                controller.adLoadAttemptCount = 0
                controller.isAdLoading = false
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                controller.isAdLoading = false
            }
        })
    }
}
