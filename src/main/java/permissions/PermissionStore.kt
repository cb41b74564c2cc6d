package permissions

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Permission state of the home activity, read again each time it resumes. */
class PermissionStore(@JvmField val activity: Activity) {
    var goHomeAfterProcess: Boolean = false

    /** The activity ad callbacks are delivered to. */
    var adHost: Activity? = activity

    var notificationsGranted: Boolean = false

    init {
        refresh()
    }

    fun refresh() {
        notificationsGranted = Build.VERSION.SDK_INT < 33 ||
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    }

    /** Asks for the notification permission (request code 777) where the system needs it. */
    fun requestNotificationPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= 33) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 777)
        }
    }
}
