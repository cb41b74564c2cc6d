package notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.valronia.video_compressor.R

/**
 * Notifications of the editor's export: the ongoing one shown while the export service runs in the
 * foreground (id 111), and the one that tells how the export ended (id 222).
 */
class ExportNotificationFactory(private val context: Context) {

    fun notificationManager(): NotificationManager {
        val manager = context.getSystemService(NotificationManager::class.java)!!
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.editor_export_channel),
                    NotificationManager.IMPORTANCE_LOW
                )
            )
        }
        return manager
    }

    fun buildNotification(outputFileName: String, progress: Int = 0): Notification {
        notificationManager()
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(context.getString(R.string.editor_exporting_title))
            .setContentText(outputFileName)
            .setProgress(100, progress, false)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
    }

    fun buildStatusNotification(returnCode: Int, outputFileName: String): Notification {
        notificationManager()
        val title = if (returnCode == 0) R.string.editor_export_done_title else R.string.editor_export_failed_title
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle(context.getString(title))
            .setContentText(outputFileName)
            .setAutoCancel(true)
            .build()
    }

    companion object {
        const val CHANNEL_ID = "editor_export_channel"
    }
}
