package aitools

import android.app.Notification
import android.app.NotificationManager
import androidx.activity.ComponentActivity
import app.processing.callbacks.ProcessorListener
import app.processing4.ProcessFactory
import app.state.AuthManager
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.denoise.DenoiseServer
import testsupport.TestMedia
import java.io.File
import java.nio.file.Files

/** The processing service runs a process's steps one after another through the noise-reducer server. */
@RunWith(RobolectricTestRunner::class)
class NoiseReductionServiceTest {
    private lateinit var server: DenoiseServer
    private val dir = Files.createTempDirectory("nr-test").toFile()

    @Before
    fun setUp() {
        server = DenoiseServer.start()
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
        AuthManager.initialized = true
        runBlocking { AuthManager.loginAsGuest() }
    }

    @After
    fun tearDown() = server.shutdown()

    private class Events : ProcessorListener {
        /** Each status the service reports, once per change (it repeats it with every progress). */
        val statuses = ArrayList<Status>()
        val steps = ArrayList<ProcessorType?>()
        override fun onProcessorType(processorType: ProcessorType?) { if (steps.lastOrNull() != processorType) steps += processorType }
        override fun onProgress(progress: Double?) {}
        override fun onStatus(status: Status) { if (statuses.lastOrNull() != status) statuses += status }
        override fun onStep(step: Int) {}
    }

    private fun run(processType: ProcessType, model: ProcessingModel): Pair<Events, ProcessingService> {
        val controller = Robolectric.buildService(ProcessingService::class.java).create()
        val service = controller.get()
        val events = Events()
        service.listener = events
        // As the processing screen does: the process is handed over, then the service is started.
        service.startProcess(ProcessFactory.createProcess(processType, model))
        controller.startCommand(0, 1)
        TestMedia.waitUntil(60_000) { events.statuses.lastOrNull() in DONE }
        return events to service
    }

    private val DONE = setOf(Status.FINISHED, Status.FAILED, Status.NOT_PERMITTED, Status.CANCELED)

    private fun audioModel(input: File) = ProcessingModel(
        mediaType = MediaType.AUDIO, modelType = ModelType.DE_NOISE_WITH_V3, inputTitle = input.name,
        inputPath = input.path, duration = 3000, size = input.length()
    )

    @Test
    fun denoisesAudioThroughTheServerAndChargesTheBalance() {
        val input = TestMedia.noisyTone(File(dir, "tone.wav"))
        val before = server.users.values.single().balanceSeconds
        val (events, service) = run(ProcessType.AUDIO_DENOISE, audioModel(input))

        assertEquals(Status.FINISHED, events.statuses.last())
        assertEquals(listOf(ProcessorType.AUDIO_CONVERTER, ProcessorType.DENOISE), events.steps.filterNotNull())
        val output = File(service.processState.process!!.processInfo!!.outputPath!!)
        assertTrue(output.path, output.length() > 0)
        // The tone stays, the noise above it is reduced.
        assertTrue(TestMedia.noiseVolumeDb(output) < TestMedia.noiseVolumeDb(input) - 3)
        assertTrue(server.users.values.single().balanceSeconds < before)
        // The run ends with its result notification.
        val notifications = shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf("Successfully Completed"), notifications.map { it.extras.getString(Notification.EXTRA_TEXT) })
    }

    @Test
    fun tooLittleBalanceIsNotPermitted() {
        server.users.values.single().balanceSeconds = 1.0
        val input = TestMedia.noisyTone(File(dir, "tone.wav"))
        val (events, _) = run(ProcessType.AUDIO_DENOISE, audioModel(input))
        assertEquals(Status.NOT_PERMITTED, events.statuses.last())
    }

    @Test
    fun aFailedServerJobFailsTheProcessAndReturnsTheBalance() {
        server.failNext = true
        val input = TestMedia.noisyTone(File(dir, "tone.wav"))
        val before = server.users.values.single().balanceSeconds
        val (events, _) = run(ProcessType.AUDIO_DENOISE, audioModel(input))
        assertEquals(Status.FAILED, events.statuses.last())
        assertEquals(before, server.users.values.single().balanceSeconds, 0.001)
    }
}
