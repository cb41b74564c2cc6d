package aitools

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.home.HomeFeatureViewModel
import app.state.AuthManager
import appprefs.PrefsHolder
import com.valronia.video_compressor.noise_reducer_v3.data.enums.FilePickOption
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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

/** From the home's AI Tools tile: on as a guest (the balance shows), a tool, a file from the picker, initialize, processing, preview before/after, save. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ServiceHost::class])
class AiToolsFlowTest {
    private lateinit var server: DenoiseServer
    private val dir = Files.createTempDirectory("ai-tools").toFile()

    @Before
    fun setUp() {
        server = DenoiseServer.start()
        // the session object outlives a test; each test starts signed out
        AuthManager.authToken = null
    }

    @After
    fun tearDown() = server.shutdown()

    private fun waitForText(activity: android.app.Activity, text: String, ms: Long = 90_000) {
        Ui.waitUntil(ms) { Ui.texts(activity).any { it.contains(text) } }
        assertTrue("no \"$text\" in ${Ui.texts(activity)}", Ui.texts(activity).any { it.contains(text) })
    }

    @Test
    fun aiToolsTileDenoisesAPickedAudioFileAndSavesIt() {
        val home = HomeLauncher.launch()
        Media.install()
        val input = TestMedia.noisyTone(File(dir, "tone.wav"))
        Media.add(input)

        assertTrue(Ui.click(home, "AI Tools"))
        assertTrue(Ui.click(home, "Skip"))
        waitForText(home, "00:10:00")
        assertTrue(Ui.click(home, "Denoise sound"))
        waitForText(home, "tone.wav", 30_000)
        assertTrue(Ui.click(home, "tone.wav"))
        waitForText(home, "Save")
        // before/after: the original plays, then the processed sound again
        assertTrue(Ui.click(home, "Original"))
        waitForText(home, "tone.wav")
        assertTrue(Ui.texts(home).none { it == "denoise_tone.mp3" })
        assertTrue(Ui.click(home, "Enhanced V3"))
        waitForText(home, "denoise_tone.mp3")
        // the export screen saves it, then tells where
        assertTrue(Ui.click(home, "Save"))
        waitForText(home, app.localization3.Config.localization.fileSavedTo)
        waitForText(home, "/")
        val saved = File(Ui.texts(home).first { it.startsWith("/") })
        assertTrue(saved.path, saved.length() > 0)
        assertTrue(TestMedia.noiseVolumeDb(saved) < TestMedia.noiseVolumeDb(input) - 3)
        // the run was charged (a guest starts with 10 minutes) and ended with its result notification
        assertTrue(server.users.values.single().balanceSeconds < server.startBalanceSeconds)
        val notifications = shadowOf(home.application.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf("Successfully Completed"), notifications.map { it.extras.getString(Notification.EXTRA_TEXT) })
        // back past the preview and the picker, the balance card shows what is left (9.9 minutes, kept in whole minutes)
        repeat(3) { home.onBackPressedDispatcher.onBackPressed(); Ui.waitFor(500) }
        waitForText(home, "00:09:00")
    }

    @Test
    fun separationShowsItsStepThenSavesTheVocals() {
        val input = TestMedia.noisyTone(File(dir, "song.wav"))
        val home = pickAsGuest(input, FilePickOption.MUSIC_SEPARATOR)
        val strings = app.localization3.Config.localization
        // the running step is told in the processor type's own words
        waitForText(home, strings.separationShortDescription)
        assertTrue(Ui.texts(home).contains(strings.separationLongDescription))
        val saved = savedVocals(home, "song")
        assertEquals(File(app.config2.OutputDirectoryConstants.audioVocalDir).name, saved.parentFile.name)
        assertTrue(TestMedia.noiseVolumeDb(saved) < TestMedia.noiseVolumeDb(input) - 3)
    }

    @Test
    fun aVideosSeparationExtractsItsSoundAndSavesTheVocalsUnderThePicture() {
        val input = TestMedia.noisyVideo(File(dir, "clip.mp4"))
        // the vocal tab plays the separated sound of the video's extracted audio; Save puts the vocals under the
        // original picture, in the video vocal folder
        val saved = savedVocals(pickAsGuest(input, FilePickOption.MUSIC_SEPARATOR), "clip")
        assertEquals(File(app.config2.OutputDirectoryConstants.videoVocalDir).name, saved.parentFile.name)
        assertTrue(TestMedia.hasVideo(saved))
        assertTrue(TestMedia.noiseVolumeDb(saved) < TestMedia.noiseVolumeDb(input) - 3)
    }

    /** Signs in as a guest and picks [input] for [tool] ([beforePick] runs once signed in); returns the home. */
    private fun pickAsGuest(input: File, tool: FilePickOption = FilePickOption.NOISE_REDUCER_V3, beforePick: () -> Unit = {}) =
        HomeLauncher.launch().also { home ->
            Media.install()
            Media.add(input)
            AuthManager.initialized = true
            runBlocking { AuthManager.loginAsGuest() }
            beforePick()
            HomeFeatureViewModel().onFeatureSelected(tool)
            waitForText(home, input.name, 30_000)
            assertTrue(Ui.click(home, input.name))
        }

    /** On a separation's result: the vocal tab names the vocal track of [name], Save saves it; the saved file. */
    private fun savedVocals(home: android.app.Activity, name: String): File {
        val strings = app.localization3.Config.localization
        waitForText(home, strings.save)
        assertTrue(Ui.click(home, strings.voice))
        waitForText(home, "separated_vocal_$name.mp3")
        assertTrue(Ui.click(home, strings.save))
        waitForText(home, "/")
        return File(Ui.texts(home).first { it.startsWith("/") })
    }

    /** Denoises tone.wav as a guest up to its preview; the preview lists the other model's result to choose. */
    private fun openPreview(): android.app.Activity {
        val home = pickAsGuest(TestMedia.noisyTone(File(dir, "tone.wav")))
        waitForText(home, "Save")
        waitForText(home, DenoiseServer.MODELS[1].second)
        return home
    }

    private fun reDenoising() = PrefsHolder.preferences!!.getBoolean("re_denoise_process_is_running", true)

    @Test
    fun previewReDenoisesWithAnotherModelThenSavesItsResult() {
        val home = openPreview()
        val firstJob = server.jobs.values.last()
        val before = server.users.values.single().balanceSeconds
        val firstShown = Ui.texts(home).first { it.endsWith(".mp3") }
        assertTrue(Ui.click(home, DenoiseServer.MODELS[1].second))
        // the server denoises the same upload again with the chosen model, charged as a run of its own
        // (its dialog runs over the preview, whose texts stay: the run's end is its flag cleared)
        TestMedia.waitUntil(90_000) { Ui.waitFor(200); PrefsHolder.preferences!!.getInt("noiseReductionMLId", -1) == DenoiseServer.MODELS[1].first && Ui.texts(home).contains("Save") && !reDenoising() }
        val second = server.jobs.values.last()
        assertTrue(second !== firstJob && second.modelId == DenoiseServer.MODELS[1].first)
        assertEquals(before - second.duration, server.users.values.single().balanceSeconds, 0.001)
        assertEquals(second.id, PrefsHolder.preferences!!.getInt("noiseReductionInfoId", -1))
        assertTrue(Ui.texts(home).none { it == firstShown })
        // Save stores the new result: the stronger model leaves less noise than the first one did
        assertTrue(Ui.click(home, "Save"))
        waitForText(home, "/")
        val saved = File(Ui.texts(home).first { it.startsWith("/") })

        assertTrue(TestMedia.noiseVolumeDb(saved) < TestMedia.noiseVolumeDb(firstJob.outputs.first()) - 3)
        // back on the preview, the first model's result is there already: choosing it plays it again without asking the server
        val jobs = server.jobs.size
        (home as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        waitForText(home, DenoiseServer.MODELS[0].second)
        assertTrue(Ui.click(home, DenoiseServer.MODELS[0].second))
        waitForText(home, firstShown)
        assertEquals(jobs, server.jobs.size)
        assertEquals(firstJob.id, PrefsHolder.preferences!!.getInt("noiseReductionInfoId", -1))
    }

    @Test
    fun aFailedReDenoiseRefundsAndKeepsTheFirstResult() {
        val home = openPreview()
        val jobs = server.jobs.size
        val before = server.users.values.single().balanceSeconds
        val firstShown = Ui.texts(home).first { it.endsWith(".mp3") }
        server.failNext = true
        assertTrue(Ui.click(home, DenoiseServer.MODELS[1].second))
        TestMedia.waitUntil(90_000) { Ui.waitFor(200); server.jobs.size > jobs && Ui.texts(home).contains("Save") && !reDenoising() }
        // the failed job is refunded on the server; the preview keeps the first model's result and offers the other again
        assertEquals(before, server.users.values.single().balanceSeconds, 0.001)
        assertEquals(DenoiseServer.MODELS[0].first, PrefsHolder.preferences!!.getInt("noiseReductionMLId", -1))
        assertTrue(Ui.texts(home).contains(firstShown))
        assertTrue(Ui.texts(home).contains(DenoiseServer.MODELS[1].second))
    }

    @Test
    fun aSaveThatFailsSaysSoOnTheExportScreen() {
        val home = openPreview()
        val shown = Ui.texts(home).first { it.endsWith(".mp3") }
        // the result to save is gone from the device
        val roots = listOf(home.filesDir.parentFile!!, home.getExternalFilesDir(null)!!.parentFile!!, home.cacheDir)
        roots.flatMap { it.walk().filter { f -> f.name == shown }.toList() }.also { assertTrue(it.isNotEmpty()) }.forEach { it.delete() }
        assertTrue(Ui.click(home, "Save"))
        waitForText(home, app.localization3.Config.localization.processFailed)
        assertTrue(Ui.texts(home).none { it.startsWith("/") })
    }

    @Test
    fun theExportScreenShowsTheRunningSaveAndCancelStopsIt() {
        val home = openPreview()
        val strings = app.localization3.Config.localization
        // the save's ffmpeg starts late, so the export screen stays on its ring
        val slow = File(dir, "slow-ffmpeg").apply { writeText("#!/bin/sh\nsleep 30 >/dev/null 2>&1 </dev/null\nexec /usr/bin/ffmpeg \"$@\"\n"); setExecutable(true) }
        System.setProperty("ffmpeg.path", slow.path)
        try {
            assertTrue(Ui.click(home, "Save"))
            waitForText(home, "0%")
            // back only asks to wait while it saves
            (home as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
            Ui.waitFor(500)
            assertTrue(Ui.texts(home).contains("0%"))
            assertTrue(Ui.click(home, strings.cancel))
            waitForText(home, strings.oopsProcessCancelled)
            Ui.waitUntil { !PrefsHolder.preferences!!.getBoolean("file_save_process_is_running", true) }
            assertTrue(!PrefsHolder.preferences!!.getBoolean("file_save_process_is_running", true))
            // Dismiss goes back to the preview, and nothing was saved
            assertTrue(Ui.click(home, strings.dismiss))
            waitForText(home, DenoiseServer.MODELS[0].second)
            assertTrue(Ui.texts(home).none { it.startsWith("/") })
        } finally {
            System.clearProperty("ffmpeg.path")
        }
    }

    /** The video player on the result screen's view, once it is ready. */
    private fun videoPreview(activity: android.app.Activity): ExoPlayer {
        fun find(v: View): PlayerView? = v as? PlayerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var player: ExoPlayer? = null
        TestMedia.waitUntil(30_000) {
            Ui.waitFor(200)
            player = Ui.windows(activity).firstNotNullOfOrNull { find(it) }?.player as ExoPlayer?
            player?.playbackState == Player.STATE_READY && player!!.playWhenReady
        }
        return player!!
    }

    @Test
    fun videoPreviewShowsThePictureWithEachTabsSound() {
        val input = TestMedia.noisyVideo(File(dir, "clip.mp4"))
        val home = pickAsGuest(input)
        waitForText(home, "Save")
        // the processed tab: the input's picture, silent, playing once the denoised sound is prepared
        assertTrue(Ui.click(home, "Enhanced V3"))
        val enhanced = videoPreview(home)
        assertEquals(input.name, enhanced.currentMediaItem!!.localConfiguration!!.uri.lastPathSegment)
        assertEquals(0f, enhanced.volume)
        assertTrue(enhanced.duration in 2_500L..3_500L)
        // the other tab gets a player of its own; the first one stops
        assertTrue(Ui.click(home, "Original"))
        val original = videoPreview(home)
        assertTrue(original !== enhanced)
        assertEquals(Player.STATE_IDLE, enhanced.playbackState)
        // Save keeps the picture under the denoised sound
        assertTrue(Ui.click(home, "Save"))
        waitForText(home, "/")
        val saved = File(Ui.texts(home).first { it.startsWith("/") })
        assertTrue(TestMedia.hasVideo(saved))
        assertTrue(TestMedia.noiseVolumeDb(saved) < TestMedia.noiseVolumeDb(input) - 3)
    }

    @Test
    fun aServerErrorShowsProcessFailedAndRefunds() {
        var before = 0.0
        val home = pickAsGuest(TestMedia.noisyTone(File(dir, "tone.wav"))) {
            before = server.users.values.single().balanceSeconds
            server.failNext = true
        }
        waitForText(home, "Process Failed")
        assertEquals(before, server.users.values.single().balanceSeconds, 0.001)
        // Dismiss leaves the failed run for the picker
        assertTrue(Ui.click(home, app.localization3.Config.localization.dismiss))
        waitForText(home, "tone.wav")
        assertTrue(Ui.texts(home).none { it.contains("Process Failed") })
    }

    @Test
    fun tooLittleBalanceOffersThePurchaseScreen() {
        val home = pickAsGuest(TestMedia.noisyTone(File(dir, "tone.wav"))) { server.users.values.single().balanceSeconds = 1.0 }
        val checkPrices = app.localization3.Config.localization.checkPrices
        waitForText(home, checkPrices)
        assertTrue(Ui.click(home, checkPrices))
        waitForText(home, "Add balance")
    }

    @Test
    fun backWaitsAndCancelStopsTheRunningProcess() {
        val home = pickAsGuest(TestMedia.noisyTone(File(dir, "tone.wav")))
        val cancel = app.localization3.Config.localization.cancel
        waitForText(home, cancel)
        // back while it runs keeps the screen and asks to wait
        home.onBackPressedDispatcher.onBackPressed()
        Ui.idle()
        assertEquals(app.localization3.Config.localization.pleaseWaitProcessActive, org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(Ui.click(home, cancel))
        waitForText(home, "Process Cancelled")
        // once it has ended, back leaves for the picker
        home.onBackPressedDispatcher.onBackPressed()
        Ui.idle()
        waitForText(home, "Audio · ")
        assertTrue(Ui.texts(home).none { it.contains("Process Cancelled") })
    }
}
