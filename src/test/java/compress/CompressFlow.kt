/*
 * Drives the compress job through the real screens under Robolectric. It lists a generated video
 * in the shadow MediaStore, picks it on the media picker, and opens the settings screen from the
 * intent the picker started. After the caller's choices and the file name dialog, it returns the
 * intent for the processing screen, which saved and savedOutputSeconds then run to the end. Every
 * step waits by polling the UI, since the probe and the job finish some time later. The settings
 * controller is kept in shown between calls, so the next settingsFor can destroy it first.
 */
package compress

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.screens.newFilePicker.MediaPickerActivity
import com.valronia.video_compressor.screens.processingScreen.ProcessingScreenActivity
import com.valronia.video_compressor.screens.vidCompInputScreen.VidCompInputScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.Media
import testsupport.ServiceHost
import testsupport.Ui
import java.io.File

/** The compress job as the user drives it: picker -> settings -> processing screen (tests use @Config(shadows = [ServiceHost::class])). */
object CompressFlow {
    /**
     * Polls check against a wall-clock deadline, so 30 means 30 real seconds. Each miss waits 100
     * ms through Ui.waitFor while ServiceHost.follow runs. On timeout, the error carries the
     * activity's texts to show where the flow stopped.
     */
    fun waitUntil(activity: Activity, seconds: Int, what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("$what; texts: ${Ui.texts(activity)}")
            Ui.waitFor(100) { ServiceHost.get().follow() }
        }
    }

    /**
     * Robolectric's nextStartedActivity takes the intent off the queue it reads, so each started
     * intent is returned once; null becomes an assertion naming the activity.
     */
    fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started from $from")

    /** The settings screen of the last [settingsFor]. */
    private var shown: ActivityController<VidCompInputScreenActivity>? = null

    /**
     * Lists [input] in MediaStore, picks it and opens the settings once the probe has filled them. The settings
     * an earlier test left up are destroyed first, as its device is gone: Robolectric keeps them alive, and their
     * screen would take this pick's handover (MediaSelectionHolder) before the new settings read it.
     */
    fun settingsFor(storage: File, input: File): Activity {
        shown?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        val app = RuntimeEnvironment.getApplication()
        // The picked file lives under this folder, which becomes the shadow external storage for
        // this pick.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
        Media.install()
        Media.add(input)
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_VIDEO)

        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java).setup().get()
        waitUntil(picker, 30, "the picker lists the video") { input.name in Ui.texts(picker) }
        assertTrue(Ui.click(picker, input.name))
        // peekNextStartedActivity leaves the intent queued, so started on the next line can still
        // take it.
        waitUntil(picker, 30, "the picker opens the settings") { shadowOf(picker).peekNextStartedActivity() != null }
        val settingsIntent = started(picker)
        assertEquals(VidCompInputScreenActivity::class.java.name, settingsIntent.component!!.className)

        // The controller is kept in shown so that the next settingsFor can tear these settings
        // down.
        shown = Robolectric.buildActivity(VidCompInputScreenActivity::class.java, settingsIntent).setup()
        val settings = shown!!.get()
        waitUntil(settings, 30, "the probe fills the settings") { Ui.texts(settings).any { it.contains(" x ") } }
        // The probe's sizes show a moment before it ends; till then Compress is disabled and takes no click.
        waitUntil(settings, 30, "the probe ends (Compress enabled)") { enabled(settings, "Compress") }
        return settings
    }

    /**
     * Whether [text] itself shows on a node that neither it nor a parent marks disabled. Only the exact text: while
     * the probe runs the button is not there, and a part match would take the legacy pane's "Lossy compression".
     */
    private fun enabled(activity: Activity, text: String): Boolean {
        // Ui.find keeps only nodes whose texts contain text exactly; no such node counts as not
        // enabled.
        var node = (Ui.find(activity, text, where = { text in it.texts }) ?: return false).node
        while (node != null) {
            // A Disabled mark on any ancestor also blocks the click, so the walk climbs to the
            // root.
            if (SemanticsProperties.Disabled in node.config) return false
            node = node.parent
        }
        return true
    }

    /** The settings of [input] ([settingsFor]), [choose] there, then "Compress" / "OK" (the file name dialog). */
    fun processingIntentFor(storage: File, input: File, choose: (Activity) -> Unit = {}): Intent {
        val settings = settingsFor(storage, input)
        choose(settings)
        assertTrue(Ui.click(settings, "Compress"))
        // Compress first asks for an output file name; OK accepts the name the dialog offers.
        waitUntil(settings, 30, "the file name dialog shows") { Ui.find(settings, "OK") != null }
        assertTrue(Ui.click(settings, "OK"))
        // Peeking again leaves the job's intent for started below.
        waitUntil(settings, 30, "the settings start the job") { shadowOf(settings).peekNextStartedActivity() != null }
        return started(settings)
    }

    fun processing(intent: Intent): ProcessingScreenActivity =
        Robolectric.buildActivity(ProcessingScreenActivity::class.java, intent).setup().get()

    /** On the trim screen: taps the mark [markId] and enters [seconds] in the time picker, then "OK". */
    fun setTrimMark(settings: Activity, markId: Int, seconds: String) {
        // The mark is found by id rather than by text; Ui.idle then lets the time picker come up
        // before typing.
        settings.findViewById<View>(markId)!!.performClick()
        Ui.idle()
        assertTrue(Ui.type(settings, "Seconds", seconds))
        assertTrue(Ui.click(settings, "OK"))
    }

    /** The settings' choice for [processingIntentFor]: "Cut", each of [marks] (mark id to seconds) on the trim screen, "Done". */
    fun cut(vararg marks: Pair<Int, String>): (Activity) -> Unit = { settings ->
        waitUntil(settings, 30, "the settings offer Cut") { Ui.find(settings, "Cut") != null }
        assertTrue(Ui.click(settings, "Cut"))
        for ((mark, seconds) in marks) setTrimMark(settings, mark, seconds)
        assertTrue(Ui.click(settings, "Done"))
    }

    /** The job that [intent] hands to the processing screen. */
    @Suppress("DEPRECATION")
    fun info(intent: Intent): ProcessingInfo = intent.getSerializableExtra(ProcessingScreenActivity.PROCESSING_INFO_KEY) as ProcessingInfo

    /** The processing screen of [intent], once its job is saved. */
    fun saved(intent: Intent, seconds: Int = 120): ProcessingScreenActivity {
        val screen = processing(intent)
        // The job counts as done when any text starts with "Saved "; seconds is the real-time
        // limit, 120 by default.
        waitUntil(screen, seconds, "the job finishes") { Ui.texts(screen).any { it.startsWith("Saved ") } }
        return screen
    }

    /** Runs the job of [intent] on the processing screen until it is saved; the output's length in seconds (ffprobe). */
    fun savedOutputSeconds(intent: Intent): Double {
        saved(intent)
        // The output path comes from the job in the intent; the probe text's last space-separated
        // word is read as the length in seconds.
        return TestVideos.probe(File(info(intent).getOutputPath()!!))!!.substringAfterLast(' ').toDouble()
    }
}
