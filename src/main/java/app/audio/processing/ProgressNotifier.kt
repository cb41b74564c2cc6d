/*
 * Builds the foreground notifications for a ProcessingService. The caller must assign service and
 * set firstUpdate to true before the first buildNotification call. That call builds a tap intent
 * to MainActivity and two builders on one channel, the ongoing progress builder it returns and
 * completeBuilder, which it keeps. Later calls only change the progress builder's title and text.
 * The channel is created once, so it keeps the importance given when it was first made.
 */
package app.audio.processing

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.draranor.noise_reducer_v3.R
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import com.valronia.video_compressor.screens.main.MainActivity

class ProgressNotifier {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var service: ProcessingService
    /**
     * The default false means that, unless a caller sets this, buildNotification skips creating
     * the builders and the !! at its end throws.
     */
    var firstUpdate = false
    private var lastUpdateTime = 0L
    private var progressBuilder: NotificationCompat.Builder? = null
    /**
     * This is filled on the first build. It cancels when tapped, is not ongoing, shows no progress
     * bar, and setDefaults(-1) turns on every default sound, vibration and light.
     */
    var completeBuilder: NotificationCompat.Builder? = null
    private var notificationManager: NotificationManager? = null

    /**
     * The manager is looked up once and cached. If the system service is not a
     * NotificationManager, the method keeps returning null and looks it up again on every call.
     */
    fun getNotificationManager(): NotificationManager? {
        if (notificationManager == null) {
            notificationManager = service.getSystemService("notification") as? NotificationManager
        }
        return notificationManager
    }

    fun buildNotification(status: String?): Notification {
        val service = service
        if (firstUpdate) {
            var activityIntent: Intent
            // Without an application object, the intent names no activity and the icons below fall
            // back to 0.
            if (service.application != null) {
                activityIntent = Intent(service, MainActivity::class.java)
            } else {
                activityIntent = Intent()
            }
            // Together with MAIN and LAUNCHER, these flags bring an existing MainActivity to the
            // front instead of stacking a new instance.
            activityIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            activityIntent.action = Intent.ACTION_MAIN
            activityIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each first
            // build. Targets from Android 12 on must state mutability, hence FLAG_IMMUTABLE.
            val activity =
                PendingIntent.getActivity(
                    service,
                    0,
                    activityIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

            val builder = createBuilder(service, NotificationManager.IMPORTANCE_DEFAULT)
            progressBuilder = builder
            builder.setSmallIcon(
                if (service.application != null) {
                    R.drawable._logoicon44
                } else {
                    0
                }
            )
                .setOngoing(true)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setContentTitle(status)
                .setContentText("Progress: 0%")
                .setContentIntent(activity)
                .setPriority(0)
                .setForegroundServiceBehavior(1)

            // This call passes IMPORTANCE_HIGH, but the channel already exists from the call
            // above, so that importance is not applied.
            val builder2 = createBuilder(service, NotificationManager.IMPORTANCE_HIGH)
            completeBuilder = builder2
            builder2.setSmallIcon(
                if (service.application == null) 0 else R.drawable._logoicon44
            )
                .setOnlyAlertOnce(true)
                .setPriority(1)
                .setContentIntent(activity)
                .setAutoCancel(true)
                .setOngoing(false)
                .setProgress(0, 0, false)
                .setDefaults(-1)
                .setForegroundServiceBehavior(1)
            // Clearing the flag sends every later call to the else branch, which reuses
            // progressBuilder.
            firstUpdate = false
        } else {
            // The text is reset to 0% on each status change, because this class does not track the
            // percentage.
            progressBuilder?.setContentTitle(status)
            progressBuilder?.setContentText("Progress: 0%")
        }
        return progressBuilder!!.build()
    }

    companion object {
        fun createBuilder(
            service: ProcessingService,
            importance: Int
        ): NotificationCompat.Builder {
            val systemService = service.getSystemService(Context.NOTIFICATION_SERVICE)
            var notificationManager: NotificationManager? = null
            if (systemService is NotificationManager) {
                notificationManager = systemService
            }
            // A channel's importance cannot change after creation, so only the importance passed
            // when it is missing takes effect.
            if (notificationManager != null && notificationManager.getNotificationChannel("notification_channel_progress_id") == null) {
                val notificationChannel = NotificationChannel(
                    "notification_channel_progress_id",
                    "Processing...",
                    importance
                )
                notificationChannel.setDescription("Processing...")
                notificationManager.createNotificationChannel(notificationChannel)
            }
            // The builder uses the fixed channel id even when no manager was found and no channel
            // was created.
            val builder = NotificationCompat.Builder(service, "notification_channel_progress_id")
            return builder
        }
    }
}
