/*
 * Handles the two buttons of the assistant bubble's overlay permission prompt. Kind 0 logs the
 * choice, enables the overlay setting through ChatHeadManager, sets the view model's overlay flow
 * to true, marks the bubble overlay ready and opens the system overlay permission screen. Any
 * other kind logs the decline, disables the setting and asks the view model to refresh its overlay
 * state. Both paths end by dismissing the dialog passed in.
 */
package app.permission.dialogs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.View
import app.bubble.BubbleOverlay
import app.bubble.ChatHeadManager
import app.processing.status.NavigationTracker
import controller.CompressionController
import androidx.appcompat.app.AlertDialog
import app.profile.SettingsViewModel

/** Shared click handler for the bubble overlay permission prompt. */
class OverlayPermissionListener(
    val presenter: CompressionController,
    val dialog: AlertDialog,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                NavigationTracker.logPhrase("turned display over other apps on")
                ChatHeadManager.headView
                val ownerActivity = presenter.activity as Activity
                ChatHeadManager.setOverlayPermissionEnabled(ownerActivity, true)
                (presenter.viewModel as SettingsViewModel).overlayPermissionFlow.value = true
                // Open the overlay settings from the application context in a new task;
                // if that fails, fall back to the screen without a package.
                val appCtx = ownerActivity.getApplicationContext()
                BubbleOverlay.overlayReady = true
                // The package: URI points the screen at this app's own entry.
                // FLAG_ACTIVITY_NEW_TASK is needed because the start is made from the application
                // context, not from an activity.
                val open = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + appCtx.getPackageName())
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    appCtx.startActivity(open)
                } catch (e: Throwable) {
                    try {
                        appCtx.startActivity(
                            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    } catch (fallbackError: Throwable) {
                        // When neither intent can be started, only a warning is logged. The state
                        // set above stays true, and the dialog is still dismissed.
                        Log.w(
                            "IVASession",
                            "overlay permission screen unavailable: " + fallbackError.message
                        )
                    }
                }
                dialog.dismiss()
            }

            else -> {
                NavigationTracker.logPhrase("declined the assistant bubble permission")
                ChatHeadManager.headView
                ChatHeadManager.setOverlayPermissionEnabled(presenter.activity as Activity, false)
                (presenter.viewModel as SettingsViewModel).refreshOverlayPermission()
                dialog.dismiss()
            }
        }
    }
}
