/*
 * Handles the two buttons of the notification permission prompt. Both kinds save the checkbox
 * state under the do-not-show-again key when the prompt offers that option, then dismiss the
 * prompt's dialog. Kind 0 asks for the permission, either through the PermissionStore or directly
 * through ActivityCompat, chosen by holder.flag. Any other kind tells the store's
 * PlaybackListener, if one is set, that it is ready.
 */
package app.permission.dialogs

import android.app.Activity
import android.view.View
import androidx.core.app.ActivityCompat
import app.compose.lambdas.ComposeContent
import app.compression.listeners.PlaybackListener
import permissions.PermissionStore
import prefs.AssistantPrefs

/**
 * Shared listener for the notification permission prompt.
 * kind 0 requests the permission, any other kind declines it.
 */
class NotificationPermissionListener(val prompt: ThumbnailAdapter, val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val holder = prompt.holder
                // The saved value is the checkbox's current state rather than a fixed true, so
                // unticking it before pressing stores false.
                if (prompt.doNotShowAgain) {
                    AssistantPrefs.save(
                        prompt.checkBox.isChecked,
                        "do_not_show_again_notification_permission_dialog",
                        java.lang.Boolean::class.java
                    )
                }
                val activity = holder.secondary as Activity
                val store = holder.primary as PermissionStore
                if (holder.flag) {
                    store.requestNotificationPermission(activity)
                } else {
                    // With flag false, the permission list comes from the store's ComposeContent,
                    // and the result reaches the activity's onRequestPermissionsResult with
                    // request code 777.
                    val content = store.composeContent as ComposeContent
                    // Any exception from the request is swallowed, so the dialog below still
                    // closes.
                    try {
                        ActivityCompat.requestPermissions(
                            activity,
                            content.permissions as Array<String>,
                            777
                        )
                    } catch (ignored: Exception) {
                    }
                }
                prompt.dialog?.dismiss()
            }

            else -> {
                val holder = prompt.holder
                if (prompt.doNotShowAgain) {
                    AssistantPrefs.save(
                        prompt.checkBox.isChecked,
                        "do_not_show_again_notification_permission_dialog",
                        java.lang.Boolean::class.java
                    )
                }
                ((holder.primary as PermissionStore).playbackListener as PlaybackListener?)?.onReady()
                prompt.dialog?.dismiss()
            }
        }
    }
}
