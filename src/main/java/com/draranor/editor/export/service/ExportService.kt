/*
 * Runs an export as an Android foreground service and reports numeric status codes. A start
 * command sets the shared foreground and exporting flags, bumps a stored session counter and
 * enters the foreground. It uses the factory's notification, or a fallback one when no factory is
 * set. It then checks three required intent extras and launches runExport on the service's own
 * job. Most stop paths go through stopForegroundService, which clears foregroundState, removes or
 * detaches the notification and calls stopSelf. Failed starts report -1000, while shutdown and
 * timeouts report -8193.
 */
package com.draranor.editor.export.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.Lifecycle
import appdata.AppPreferences
import appdata.ExportFlags
import appscope.ApplicationScope
import com.draranor.iPlayer.listeners.ListenerExport
import exportservice.ExportBinder
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import notification.ExportNotificationFactory
import processing.ExportProcessor
import session.SessionHelper

class ExportService : Service(), CoroutineScope {
    companion object {
        /**
         * Companion fields are shared by every instance and reachable without a service reference.
         * foregroundState is posted true on each start and false whenever stopForegroundService
         * runs.
         */
        var running = false
        var autoRestart = true
        val foregroundState = MutableLiveData(false)
        val lock = Any()
    }

    /**
     * Only runInIoContext takes this lock, so shutdowns requested through it run one at a time.
     */
    val mutex: Mutex = Mutex()

    /**
     * This scope has its own SupervisorJob, which onDestroy does not cancel, so the session-count
     * update survives the service being destroyed.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    var sessionHelper: SessionHelper? = null
    var exportProcessor: ExportProcessor? = null
    var exportListener: ListenerExport? = null

    // Job for child coroutines started from this Service:
    val job: CompletableJob = SupervisorJob()

    // coroutineContext for the Service (IO + supervision job):
    override val coroutineContext = Dispatchers.IO + job

    /**
     * Each bind hands out a new ExportBinder wrapping this service.
     */
    override fun onBind(intent: Intent?): IBinder? = ExportBinder(this)

    override fun onDestroy() {
        super.onDestroy()
        // Cancels coroutines started with the service's own launch, such as runExport and
        // notifyExportStatus. It does not cancel those in scope or ApplicationScope.
        job.cancel()
    }

    suspend fun runInIoContext() {
        withContext(Dispatchers.IO) { mutex.withLock { shutdown() } }
    }

    /**
     * Steps run in a fixed order: flags, then foreground, then validation, then export. The
     * foreground call comes before any early stop, so the service is already in the foreground
     * before it is torn down.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        foregroundState.postValue(true)
        ExportFlags.isExporting.set(true)

        scope.launch { incrementSessionCount() }

        autoRestart = true

        // Without a notification factory, fall back to a generic notification
        if (notificationFactory == null) {
            // notificationFactory is null here, so a plain low-importance notification lets the
            // service enter the foreground before it immediately stops with status -1000.
            val mgr = getSystemService(NotificationManager::class.java)!!
            if (mgr.getNotificationChannel("fallback_channel") == null) {
                val fallbackChannel = NotificationChannel(
                    "fallback_channel",
                    "Background processing",
                    NotificationManager.IMPORTANCE_LOW
                ).apply { description = "Fallback foreground service notification" }
                mgr.createNotificationChannel(fallbackChannel)
            }

            val fallbackNotification =
                NotificationCompat.Builder(this, "fallback_channel")
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle("Processing").setContentText("Working\u2026").setOngoing(true)
                    .setOnlyAlertOnce(true).setPriority(NotificationCompat.PRIORITY_LOW).build()

            // API 35 and newer start with the media-processing foreground type, while older
            // releases use data sync.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                startForeground(
                    111, fallbackNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROCESSING
                )
            } else {
                startForeground(111, fallbackNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            }

            reportStatus(-1000)
            ExportFlags.isExporting.set(false)
            stopForegroundService()

            return START_NOT_STICKY
        }

        // Try to start foreground with actual notification
        val extra = try {
            // A null intent or a missing name yields "Unknown", which only serves as notification
            // text.
            intent?.getStringExtra("outputFileName") ?: "Unknown"
        } catch (ex: Exception) {
            ex.printStackTrace()
            stopSelf()
            return START_NOT_STICKY
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                startForeground(
                    111, notificationFactory!!.buildNotification(extra), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROCESSING
                )
            } else {
                startForeground(111, notificationFactory!!.buildNotification(extra), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            foregroundState.postValue(false)
            ExportFlags.isExporting.set(false)
            stopSelf()
            return START_NOT_STICKY
        }

        // Validate intent
        if (intent?.getStringExtra("outputFileName") == null ||
            intent.getStringExtra("outputFileUri") == null ||
            intent.getStringExtra("outputFilePath") == null
        ) {
            reportStatus(-1000)
            ExportFlags.isExporting.set(false)
            stopForegroundService()
            return START_NOT_STICKY
        }

        // Run the export
        launch(Dispatchers.IO) {
            runExport(this@ExportService, intent)
        }

        // With START_STICKY the system may redeliver a null intent. Both the fallback and
        // validation paths then report -1000.
        return START_STICKY
    }

    suspend fun incrementSessionCount() {
        val count = AppPreferences.getInt("SessionCount") + 1
        AppPreferences.putInt(count, "SessionCount")
    }

    /**
     * Must be assigned before a start command arrives, or onStartCommand takes the fallback path
     * and stops at once.
     */
    var notificationFactory: ExportNotificationFactory? = null

    /**
     * The broadcast runs on the app-wide scope and outlives the service. The notification update
     * runs on the service job and is cancelled by onDestroy.
     */
    fun reportStatus(code: Int) {
        ApplicationScope.scope.launch { broadcastExportStatus(code) }

        launch(Dispatchers.IO) { notifyExportStatus(code, this@ExportService) }
    }

    /**
     * On a foreground time-limit timeout, the service stops, and then shutdown stops it again and
     * reports -8193.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        super.onTimeout(startId, fgsType)
        try {
            stopForegroundService()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            shutdown()
        }
    }

    /**
     * Stop failures are ignored, so -8193 is always reported.
     */
    fun shutdown() {
        try {
            stopForegroundService()
        } catch (ex: Exception) {
            // ignore
        } finally {
            reportStatus(-8193)
        }
    }

    fun stopForegroundService() {
        // postValue works from any thread, which matters because shutdown can run on the IO
        // dispatcher.
        foregroundState.postValue(false)
        // Remove the notification while the app is at least started, otherwise detach it
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else stopForeground(STOP_FOREGROUND_DETACH)

        stopSelf()
    }
}
