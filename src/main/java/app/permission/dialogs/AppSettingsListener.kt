/*
 * Handles the two buttons of the app settings prompt. The OK instance (kind 0) marks the bubble
 * overlay ready, opens the system details screen for the host activity's own package and closes
 * the dialog. Any other kind only closes the dialog.
 */
package app.permission.dialogs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.bubble.BubbleOverlay

/**
 * Shared OK/Cancel listener for the app settings prompt.
 * kind 0 = OK (opens system app settings), any other kind = Cancel (dismiss).
 */
class AppSettingsListener(val session: DialogButtonsListener, val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val target = session.settings.target as Activity
                BubbleOverlay.overlayReady = true
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                    Uri.fromParts(
                        "package",
                        target.packageName,
                        null
                    )
                ).let {
                    // The screen is started for a result with request code 888, so its outcome
                    // comes back to the target activity's onActivityResult under that code.
                    target.startActivityForResult(it, 888)
                }
                session.owner?.dismiss()
            }

            else -> {
                session.owner?.dismiss()
            }
        }
    }
}
