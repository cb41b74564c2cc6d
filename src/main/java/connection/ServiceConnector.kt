/*
 * Once bound, the connection takes the service out of the ExportBinder, stores it on the activity,
 * gives it a notification factory and the activity's export listener, and only then marks the
 * activity bound. A disconnect clears only the bound flag; exportService keeps the last service.
 */
package connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.draranor.editor.app.activity.EditorAppActivity
import exportservice.ExportBinder
import notification.ExportNotificationFactory

/**
 * Connection of the editor activity to its export service (kind 2): once bound, the activity
 * holds the service, and the service gets its notification factory and the activity's export
 * listener.
 */
class ServiceConnector(private val activity: EditorAppActivity, val kind: Int) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // The cast throws for any binder that is not an ExportBinder.
        val service = (binder as ExportBinder).service
        activity.exportService = service
        service.notificationFactory = ExportNotificationFactory(service)
        service.exportListener = activity.listenerExport
        activity.serviceBound = true
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        activity.serviceBound = false
    }
}
