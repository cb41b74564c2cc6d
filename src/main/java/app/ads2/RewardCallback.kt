/*
 * Handles the boolean outcome of a rewarded ad by hiding progress, then either logging a success
 * analytics event and telling the fragment the reward was earned, or reporting failure to it with
 * a null argument. The Context2 is handed to FirebaseAnalytics.getInstance, so it must work as an
 * Android Context.
 */
package app.ads2

import android.os.Bundle
import callbacks.ResultCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.valronia.video_compressor.constants.AdConstants
import ui.Context2

// mode picks the handling branch; both branches currently behave the same
class RewardCallback(
    private val context: Context2,
    private val callback: CompressionSettingsFragment,
    private val mode: Int
) : ResultCallback<Boolean> {

    override fun onResult(success: Boolean) {
        // A mode of 0 takes the first branch; every other value, including negatives, falls to
        // else.
        when (mode) {
            0 -> {
                // Progress is hidden before either outcome, so the indicator is dismissed on both
                // success and failure.
                SuspendableRunner.hideProgress()
                if (success) {
                    // Reward the user
                    val bundle: Bundle = analytics.BundleFactory.createBundle("SUCCEED", "CROSS_PROMO")
                    // The event is logged before onAdRewarded runs, so the success is recorded
                    // even if that callback throws.
                    FirebaseAnalytics.getInstance(context).logEvent("REWARDED_AD_STATUS", bundle)
                    val isEnabled = AdConstants.isEnabled
                    callback.onAdRewarded()
                } else {
                    // Handle ad reward failure
                    callback.onAdFailed(null)
                }
            }
            else -> {
                SuspendableRunner.hideProgress()
                if (success) {
                    // Reward the user
                    val bundle: Bundle = analytics.BundleFactory.createBundle("SUCCEED", "CROSS_PROMO")
                    FirebaseAnalytics.getInstance(context).logEvent("REWARDED_AD_STATUS", bundle)
                    val isEnabled = AdConstants.isEnabled
                    callback.onAdRewarded()
                } else {
                    // Handle ad reward failure
                    callback.onAdFailed(null)
                }
            }
        }
    }

}
