/*
 * Loads an interstitial with the controller's ad unit and, on success, stores it on the controller
 * with a full-screen callback attached; success and failure both clear isAdLoading.
 */
package app.interstitial

import android.content.Context
import app.ads.AdController
import app.ads.FullScreenCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.lang.ref.WeakReference

/** Loads one interstitial for [controller]; it stays the controller's loaded ad until shown. */
class InterstitialLoadTask(private val context: Context, private val controller: AdController) : Runnable {
    override fun run() {
        // adUnitId must be set before run, because the !! throws otherwise.
        InterstitialAd.load(context, controller.adUnitId!!, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                // The callback gets the application context, held weakly, so the shown ad does not
                // keep that context alive.
                interstitialAd.setFullScreenContentCallback(
                    FullScreenCallback(controller, controller.adUnitId, WeakReference(context.applicationContext)))
                controller.loadedAd = interstitialAd
                controller.adLoadAttemptCount = 0
                controller.isAdLoading = false
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // On failure the attempt count is left as it was.
                controller.isAdLoading = false
            }
        })
    }
}
