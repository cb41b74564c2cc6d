/*
 * Runs an export as a started and bound Android service that is promoted to the foreground while
 * it works. onStartCommand marks the export as running, checks three string extras and shows a
 * notification. It then launches IO work that obtains a future and, when the future completes,
 * chooses between success and failure handling. Both outcomes go through stopExport, which resets
 * the running state, removes the notification and stops the service. Failure also posts the
 * request's file name to the error holder on the main thread.
 */
package com.draranor.videoeditor_vidart.export.service

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.lifecycle.D_2
import binder.ExportBinder
import com.draranor.editor.data.enums.LocalStorageDataType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notification.NotificationFactory
import request.ExportRequest
import state.ExportStateHolder
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext

class ExportService : Service(), CoroutineScope{


    /**
     * With a SupervisorJob parent, a failing child coroutine does not cancel the scope or its
     * sibling coroutines.
     */
    val job = SupervisorJob()
    /**
     * Each launch on this service runs on IO under job unless a context is passed, as
     * exportFailureTask does for Main.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    var exportState: ExportStateHolder? = null

    var notificationFactory : NotificationFactory? = null

    var exportRequest : ExportRequest? = null

    /**
     * This code is passed to startServiceFailed when the start intent lacks a required extra.
     */
    private val errorCode : Int = -1000

    companion object {
        var isExporting = false
        /**
         * Because it lives in the companion, its value outlives a single service instance; it is
         * set to true on each start and to false in stopExport.
         */
        val exportRunningState = D_2(false)
        val exportLock =  Any()
    }

    /**
     * Each bind returns a new ExportBinder that holds this service.
     */
    override fun onBind(intent: Intent?): IBinder {
        return ExportBinder(this)
    }

    @Suppress("IMPLICIT_BOXING_IN_IDENTITY_EQUALS")
    override fun onStartCommand(intent: android.content.Intent?, flags: Int, startId: Int): Int {
        // These are set before validation, so an invalid start also runs them before
        // startServiceFailed resets exportRunningState.
        exportRunningState.i(true)
        getSharedPreferences("FileManager", MODE_PRIVATE).edit()
            .putBoolean(LocalStorageDataType.IS_EXPORT_RUNNING.value, true).apply()
        // All three extras must be non-null, but only outputFileName is read here; the whole
        // intent is passed on to getListenableFuture.
        if (intent != null && intent.getStringExtra("outputFileName") != null
            && intent.getStringExtra("outputFileUri") != null && intent.getStringExtra(
                "outputFilePath"
            ) != null
        ) {
            val outputFileName = intent.getStringExtra("outputFileName")!!

            // API 35 and above uses the media-processing foreground type and older versions use
            // data sync; both use notification id 111.
            if (Build.VERSION.SDK_INT >= 35) {
                startForeground(
                    111,
                    notificationFactory!!.buildNotification(outputFileName),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROCESSING
                )
            } else {
                startForeground(
                    111,
                    notificationFactory!!.buildNotification(outputFileName),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            }
            launch(Dispatchers.IO) {
                coroutineScope {
                    val future = getListenableFuture(intent)

                    // The listener runs on a new single-thread executor once the future completes,
                    // so future.get() returns without blocking.
                    future.addListener({

                        val result: String = future.get()

                        // Any result other than PROCESS_SUCCESS_STATEMENT is parsed for its return
                        // code.
                        if (PROCESS_SUCCESS_STATEMENT == result) {
                            // The handlers launch on the service scope, because the enclosing
                            // coroutineScope may already have returned when the listener fires.
                            this@ExportService.launch {
                                exportSuccessTask()
                            }
                        }else {
                            val ffmpegReturn = FFMpegHelper.parseFFMPEGErrorMessage(result)
                            val errorCode = ffmpegReturn.returnCode
                            this@ExportService.launch {
                                exportFailureTask(errorCode)
                            }
                        }
                    }, Executors.newSingleThreadExecutor())
                }
            }
        } else {
            // With missing extras the service reports failure, stops, and returns START_NOT_STICKY
            // so it is not restarted.
            startServiceFailed(errorCode)
            stopSelf()
            return Service.START_NOT_STICKY
        }
        // With START_STICKY the system may recreate the service and pass a null intent, and a null
        // intent takes the failure branch above.
        return Service.START_STICKY
    }

    private fun startServiceFailed(errorCode : Int) {
        // The service stops first and the failure handling is launched asynchronously, so the log
        // line can run before it.
        stopExport()
        launch {
            exportFailureTask(errorCode)
        }
        Log.e("Service", "startServiceFailed: Error code -> $errorCode")
    }

    private fun stopExport() {
        exportRunningState.i(false)
        stopForeground(Service.STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    private suspend fun exportSuccessTask() {
        withContext(Dispatchers.IO) {
            stopExport()
        }
    }

    /**
     * Stops the export and reports the failure to the UI.
     */
    private suspend fun exportFailureTask(errorCode: Int) {
        stopExport()
        // This is read before switching to Main; it is null when no request was set, and that null
        // is passed on to error.
        val fileName = exportRequest?.fileName
        // Failure feedback is delivered on the main thread before the service stops
        withContext(Dispatchers.Main) {
            exportState?.error?.i(fileName)
        }
        stopSelf()
    }

    /**
     * The coroutineScope wrapper suspends until runOnIoDispatcher and any children it starts
     * finish.
     */
    private suspend fun getListenableFuture(intent: android.content.Intent?) = coroutineScope {
        runOnIoDispatcher(this@ExportService)
    }
}
