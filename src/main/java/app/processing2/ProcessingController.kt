package app.processing2

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.util.StateSet
import android.webkit.MimeTypeMap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.assistant.config.ScreenConfigHelpers
import app.chat.context.AppContext
import app.localization3.Config
import app.media.ui.ArgsBuilder
import app.media.ui.LaunchInContextBlock
import app.media.ui.SyncContext
import app.overlay.ScanSession
import app.processing.MultiTaskLambda
import app.processing.callbacks.ProcessorListener
import app.sync.stream.AnalyticsFlags
import app.sync.stream.ChannelLogger
import app.sync.stream.NoRunSource
import app.sync.stream.ScheduledExecutor
import app.ui.mediapicker.CompressionSettingsFragment
import com.bumptech.glide.c_2
import com.bumptech.glide.f_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ExportScreenModel
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import concurrency.TaskExecutor
import export.ExportRequest
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import messages.MessageHelper
import jalleria.ui.initialize.InitializeScreen
import strings.StringUtils
import tracking.ActivityTracker
import util.BundleFactory

/**
 * One class with three field layouts, chosen by type. 0 is a processing screen, whose flows hold
 * MutableStateFlows and whose mainPort is the model. 1 is a fragment registry, where proxyHost and
 * logWriter are parallel arrays. 2 holds the values copied from ArgsBuilder. Casts only hold for
 * the matching layout.
 */
class ProcessingController : ProcessorListener {

    // Selects which of the three layouts the fields below hold
    val type: Int
    /**
     * Under type 1 this is the count of filled slots in the parallel arrays. Under type 2 it is
     * defaultPort.
     */
    var argCount: Int = 0
    var mainPort: Any? = null
    var proxyHost: Any? = null
    var logWriter: Any? = null
    var statusFlow: Any? = null
    var stageFlow: Any? = null
    var progressFlow: Any? = null
    var processorFlow: Any? = null

    companion object {
        @JvmField
        var current: app.processing2.ProcessingController? = null
        @JvmField
        var isErrorState: Boolean = false

        @JvmStatic
        fun setProcessRunning(running: Boolean) {
            ScreenConfigHelpers.prefsEditor?.putBoolean(
                "file_save_process_is_running", running
            )?.apply()
        }
    }

    /**
     * Leaves the type 1 buffers null, so append fails on its cast until initBuffers has run.
     */
    constructor() {
        type = 1
    }

    constructor(screenKey: String, model: ProcessingModel) {
        type = 0

        mainPort = model
        argCount = 4
        // The flows must exist before the service listener is attached below, because callbacks
        // write through these casts.
        statusFlow = kotlinx.coroutines.flow.MutableStateFlow(Status.IDLE)
        stageFlow = kotlinx.coroutines.flow.MutableStateFlow(-1)
        progressFlow = kotlinx.coroutines.flow.MutableStateFlow<Double?>(null)
        processorFlow = kotlinx.coroutines.flow.MutableStateFlow<ProcessorType?>(null)

        val bundle = BundleFactory.of("open", screenKey)
        try {
            ActivityTracker.currentActivity()?.let {
                FirebaseAnalytics.getInstance(it).logEvent("screen_open_event", bundle)
            }
        } catch (_: Exception) {}
        try {
            FirebaseCrashlytics.getInstance().log("open : $screenKey")
        } catch (_: Exception) {}

        // Published before the service is wired, so code reached from the callbacks sees this
        // instance.
        current = this
        val svc = AppContext.service
        logWriter = svc
        // Clears notification 151 from the service, if the service exists, when a new screen
        // opens.
        svc?.notifications?.manager()?.cancel(151)
        svc?.processListener = this

        // Background work starts last, after the listener and flows are in place.
        CoroutineScope(Dispatchers.IO).launch(block = MultiTaskLambda(this, null, 6))
    }

    constructor(fragment: CompressionSettingsFragment) {
        type = 1
        initBuffers()
        append(StateSet.WILD_CARD, fragment)
    }

    constructor(args: ArgsBuilder) {
        type = 2
        // Required arguments are checked before use. The optional ones are copied as they are and
        // may stay null.
        val defaultPort = args.defaultPort as Int?
        f_2.x(defaultPort, "defaultPort not set")
        argCount = defaultPort!!
        val proxyDetector = args.proxyDetector as LaunchInContextBlock?
        f_2.x(proxyDetector, "proxyDetector not set")
        mainPort = proxyDetector
        val syncContext = args.syncContext as SyncContext?
        f_2.x(syncContext, "syncContext not set")
        proxyHost = syncContext
        val serviceConfigParser = args.serviceConfigParser as NoRunSource?
        f_2.x(serviceConfigParser, "serviceConfigParser not set")
        logWriter = serviceConfigParser
        statusFlow = args.scheduledExecutorService as ScheduledExecutor?
        stageFlow = args.channelLogger as ChannelLogger?
        progressFlow = args.executor as TaskExecutor?
        processorFlow = args.metricRecorder as AnalyticsFlags?
    }

    override fun onProcessorType(processorType: ProcessorType?) {
        (processorFlow as kotlinx.coroutines.flow.MutableStateFlow<ProcessorType?>).value = processorType
    }

    override fun onStatus(status: Status) {
        (statusFlow as kotlinx.coroutines.flow.MutableStateFlow<Status>).value = status
    }

    override fun onProgress(progress: Double?) {
        (progressFlow as kotlinx.coroutines.flow.MutableStateFlow<Double?>).value = progress
    }

    override fun onStep(step: Int) {
        (stageFlow as kotlinx.coroutines.flow.MutableStateFlow<Int>).value = step
    }

