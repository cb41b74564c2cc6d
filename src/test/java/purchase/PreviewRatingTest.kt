/*
 * Starts a local DenoiseServer for each test and drives the home as a guest, going through AI
 * Tools to the denoise of a generated noisy tone. It then uses the star rating shown with the
 * result. Four stars open the issue form, and its text is then looked up in firebase_database.json
 * in the app's files directory. Five stars open the Play Store listing and must leave that file
 * unwritten.
 */
package purchase

import android.content.Intent
import app.state.AuthManager
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.denoise.DenoiseServer
import testsupport.HomeLauncher
import testsupport.Media
import testsupport.ServiceHost
import testsupport.TestMedia
import testsupport.Ui
import java.io.File
import java.nio.file.Files

/** The AI tools' preview after a denoise: stars, then the feedback form, written to the realtime database stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
class PreviewRatingTest {
    private lateinit var server: DenoiseServer

    @Before
    fun setUp() {
        server = DenoiseServer.start()
        // A null token makes the flow run as a guest, which is why openPreview taps Skip.
        AuthManager.authToken = null
    }

    @After
    fun tearDown() = server.shutdown()

    /** Denoises tone.wav as a guest from the AI Tools tile, up to its preview with the stars. */
    private fun openPreview(): android.app.Activity {
        val home = HomeLauncher.launch()
        Media.install()
        // Each call writes the tone into a new temporary directory and adds it to the installed
        // media.
        Media.add(TestMedia.noisyTone(File(Files.createTempDirectory("rating").toFile(), "tone.wav")))
        assertTrue(Ui.click(home, "AI Tools"))
        assertTrue(Ui.click(home, "Skip"))
        Ui.waitUntil(30_000) { Ui.texts(home).contains("00:10:00") }
        assertTrue(Ui.click(home, "Denoise sound"))
        Ui.waitUntil(30_000) { Ui.texts(home).contains("tone.wav") }
        assertTrue(Ui.click(home, "tone.wav"))
        // Up to 90 s for the denoise round trip, until the preview shows its star buttons.
        Ui.waitUntil(90_000) { Ui.texts(home).contains("4 ★") }
        return home
    }

    @Test
    fun fourStarsOpenTheFormAndItsFeedbackIsWrittenUnderTheModel() {
        val home = openPreview()
        assertTrue(Ui.click(home, "4 ★"))
        assertTrue(Ui.click(home, "Volume is low"))
        assertTrue(Ui.type(home, "Tell us your experience.", "Too quiet"))
        assertTrue(Ui.click(home, "Submit"))
        // After Submit, the form is closed.
        assertTrue(Ui.texts(home).none { it == "Submit" })

        val db = File(home.filesDir, "firebase_database.json")
        Ui.waitUntil(30_000) { db.exists() && "CustomMessage" in db.readText() }
        var node = JsonParser.parseString(db.readText()).asJsonObject
        // Each step goes one level deeper into the JSON. A missing key gives null, and the next
        // step then fails.
        for (key in listOf("android", "VideoCompressor", "production", "Review", "de_noise_with_v3", "V6000373")) {
            node = node.getAsJsonObject(key)
        }
        // There must be exactly one entry under the model node, and it must hold exactly one
        // string, which is the saved feedback.
        val saved = node.entrySet().single().value.asJsonObject.entrySet().single().value.asString
        // The chosen issue and the typed text are both listed, each followed by ", ". The typed
        // text then appears again after CustomMessage.
        assertTrue(saved, saved.startsWith("Rating: 4\nIssues: Volume is low, Too quiet, \n\nCustomMessage: Too quiet"))
    }

    @Test
    fun fiveStarsOpenTheStorePageWithoutTheForm() {
        val home = openPreview()
        assertTrue(Ui.click(home, "5 ★"))
        assertTrue(Ui.texts(home).none { it == "Submit" })
        val started = generateSequence { shadowOf(home).nextStartedActivity }.toList()
        // Only ACTION_VIEW intents are kept, and distinct collapses repeats, so exactly one store
        // address must remain.
        val store = started.filter { it.action == Intent.ACTION_VIEW }.map { it.dataString }.distinct()
        assertEquals(listOf("https://play.google.com/store/apps/details?id=com.valronia.video_compressor"), store)
        // Five stars write nothing to the database file.
        assertFalse(File(home.filesDir, "firebase_database.json").exists())
    }
}
