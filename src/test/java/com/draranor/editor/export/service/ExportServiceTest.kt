/*
 * Checks that ExportService refuses an export it cannot carry out: it returns START_NOT_STICKY and
 * sets ExportFlags.exportStatus to -1000. This happens when no notificationFactory is set, and
 * again when the outputFilePath extra is missing. The helper clears the shared status before each
 * start and polls until the service sets it.
 */
package com.draranor.editor.export.service

import android.app.Service
import android.content.Intent
import appdata.ExportFlags
import notification.ExportNotificationFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExportServiceTest {
    /**
     * Clears the shared status so that a value left by an earlier call cannot pass for this one,
     * runs the start, and polls every 20 ms for up to 30 s; the second value of the pair is null
     * if the status never came.
     */
    private fun statusAfter(start: () -> Int): Pair<Int, Int?> {
        ExportFlags.exportStatus.value = null
        val result = start()
        val deadline = System.currentTimeMillis() + 30_000
        while (ExportFlags.exportStatus.value == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return result to ExportFlags.exportStatus.value
    }

    @Test
    fun anExportWithoutNotificationFactoryOrOutputExtrasIsRefused() {
        val service = Robolectric.buildService(ExportService::class.java).create().get()
        // This Intent carries all three output extras, so the refusal on the first call can only
        // come from the missing factory.
        val full = Intent().putExtra("outputFileName", "a.mp4").putExtra("outputFileUri", "file:///a.mp4")
            .putExtra("outputFilePath", "/a.mp4")

        // Unbound (no factory): generic foreground notification, failure -1000, not restarted
        assertEquals(Service.START_NOT_STICKY to -1000, statusAfter { service.onStartCommand(full, 0, 1) })
        // Even when refusing, the service went to the foreground, with notification id 111.
        assertEquals(111, shadowOf(service).lastForegroundNotificationId)

        // Assigning the field directly stands in for what binding would provide.
        service.notificationFactory = ExportNotificationFactory(service)
        // The same extras minus outputFilePath; with the factory now set, the missing path alone
        // must give the refusal.
        val noPath = Intent().putExtra("outputFileName", "a.mp4").putExtra("outputFileUri", "file:///a.mp4")
        assertEquals(Service.START_NOT_STICKY to -1000, statusAfter { service.onStartCommand(noPath, 0, 2) })
    }
}
