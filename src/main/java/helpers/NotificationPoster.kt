package helpers

import android.app.Notification

/** Posts an update of the compression notification, unless it has been dismissed meanwhile. */
class NotificationPoster(val kind: Int, val helper: NotificationHelper, val notification: Notification) : Runnable {
    override fun run() {
        if (!helper.dismissed) helper.getManager().notify(111, notification)
    }
}
