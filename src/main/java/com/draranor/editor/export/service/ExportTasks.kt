/*
 * Runs an export under the service's mutex, so exports never overlap. It creates the processor and
 * exposes it on the service while it runs, and forwards each changed progress value to the
 * listener and the ongoing notification. It then clears the processor, records the output name,
 * stops the foreground state and reports the code. notifyExportStatus builds its end notification
 * from that recorded name.
 */
package com.draranor.editor.export.service

import android.content.Intent
import appdata.ExportFlags
import kotlinx.coroutines.sync.withLock
import processing.ExportProcessor

/**
 * Runs one export of the service: the engine writes the file named by the intent, progress goes
 * to the ongoing notification and the listener, and the return code is reported at the end.
 */
suspend fun runExport(service: ExportService, intent: Intent) {
    // Both extras are required; a missing one throws before the lock is taken.
    val name = intent.getStringExtra("outputFileName")!!
    val path = intent.getStringExtra("outputFilePath")!!
    service.mutex.withLock {
        val processor = ExportProcessor()
        service.exportProcessor = processor
        // Repeated values are skipped: callbacks 5, 5, 6 give two updates.
        var lastProgress = -1
        val code = try {
            processor.export(path) { progress ->
                if (progress != lastProgress) {
                    lastProgress = progress
                    service.exportListener?.onExportProgress(progress)
                    service.notificationFactory?.let {
                        // The same id is used each time, so every update replaces the previous
                        // notification.
                        it.notificationManager().notify(111, it.buildNotification(name, progress))
                    }
                }
            }
        } catch (e: java.io.IOException) {
            // The engine could not be run at all
            -1
        }
        service.exportProcessor = null
        ExportFlags.lastOutputFileName = name
        service.stopForegroundService()
        service.reportStatus(code)
    }
}

/** Makes the status known app-wide. */
suspend fun broadcastExportStatus(code: Int) {
    ExportFlags.exportStatus.value = code
}

/** Ends the export: the flag is cleared, the listener told and the end notification posted. */
suspend fun notifyExportStatus(code: Int, service: ExportService) {
    ExportFlags.isExporting.set(false)
    service.exportListener?.onExportFinished(code)
    service.notificationFactory?.let {
        it.notificationManager().notify(222, it.buildStatusNotification(code, ExportFlags.lastOutputFileName ?: ""))
    }
}
