/*
 * A suspend block that checks the notification grant through a PermissionStore built for the
 * activity, then the do-not-show-again preference, and requests permission only when both checks
 * allow it.
 */
package startup

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import permissions.PermissionStore
import prefs.AssistantPrefs
import kotlin.coroutines.Continuation

/**
 * Work the home activity starts on the main thread: asks for the notification permission unless it
 * is granted or the user chose not to be asked again.
 */
class StartupTask(private val activity: Activity, continuation: Continuation<*>?, @JvmField val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val store = PermissionStore(activity)
        // The grant is checked first, so a granted permission skips the preference read entirely.
        if (!store.notificationsGranted && !AssistantPrefs.getBoolean("do_not_show_again_notification_permission_dialog")) {
            store.requestNotificationPermission(activity)
        }
    }
}
