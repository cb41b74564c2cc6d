/*
 * Drives the POST_NOTIFICATIONS request. requestPermission either asks the system at once or first
 * shows a dialog that explains why. The host forwards its permission and activity results here, so
 * the listener hears the outcome. Every result is matched by REQUEST_CODE, and each method works
 * on the activity it is passed.
 */
package com.valronia.video_compressor.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.valronia.video_compressor.R
import com.valronia.video_compressor.utils.Prefs

/**
 * Asks for the notification permission (Android 13+), first explaining why in a dialog when the
 * config allows it. "Don't ask again" in that dialog is saved under [doNotShowAgainKey].
 */
class NotificationPermissionHelper(val activity: Activity, val doNotShowAgainKey: String, val screen: String) {

    interface Listener {
        fun onNotificationPermissionResult(granted: Boolean)
    }

    var listener: Listener? = null

    /**
     * Before API 33 there is no runtime notification permission, so it counts as granted.
     */
    fun isGranted(activity: Activity): Boolean =
        Build.VERSION.SDK_INT < 33 ||
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

    fun requestPermission(activity: Activity, canShowInfoDialog: Boolean) {
        if (isGranted(activity)) return
        // Without the dialog the system prompt appears directly, and its answer comes back through
        // onRequestPermissionsResult.
        if (!canShowInfoDialog) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE)
            return
        }
        AlertDialog.Builder(activity)
            .setMessage(R.string.notification_permission_info)
            .setPositiveButton(R.string.notification_permission_allow) { _, _ ->
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE)
            }
            .setNegativeButton(R.string.notification_permission_never) { _, _ ->
                Prefs.put(activity, Boolean::class.javaObjectType, doNotShowAgainKey, true)
                // Choosing never skips the system prompt entirely and reports a denial right away.
                listener?.onNotificationPermissionResult(false)
            }
            .show()
    }

    /** The result of the system settings screen, opened with [REQUEST_CODE]. */
    fun onActivityResult(activity: Activity, requestCode: Int) {
        if (requestCode == REQUEST_CODE) listener?.onNotificationPermissionResult(isGranted(activity))
    }

    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, grantResults: IntArray, canShowInfoDialog: Boolean) {
        if (requestCode != REQUEST_CODE) return
        // An empty grantResults, as when the request is interrupted, counts as denied. With no
        // listener set, the result is dropped.
        listener?.onNotificationPermissionResult(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
    }

    companion object {
        /**
         * Hosts must pass this code through unchanged; results with any other code are ignored.
         */
        const val REQUEST_CODE = 1001
    }
}
