/*
 * Runs each AI tool as a process built by ProcessFactory and started on a ProcessingService
 * created by Robolectric. The outcome is checked in three ways: the processor types the Events
 * listener saw, the ProcessInfo paths, and the measured volume or format of the output files.
 * Every test starts from a fresh DenoiseServer and a logged-in guest. Some tests chain runs on one
 * ProcessingModel, changing its fields between runs, so the order of the steps inside a test
 * matters.
 */
package aitools

import androidx.activity.ComponentActivity
import app.processing.callbacks.ProcessorListener
import app.processing4.ProcessFactory
import app.state.AuthManager
import appprefs.PrefsHolder
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.OutputFileType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.AudioConversionModel
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessInfo
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.denoise.DenoiseServer
import testsupport.TestMedia
import java.io.File
import java.nio.file.Files

/** The other AI tools, each as a process of the service: separation, video denoise and its saves, re-denoise, filter. */
@RunWith(RobolectricTestRunner::class)
class ToolsServiceTest {
    private lateinit var server: DenoiseServer
    /**
     * JUnit makes a new instance for each test method, so each test writes into its own temporary
     * directory.
     */
    private val dir = Files.createTempDirectory("tools-test").toFile()

    @Before
    fun setUp() {
        server = DenoiseServer.start()
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
        // The module's preferences, as the app loads them at start.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("NRV3_MODULE_DATA", 0)
        PrefsHolder.preferences = prefs
        PrefsHolder.editor = prefs.edit()
        // This flag must be set before the login, because loginAsGuest returns a "Not initialized"
        // failure while it is false (see AuthTest).
        AuthManager.initialized = true
        runBlocking { AuthManager.loginAsGuest() }
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Records what the service reports. status holds only the latest value. steps is a
     * LinkedHashSet, so it keeps the order in which each type first appeared and merges repeats:
     * CONVERTER, SEPARATION, CONVERTER gives [CONVERTER, SEPARATION]. Null processor types are
     * ignored.
     */
    private class Events : ProcessorListener {
        var status: Status? = null
        val steps = LinkedHashSet<ProcessorType>()
        override fun onProcessorType(processorType: ProcessorType?) { processorType?.let { steps += it } }
        override fun onProgress(progress: Double?) {}
        override fun onStatus(status: Status) { this.status = status }
        override fun onStep(step: Int) {}
    }

    /** Runs the process the factory builds and gives the steps it went through and its info. */
    private fun run(processType: ProcessType, model: ProcessingModel): Pair<Events, ProcessInfo> {
        // Each run gets a fresh service, and the listener is attached before startProcess so no
        // early status is missed.
        val service = Robolectric.buildService(ProcessingService::class.java).create().get()
        val events = Events()
        service.listener = events
        // The !! makes the test fail at once if the factory gives null for this type and model.
        val process = ProcessFactory.createProcess(processType, model)!!
        service.startProcess(process)
        // The wait stops on any terminal status, so a FAILED or NOT_PERMITTED run fails the next
        // assertion at once instead of waiting the full 90 seconds.
        TestMedia.waitUntil(90_000) { events.status in setOf(Status.FINISHED, Status.FAILED, Status.NOT_PERMITTED) }
        assertEquals(Status.FINISHED, events.status)
        return events to process.processInfo!!
    }

    /**
     * The duration of 3000 ms matches the three-second test media, and size is the real file
     * length.
     */
    private fun model(input: File, mediaType: MediaType, modelType: ModelType) = ProcessingModel(
        mediaType = mediaType, exportMediaType = mediaType, modelType = modelType, inputTitle = input.name,
        inputPath = input.path, duration = 3000, size = input.length()
    )

    @Test
    fun separatesVocalsFromMusic() {
        val input = TestMedia.noisyTone(File(dir, "song.wav"))
        val (events, info) = run(ProcessType.AUDIO_SEPARATION, model(input, MediaType.AUDIO, ModelType.SEPARATION_MODEL))
        assertEquals(listOf(ProcessorType.AUDIO_CONVERTER, ProcessorType.SEPARATION), events.steps.toList())
        val vocal = File(info.outputPath!!)
        val music = File(info.musicPath!!)
        // Separation gives two files, one in outputPath and one in musicPath, and both must hold
        // data.
        assertTrue(vocal.length() > 0 && music.length() > 0)
        // The vocal track keeps the voice band only, the music track the rest: the high noise is in the music.
        assertTrue(TestMedia.noiseVolumeDb(vocal) < TestMedia.noiseVolumeDb(music) - 6)
    }

    @Test
    fun denoisesAVideoThenSavesItAsVideoAndAsAudio() {
        val input = TestMedia.noisyVideo(File(dir, "clip.mp4"))
        val videoModel = model(input, MediaType.VIDEO, ModelType.DE_NOISE_WITH_V3)
        // The file is read first, as the initialize screen does.
        val (initialize, fileInfo) = run(ProcessType.FILE_INFO_EXTRACTION, videoModel)
        assertEquals(listOf(ProcessorType.INITIALIZATION), initialize.steps.toList())
        // The delta of 100 ms accepts any measured duration from 2900 to 3100 ms.
        assertEquals(3000.0, fileInfo.inputDurationInMillis.toDouble(), 100.0)
        videoModel.fileInfo = fileInfo.fileInfo
        videoModel.audioCodecFormFileInfo = fileInfo.audioCodecFormFileInfo
        val (events, info) = run(ProcessType.VIDEO_DENOISE, videoModel)
        assertEquals(listOf(ProcessorType.AUDIO_EXTRACTOR, ProcessorType.DENOISE), events.steps.toList())
        val denoised = File(info.outputPath!!)
        // The denoised track must have noise at least 3 dB below the input's.
        assertTrue(TestMedia.noiseVolumeDb(denoised) < TestMedia.noiseVolumeDb(input) - 3)

        // Saved as video: the denoised sound under the original picture.
        videoModel.finalAudioPath = denoised.path
        videoModel.outputFileType = OutputFileType.DENOISE_VIDEO
        val (merge, saved) = run(ProcessType.SAVE_DENOISED_VIDEO, videoModel)
        assertEquals(listOf(ProcessorType.AV_MERGER), merge.steps.toList())
        val video = File(saved.outputPath!!)
        assertTrue(TestMedia.hasVideo(video))
        assertTrue(TestMedia.noiseVolumeDb(video) < TestMedia.noiseVolumeDb(input) - 3)

        // Saved as audio only: the picture is left out.
        videoModel.outputAudioFormat = AudioFormatMode.MP3
        val (extract, savedAudio) = run(ProcessType.SAVE_DENOISED_VIDEO, videoModel)
        assertEquals(listOf(ProcessorType.AUDIO_EXTRACTOR), extract.steps.toList())
        assertFalse(TestMedia.hasVideo(File(savedAudio.outputPath!!)))
    }

    @Test
    fun reDenoisesWithAnotherModel() {
        val input = TestMedia.noisyTone(File(dir, "tone.wav"))
        val audioModel = model(input, MediaType.AUDIO, ModelType.DE_NOISE_WITH_V3)
        val (_, first) = run(ProcessType.AUDIO_DENOISE, audioModel)
        val firstOutput = File(first.outputPath!!)
        // This is taken as the job of the first run, and it is stored under the key the re-denoise
        // reads.
        val firstJob = server.jobs.keys.last()
        // The preview keeps the job the user chose as the one to re-denoise.
        PrefsHolder.editor!!.putInt("noiseReductionInfoId", firstJob).apply()

        // The second run takes the first run's output as input and chooses the second model. The
        // info list is emptied, so single() later sees only the entry this run adds.
        audioModel.inputPath = firstOutput.path
        audioModel.selectedAudioProcessingModelId = DenoiseServer.MODELS[1].first
        audioModel.audioProcessingInfoModels = ArrayList()
        val (events, second) = run(ProcessType.RE_DENOISE, audioModel)
        assertEquals(listOf(ProcessorType.RE_DENOISE), events.steps.toList())
        // The server's last job must carry the newly chosen model id.
        assertEquals(DenoiseServer.MODELS[1].first, server.jobs.values.last().modelId)
        val secondOutput = File(second.outputPath!!)
        assertTrue(secondOutput.length() > 0)
        // Different bytes show that the second model really processed the audio again.
        assertNotEquals(firstOutput.readBytes().toList(), secondOutput.readBytes().toList())
        assertEquals(DenoiseServer.MODELS[1].first, second.audioProcessingInfoModels!!.single().mlInfoModel!!.id)
    }

    @Test
    fun savesDenoisedAudioInTheChosenFormatAndFiltersItsVolume() {
        val input = TestMedia.noisyTone(File(dir, "voice.mp3"))
        val audioModel = model(input, MediaType.AUDIO, ModelType.DE_NOISE_WITH_V3)
        audioModel.outputAudioFormat = AudioFormatMode.WAV
        audioModel.outputFileType = OutputFileType.DENOISE_AUDIO
        val (events, saved) = run(ProcessType.SAVE_DENOISED_AUDIO, audioModel)
        assertEquals(listOf(ProcessorType.AUDIO_CONVERTER), events.steps.toList())
        val wav = File(saved.outputPath!!)
        // A WAV file starts with the four bytes of the "RIFF" header, so checking both the name
        // and the header catches a renamed MP3.
        assertTrue(wav.name.endsWith(".wav") && wav.readBytes().copyOfRange(0, 4).decodeToString() == "RIFF")

        // An explicit output path is given, and the filtered MP3 must be at least 6 dB quieter on
        // average than the input.
        audioModel.outputPath = File(dir, "quiet.mp3").path
        audioModel.outputAudioFormat = AudioFormatMode.MP3
        audioModel.audioConversionModel = AudioConversionModel(0.25)
        run(ProcessType.AUDIO_FILTER, audioModel)
        assertTrue(TestMedia.meanVolumeDb(File(audioModel.outputPath!!)) < TestMedia.meanVolumeDb(input) - 6)
    }

    @Test
    fun denoisesOnTheDeviceWithV1() {
        val input = TestMedia.noisyTone(File(dir, "memo.m4a"))
        // The job count is saved here, and the equality below shows that no server job was added.
        val calls = server.jobs.size
        val (events, info) = run(ProcessType.DENOISE_AUDIO_WITH_V1, model(input, MediaType.AUDIO, ModelType.DE_NOISE_WITH_V1))
        // To raw audio, RNNoise, back to MP3; the server is not asked.
        assertEquals(listOf(ProcessorType.AUDIO_CONVERTER, ProcessorType.DENOISE_WITH_V1), events.steps.toList())
        assertEquals(calls, server.jobs.size)
        val output = File(info.outputPath!!)
        assertTrue(output.name.endsWith(".mp3"))
        assertTrue(TestMedia.noiseVolumeDb(output) < TestMedia.noiseVolumeDb(input) - 3)
    }
}
