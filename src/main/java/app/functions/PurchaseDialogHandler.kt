/*
 * Handles purchase-dialog dismiss events from EventBus on the main thread. The clicked button
 * picks the action: show a rewarded ad, open the purchase screen, start a purchase, or clear the
 * pending action. The current activity must be a PurchaseHost.
 */
package app.functions

import android.app.Activity
import app.base.PurchaseHost
import app.callbacks.HolderCallback
import app.navigation.ScreenNavigator
import app.premium.dialog.PurchaseDialogEvent
import app.purchase.SubscriptionManager
import com.valronia.video_compressor.dialogs.purchaseDialog.PurchaseDialogDismissedEvent.ClickedButton
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PurchaseDialogHandler(private val owner: ProfileSettingsScreen) {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDialogDismissed(event: PurchaseDialogEvent) {
        val currentActivity = ScreenNavigator.getCurrentActivity()
        // The elvis applies only to the else branch, so no activity means an early return; an
        // activity that is not a PurchaseHost throws.
        val compressorHost = if (currentActivity != null) currentActivity as PurchaseHost else null ?: return
        val adLoader = compressorHost.rewardedAdLoader
        when (event.clickedButton) {
            ClickedButton.GET_FREE -> {
                // The reward callback is set before show() so the reward has a listener when it
                // arrives.
                adLoader.setOnRewarded(HolderCallback(owner, 24))
                adLoader.show(compressorHost as Activity)
            }

            ClickedButton.PRIVACY_POLICY -> {
                owner.viewModel.purchaseState.pendingAction = null
                ScreenNavigator.openPurchaseScreen("SettingsScreen")
            }

            ClickedButton.BUY -> {
                // BUY with no source does nothing.
                event.source?.let {
                    SubscriptionManager.startPurchase(compressorHost as Activity, it, false, "", "")
                }
            }

            ClickedButton.CANCEL -> {
                // The pending action is cleared for PRIVACY_POLICY and CANCEL but kept for
                // GET_FREE and BUY.
                owner.viewModel.purchaseState.pendingAction = null
            }
            else -> Unit
        }
    }
}
