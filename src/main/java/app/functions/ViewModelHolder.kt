/*
 * Connects a profile view model to its Compose screen. Content draws the settings screen and,
 * while it is composed, collects the view model's event flow and turns each event into an Android
 * action. Navigation events start the processing or batch activity and then finish the host.
 * Purchase, toast and warning events show UI over the screen, and the trim event adds a trimmer
 * fragment whose Done callback passes its marks to applyTrim. Several handlers cast the
 * composition's context to Activity or FragmentActivity, so the screen must live in a
 * FragmentActivity.
 */
package app.functions

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.compressor.ExtractionFailed
import app.compressor.OpenTrimmer
import app.compressor.ProceedToBatchProcessing
import app.compressor.ProceedToProcessing
import app.compressor.ProfileScreenViewModel
import app.compressor.ShowPurchaseDialog
import app.compressor.ShowToast
import app.compressor.ShowWarningDialog
import app.premium.dialog.PremiumDialogFragment
import com.valronia.video_compressor.R
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import com.valronia.video_compressor.screens.processingScreen.ProcessingScreenActivity
import video.trim.VideoTrimController

/** The compression settings screen of one selection (ProfileSettingsScreen) and the view model's one-shot events. */
class ViewModelHolder(@JvmField val viewModel: ProfileScreenViewModel) {

    /**
     * Built once per holder, so every recomposition of Content reuses the same screen object.
     */
    private val screen = ProfileSettingsScreen(viewModel)

    @Composable
    fun Content() {
        val context = LocalContext.current
        // Keyed on the view model: collection starts when Content enters composition, survives
        // recompositions, is cancelled when Content leaves, and restarts only for a different view
        // model.
        LaunchedEffect(viewModel) {
            viewModel.events.collect { event ->
                when (event) {
                    is ProceedToProcessing -> {
                        // The next screen starts before this activity finishes, so Back from
                        // processing does not return to these settings.
                        context.startActivity(
                            Intent(context, ProcessingScreenActivity::class.java)
                                .putExtra(ProcessingScreenActivity.PROCESSING_INFO_KEY, event.processingInfo)
                        )
                        (context as? Activity)?.finish()
                    }
                    is ProceedToBatchProcessing -> {
                        // The batch screen is addressed by its class name string rather than a
                        // class reference, and it gets START_BATCH_PROCESS set to true.
                        context.startActivity(Intent().setClassName(context, BATCH_SCREEN).putExtra("START_BATCH_PROCESS", true))
                        (context as? Activity)?.finish()
                    }
                    is ShowPurchaseDialog -> showPremiumDialog(context as Activity, event.purchaseFor)
                    is ShowToast -> Toast.makeText(context, event.message, Toast.LENGTH_LONG).show()
                    is ShowWarningDialog -> AlertDialog.Builder(context).setMessage(event.message).setPositiveButton(android.R.string.ok, null).show()
                    is ExtractionFailed -> {
                        Toast.makeText(context, event.message, Toast.LENGTH_LONG).show()
                        (context as? Activity)?.finish()
                    }
                    is OpenTrimmer -> openTrimmer(context as FragmentActivity, event.type ?: 1)
                    else -> {}
                }
            }
        }
        screen.Screen()
    }

    /** The trim screen over the settings, for the selected video; Done applies its marks and mode. */
    private fun openTrimmer(activity: FragmentActivity, type: Int) {
        // Without a selected media item the event does nothing.
        val info = viewModel.selectedMediaInfo ?: return
        // The callback reads startPercent and endPercent from info when Done fires, not when the
        // trimmer opens.
        val trimmer = VideoTrimController.newInstance(info, type) { mode ->
            viewModel.applyTrim(info.startPercent, info.endPercent, mode)
        }
        // Added over the activity's content view and onto the back stack, so Back removes the
        // trimmer and shows the settings again.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, trimmer)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        const val BATCH_SCREEN = "com.valronia.video_compressor.screens.batchProcessingScreen.BatchScreenActivity"

        /**
         * The pre-purchase dialog of a locked feature, with the arguments LaunchRouter.createPurchaseDialog
         * gives it: the dialog's product and the watch-ad title from remote config. Its buttons come
         * back to the screen's PurchaseDialogHandler as PurchaseDialogEvents.
         */
        fun showPremiumDialog(activity: Activity, feature: String) {
            // When the remote config instance is null, both lookups fall back to the literal
            // defaults.
            val config = RemoteConfig.getInstance().firebaseRemoteConfig
            PremiumDialogFragment.newInstance(
                activity.getString(R.string.premium_feature_title),
                activity.getString(R.string.premium_feature_message),
                config?.getString("product_item_of_purchase_dialog_key") ?: "yearly_premium",
                config?.getString("watch_ad_title_text_of_pre_purchase_dialog") ?: "Watch Ad"
            ).show((activity as FragmentActivity).supportFragmentManager, feature)
        }
    }
}