    /**
     * Adds formats and fragment at index argCount and grows both arrays together by 10 when full.
     * From size 10, the 11th append (argCount 10) makes them size 20.
     */
    fun append(formats: IntArray, fragment: CompressionSettingsFragment) {
        argCount.also {
            // The first entry, or any entry with an empty formats array, becomes the default
            // fragment in mainPort.
            if (it == 0 || formats.isEmpty()) {
                mainPort = fragment
            }
            // Both arrays always share one size, so checking proxyHost alone is enough.
            if (it >= (proxyHost as Array<IntArray?>).size) {
                val largerSize = it + 10
                @Suppress("UNCHECKED_CAST")
                proxyHost = (proxyHost as Array<IntArray?>).copyOf(largerSize)
                @Suppress("UNCHECKED_CAST")
                logWriter = (logWriter as Array<CompressionSettingsFragment?>).copyOf(largerSize)
            }
            (proxyHost as Array<IntArray?>)[it] = formats
            (logWriter as Array<CompressionSettingsFragment?>)[it] = fragment
            // Incremented only after both slots are written, so the count never covers an empty
            // slot.
            argCount = it + 1
        }
    }

    fun initBuffers() {
        mainPort = CompressionSettingsFragment()
        proxyHost = arrayOfNulls<IntArray>(10)
        logWriter = arrayOfNulls<CompressionSettingsFragment>(10)
    }

    /**
     * In an error state this leaves the screen, and also drops an InitializeScreen found under it.
     * Otherwise it only tells the user to wait.
     */
    fun showWaitMessage() {
        if (isErrorState) {
            ActivityTracker.navigator?.let { fm ->
                fm.pop()
                val lastEntry = fm.backStack().lastOrNull()
                if (lastEntry is InitializeScreen) {
                    fm.pop()
                }
            }
        } else {
            MessageHelper.show(Config.current().pleaseWaitProcessActive)
        }
    }

    /**
     * Clears the running flag before navigating. Output path is null when no service or process is
     * available.
     */
    fun reportExport(success: Boolean) {
        setProcessRunning(false)
        val proxyModel = mainPort as ProcessingModel
        val connTester = (logWriter as ProcessingService?)?.connectTimeout
        val outputPath = (
                (connTester?.getProcess as com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process?)
                    ?.processInfo?.outputPath
                )
        val exportData = ExportScreenModel(
            exportMediaType = proxyModel.exportMediaType,
            modelType = proxyModel.modelType,
            outputFilePath = outputPath,
            result = success,
            outputAudioFormat = proxyModel.outputAudioFormat,
            outputVideoFormat = proxyModel.outputVideoFormat
        )
        ActivityTracker.navigator?.push(ExportRequest(exportModel = exportData))
    }

    @Composable
    fun Content() {
        // Runs on every recomposition, so the shared error flag follows the most recent status
        // seen.
        val statusState = (statusFlow as kotlinx.coroutines.flow.MutableStateFlow<Status>).collectAsState()
        isErrorState = statusState.value == Status.NOT_PERMITTED ||
                statusState.value == Status.CANCELED ||
                statusState.value == Status.FAILED ||
                statusState.value == Status.FILE_SIZE_TOO_LARGE

        if (statusState.value == Status.FINISHED) {
            val connTester = (logWriter as ProcessingService?)?.connectTimeout
            val processInfo = (connTester?.getProcess as com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process?)?.processInfo
            val outputPath = processInfo?.outputPath
            if (outputPath != null) {
                ActivityTracker.currentActivity()?.let { context ->
                    val extension = outputPath.substring(
                        kotlin.math.max(StringUtils.findIndex(outputPath, ".", 0, 6), 0)
                    )
                    // Wrapped in a string template, so an unknown extension gives the text "null"
                    // rather than a null value.
                    val mimeType = "${MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(extension))}"
                    val scanner = ScanSession(mimeType)
                    // Skips rescanning a path already handed to this scanner.
                    if (scanner.scannedPath == null || scanner.scannedPath != outputPath) {
                        scanner.scannedPath = outputPath
                        try {
                            val conn = MediaScannerConnection(context, scanner.listener)
                            scanner.connection = conn
                            conn.connect()
                            // The broadcast is sent as well as the direct scanner connection, so
                            // the file gets indexed either way.
                            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            intent.data = Uri.fromFile(File(outputPath))
                            context.sendBroadcast(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        // Pushes the export screen on FINISHED or FAILED. It runs again on each recomposition
        // while the status stays there.
        when (statusState.value) {
            Status.FINISHED -> reportExport(true)
            Status.FAILED -> reportExport(false)
            else -> {}
        }
    }

    /**
     * Only type 2 has named fields to print. Keys follow the ArgsBuilder names, with customArgs
     * and overrideAuthority always null.
     */
    override fun toString(): String {
        return when (type) {
            2 -> {
                val builder = c_2.N(this)
                builder.add("defaultPort", argCount.toString())
                builder.addValue(mainPort as LaunchInContextBlock?, "proxyDetector")
                builder.addValue(proxyHost as SyncContext?, "syncContext")
                builder.addValue(logWriter as NoRunSource?, "serviceConfigParser")
                builder.addValue(null, "customArgs")
                builder.addValue(statusFlow as ScheduledExecutor?, "scheduledExecutorService")
                builder.addValue(stageFlow as ChannelLogger?, "channelLogger")
                builder.addValue(progressFlow as TaskExecutor?, "executor")
                builder.addValue(null, "overrideAuthority")
                builder.addValue(processorFlow as AnalyticsFlags?, "metricRecorder")
                builder.toString()
            }
            else -> super.toString()
        }
    }
}
