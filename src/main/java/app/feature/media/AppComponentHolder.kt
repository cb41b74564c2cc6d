/*
 * One class with two roles. The private no-argument constructor makes the singleton returned by
 * getInstance, which creates the engine queue, settings store and batch queue lazily under the
 * instance lock and caches them. The three-argument constructor makes an instance that carries a
 * screen key, a ProcessingModel and a kind for the export screen composable. showEmptyState builds
 * one ProcessingController per key and model, collects its status, progress and processor flows,
 * and draws the title, a progress ring, the percentage and either Cancel or Dismiss. sizeRatio is
 * a static helper comparing a target size in megabytes with a file's size.
 */
package app.feature.media

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.lambdas.CancelProcessingAction
import app.compose.lambdas.ComposeContent
import app.compose.lambdas.ProgressRingDrawer
import app.localization3.Config
import app.processing2.ProcessingController
import app.processing5.ProcessorTypeText
import com.arthenica.ffmpegkit.usecase.FFmpegKitUseCase
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import kotlinx.coroutines.flow.MutableStateFlow
import com.valronia.video_compressor.batch_processing.BatchJob
import engine.Priority2
import settings.SettingsStore
import slots.ImageSlot

/** The app's shared engine objects, made once on first use. */
class AppComponentHolder private constructor() {

    /**
     * If a caller sets this before the first getTaskRunner, that instance is passed to the queue;
     * otherwise it is filled from FFmpegKitUseCase.getInstance.
     */
    @JvmField
    var ffmpegKitUseCase: FFmpegKitUseCase? = null

    /**
     * These three stay null until their getters first run.
     */
    private var taskRunner: Priority2? = null
    private var settingsStore: SettingsStore? = null
    private var batchJob: BatchJob? = null
    /**
     * Made eagerly; getFfmpegProcessor and commandFactory both return this same object.
     */
    private val ffmpegProcessor = ImageSlot()

    /** The one engine queue every compression job goes through. */
    @Synchronized
    fun getTaskRunner(): Priority2 {
        // The instance lock keeps two threads from each building a queue.
        if (taskRunner == null) {
            if (ffmpegKitUseCase == null) ffmpegKitUseCase = FFmpegKitUseCase.getInstance()
            taskRunner = Priority2(ffmpegKitUseCase)
        }
        return taskRunner!!
    }

    @Synchronized
    fun getSettingsStore(): SettingsStore {
        if (settingsStore == null) settingsStore = SettingsStore()
        return settingsStore!!
    }

    fun getFfmpegProcessor(): ImageSlot = ffmpegProcessor

    fun commandFactory(): ImageSlot = ffmpegProcessor

    /**
     * Unlike the other getters, this returns a new object on every call.
     */
    fun getCompressionFormats(): app.tasks.dispatch.CompressionFormats = app.tasks.dispatch.CompressionFormats()

    /** The queue of files waiting for batch compression. */
    @Synchronized
    fun batchJob(): BatchJob {
        if (batchJob == null) batchJob = BatchJob()
        return batchJob!!
    }

    /**
     * Set only by the three-argument constructor; on the singleton they stay null and 0, so
     * showEmptyState needs an instance made with that constructor or model!! throws.
     */
    private var screenKey: String? = null
    private var model: ProcessingModel? = null
    private var kind = 0

    /** Kind 3: the content of the export screen, which saves [model]. */
    constructor(screenKey: String, model: ProcessingModel, kind: Int) : this() {
        this.screenKey = screenKey
        this.model = model
        this.kind = kind
    }

    /**
     * The export screen: the save's controller runs it on the service; the ring and the percentage
     * show its progress, Cancel stops it, back only asks to wait (after a cancel it leaves).
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun showEmptyState() {
        val model = model!!
        // Keyed on screen key and model, so the controller survives recomposition and is rebuilt
        // only when either changes.
        val owner = remember(screenKey, model) {
            // The controller is stored on this holder, which is also what each
            // CancelProcessingAction receives.
            ComposeContent(null, null, null, null, null, null, kind).also { it.controller = ProcessingController(screenKey!!, model) }
        }
        val controller = owner.controller as ProcessingController
        controller.Content()
        // The casts assume the controller exposes MutableStateFlows; collectAsState recomposes
        // this screen on each new value.
        val status = (controller.statusFlow as MutableStateFlow<Status>).collectAsState().value
        val progress = (controller.progressFlow as MutableStateFlow<Double?>).collectAsState().value
        val processorType = (controller.processorFlow as MutableStateFlow<ProcessorType?>).collectAsState().value
        val strings = Config.localization
        val colors = MaterialTheme.colorScheme
        val onBack = remember(owner) { CancelProcessingAction(owner, 0) }
        // Intercepts system back for as long as this screen is in composition.
        BackHandler { onBack.invoke() }
        Column(
            Modifier.fillMaxSize().background(colors.background).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(model.inputTitle ?: "", color = colors.onBackground)
            // Null progress shows as 0; the value is shown as a percentage, and toInt truncates,
            // so 42.7 shows as "42%".
            val percent = (progress ?: 0.0).toFloat()
            Box(Modifier.size(120.dp), contentAlignment = Alignment.Center) {
                // The ring drawer is rebuilt only when the percentage changes.
                val ring = remember(percent) { ProgressRingDrawer(percent, 0) }
                Canvas(Modifier.size(120.dp), ring)
                Text("${percent.toInt()}%", color = colors.onBackground)
            }
            if (status == Status.CANCELED) {
                // a cancelled save is no longer running
                ProcessingController.setProcessRunning(false)
                Text(strings.oopsProcessCancelled, fontSize = 18.sp, color = colors.error)
                val onDismiss = remember(owner) { CancelProcessingAction(owner, 1) }
                Button(onClick = { onDismiss.invoke() }) { Text(strings.dismiss) }
            } else {
                Text(ProcessorTypeText.getShortDescription(processorType), fontSize = 18.sp, color = colors.onBackground)
                val onCancel = remember(owner) { CancelProcessingAction(owner, 2) }
                OutlinedButton(onClick = { onCancel.invoke() }) { Text(strings.cancel) }
            }
        }
    }

    companion object {
        /**
         * Created when the companion is first initialized, before any getter is called.
         */
        private val INSTANCE = AppComponentHolder()

        /** How a target size in MB compares with a file's size: 0.5 means half of it. */
        @JvmStatic
        fun sizeRatio(fileSize: Long, targetMb: String): Float {
            // An unparseable target falls back to 15 MB; e.g. "10" gives 10485760 bytes, and for a
            // 20971520-byte file the ratio is 0.5.
            val target = (targetMb.toFloatOrNull() ?: 15f) * 1024f * 1024f
            // A zero or negative size returns 1 instead of dividing by it.
            return if (fileSize <= 0) 1f else target / fileSize
        }

        @JvmStatic
        fun getInstance(): AppComponentHolder = INSTANCE
    }
}
