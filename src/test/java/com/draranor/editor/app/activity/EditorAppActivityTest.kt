/*
 * Drives EditorAppActivity end to end under Robolectric, with a real ExportService instance bound
 * through the shadow application. The first test answers the content picker with a generated video
 * and presses Export. It then hands the started service intent to the service by hand, waits first
 * on ExportFlags.exportStatus and then on the shown text, and checks the output file, its probed
 * duration and the completion notification. The second test checks that destroying the activity
 * unbinds the connection it bound.
 */
package com.draranor.editor.app.activity

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import appdata.ExportFlags
import com.draranor.editor.export.service.ExportService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import processing.ExportProcessor
import testsupport.TestMedia
import testsupport.Views
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditorAppActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun opensLoadsAndExportsAVideoWithItsNotification() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(ExportService::class.java).create().get()
        val bindIntent = Intent(app, ExportService::class.java)
        // Registering the service's binder for this intent makes the activity's bindService
        // connect to the instance created above, so serviceBound is true after setup.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            bindIntent, ComponentName(app, ExportService::class.java), service.onBind(bindIntent)
        )
        // setup drives the activity through create, start and resume, and Views.idle then runs the
        // queued main-looper work before the view tree is read.
        val activity = Robolectric.buildActivity(EditorAppActivity::class.java).setup().get()
        Views.idle()
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!
        assertTrue(activity.serviceBound)

        Views.find(root, "Open video")!!.performClick()
        // Open video must start an ACTION_GET_CONTENT request for a result, and receiveResult
        // answers that same request with the video's file URI.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val video = TestMedia.video(tmp.root)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
        Views.idle()
        // The list of shown texts is the failure message, so a missing Loaded line prints what was
        // on screen instead.
        assertTrue(Views.texts(root).toString(), "Loaded: clip.mp4" in Views.texts(root))

        Views.find(root, "Export")!!.performClick()
        // Started-service intents are skipped until one carries outputFilePath, and first throws
        // NoSuchElementException if none does.
        val start = generateSequence { shadowOf(app).nextStartedService }.first { it.hasExtra("outputFilePath") }
        assertEquals(ExportService::class.java.name, start.component!!.className)
        // Robolectric only records a started service, so the test delivers the intent to
        // onStartCommand itself, with start id 1.
        service.onStartCommand(start, 0, 1)
        val deadline = System.currentTimeMillis() + 60_000
        // Polls every 50 ms for up to 60 s until the export sets a status, and a timeout leaves
        // the status null, which fails the check below.
        while (ExportFlags.exportStatus.value == null && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // The finished text follows the status through the main looper; under load it may come a little later.
        val shown = System.currentTimeMillis() + 30_000
        do { Views.idle(); Thread.sleep(20) } while (Views.texts(root).none { it.startsWith("Export finished") } && System.currentTimeMillis() < shown)

        // A status of 0 is what this test expects from a finished export.
        assertEquals(0, ExportFlags.exportStatus.value)
        val output = File(start.getStringExtra("outputFilePath")!!)
        assertTrue(output.length() > 0)
        // The probed duration of the output must fall within 1,500 to 2,500 ms.
        assertTrue(ExportProcessor.probeDurationMs(output.path) in 1500..2500)
        assertTrue(Views.texts(root).toString(), "Export finished: ${output.path}" in Views.texts(root))
        // The completion notification is looked up by id 222, and its title must read Video
        // exported.
        val done = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(222)
        assertEquals("Video exported", shadowOf(done).contentTitle)
    }

    @Test
    fun destroyUnbindsTheExportService() {
        val app = RuntimeEnvironment.getApplication()
        val bindIntent = Intent(app, ExportService::class.java)
        val service = Robolectric.buildService(ExportService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindIntent, ComponentName(app, ExportService::class.java), service.onBind(bindIntent))
        val controller = Robolectric.buildActivity(EditorAppActivity::class.java).setup()
        // The connection is read before destroy so it can be found afterwards among the unbound
        // connections.
        val connection = controller.get().serviceConnection
        controller.pause().stop().destroy()
        assertTrue(connection in shadowOf(app).unboundServiceConnections)
    }
}
