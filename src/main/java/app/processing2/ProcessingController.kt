/*
 * Drives an export screen. The model constructor creates four state flows, makes itself the
 * current controller and the service's listener, then on an IO coroutine either rejoins the
 * service's running save or starts a new one. The service feeds processor type, status, progress
 * and step into those flows through the listener overrides. Content watches the status, starts a
 * media scan on FINISHED, and opens the export screen on FINISHED or FAILED. A preferences flag
 * marks a save as running; it is set before a new save and cleared on report or on a failed
 * service start.
 */
package app.processing2

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import appprefs.PrefsHolder
import app.bundle.BundleFactory
import app.chat.context.AppContext
import app.localization3.Config
import app.navigation.ScreenNavigator
import app.overlay.ScanSession
import app.processing.callbacks.ProcessorListener
import app.processing4.ProcessFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ExportScreenModel
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import export.ExportRequest
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import jalleria.ui.initialize.InitializeScreen
import toast.ToastHelper
import tracking.ActivityTracker

/**
 * One class with three field layouts, chosen by type. 0 is a processing screen, whose flows hold
 * MutableStateFlows and whose mainPort is the model. 1 is a fragment registry, where proxyHost and
 * logWriter are parallel arrays. 2 holds the values copied from ArgsBuilder. Casts only hold for
 * the matching layout. Layouts 1 and 2 stand in ProcessingController.2.kt; this file is layout 0,
 * the export screen's controller (logWriter is the service, proxyHost the save process).
 */
class ProcessingController : ProcessorListener {

    // Selects which of the three layouts the fields below hold
    val type: Int
    /**
     * Set to 4 by the constructor and to 1 once startExport has given proxyHost a process.
     */
    var argCount: Int = 0
    var mainPort: Any? = null
    var proxyHost: Any? = null
    var logWriter: Any? = null
    /**
     * In this layout these four hold MutableStateFlows made in the constructor. The listener
     * overrides and Content cast them back, so storing any other type here makes those casts
     * throw.
     */
    var statusFlow: Any? = null
    var stageFlow: Any? = null
    var progressFlow: Any? = null
    var processorFlow: Any? = null

    companion object {
        /**
         * Overwritten by each model constructor, so it points at the most recently opened export
         * screen.
         */
        @JvmField
        var current: app.processing2.ProcessingController? = null
        /**
         * Written by Content on every recomposition and read by showWaitMessage, so it reflects
         * the status last drawn.
         */
        @JvmField
        var isErrorState: Boolean = false

        @JvmStatic
        fun setProcessRunning(running: Boolean) {
            PrefsHolder.editor?.putBoolean(
                "file_save_process_is_running", running
            )?.apply()
        }
    }

    constructor(screenKey: String, model: ProcessingModel) {
        type = 0

        mainPort = model
        argCount = 4
        // Starting values: status IDLE, stage -1, and no progress or processor type until the
        // service reports.
        statusFlow = kotlinx.coroutines.flow.MutableStateFlow(Status.IDLE)
        stageFlow = kotlinx.coroutines.flow.MutableStateFlow(-1)
        progressFlow = kotlinx.coroutines.flow.MutableStateFlow<Double?>(null)
        processorFlow = kotlinx.coroutines.flow.MutableStateFlow<ProcessorType?>(null)

        val bundle = BundleFactory.create("open", screenKey)
        try {
            ScreenNavigator.getCurrentActivity()?.let {
                FirebaseAnalytics.getInstance(it).logEvent("screen_open_event", bundle)
            }
        } catch (_: Exception) {}
        try {
            FirebaseCrashlytics.getInstance().log("open : $screenKey")
        } catch (_: Exception) {}

        // current and the service listener are both set before startExport is launched, so
        // callbacks caused by the reconnect below already reach this controller.
        current = this
        val svc = AppContext.processingService
        logWriter = svc
        svc?.notificationHelper?.getNotificationManager()?.cancel(151)
        // From here on the service writes into this controller's flows through the overrides
        // below.
        svc?.listener = this

        // startExport runs off the main thread and switches to Main only for status changes and
        // service calls.
        CoroutineScope(Dispatchers.IO).launch { startExport() }
    }

    /**
     * Takes up the service's running save, or, unless a save is marked running without one, starts
     * the save process of the model (audio or video by its export media type) on the service.
     */
    private suspend fun startExport() {
        // A null service takes the else branch, where a new save is prepared but only the
        // foreground start is attempted.
        val s = logWriter as ProcessingService?
        if (s != null && s.isProcessing) {
            proxyHost = s.processState.process
            argCount = 1
            // the running save's state, told again to this screen (MultiTaskLambda's reconnect)
            s.notifyListener()
        } else {
            val p = PrefsHolder.preferences
            if (p?.getBoolean("file_save_process_is_running", false) == true) {
                // the save marked running is no longer on the service: it ended with the app
                withContext(Dispatchers.Main) { onStatus(Status.FAILED) }
            } else {
                // The flag is set before the process exists, so a save that dies with the app
                // makes the next screen report FAILED instead of starting another.
                setProcessRunning(true)
                val m = mainPort as ProcessingModel
                // For example, an AUDIO export gives SAVE_DENOISED_AUDIO; any other media type
                // gives the video save.
                val pt = if (m.exportMediaType == MediaType.AUDIO) ProcessType.SAVE_DENOISED_AUDIO else ProcessType.SAVE_DENOISED_VIDEO
                val p2 = ProcessFactory.createProcess(pt, m)
                proxyHost = p2
                argCount = 1
                // createProcess may return null, and then startProcess receives null.
                p2?.processingModel = m
                // With no bound service nothing is started.
                withContext(Dispatchers.Main) {
                    s?.startProcess(proxyHost as Process?)
                    try {
                        // If starting the foreground service throws, the flag is cleared and the
                        // status becomes FAILED, which makes Content report a failed export.
                        AppContext.context?.startForegroundService(Intent(AppContext.context, ProcessingService::class.java))
                    } catch (e: Exception) {
                        setProcessRunning(false)
                        onStatus(Status.FAILED)
                    }
                }
            }
        }
    }

    /**
     * These four overrides are the service's callbacks. Each replaces one flow's value, and only
     * statusFlow is observed by Content here.
     */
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

    fun showWaitMessage() {
        // On an error status the screen is popped, together with an InitializeScreen found beneath
        // it. While a save is active, the user gets a wait toast instead.
        if (isErrorState) {
            ActivityTracker.host?.let { fm ->
                fm.pop()
                val lastEntry = fm.items.lastOrNull()
                if (lastEntry is InitializeScreen) {
                    fm.pop()
                }
            }
        } else {
            AppContext.context?.let { ToastHelper.show(it, 0, Config.localization.pleaseWaitProcessActive) }
        }
    }

    fun reportExport(success: Boolean) {
        // The flag is cleared first, so a later screen does not treat this finished or failed save
        // as still running.
        setProcessRunning(false)
        val proxyModel = mainPort as ProcessingModel
        // This is null when there is no service or no process, and the export model then carries
        // no output path.
        val outputPath = (logWriter as ProcessingService?)?.processState?.process?.processInfo?.outputPath
        val exportData = ExportScreenModel(
            exportMediaType = proxyModel.exportMediaType,
            modelType = proxyModel.modelType,
            outputFilePath = outputPath,
            result = success,
            outputAudioFormat = proxyModel.outputAudioFormat,
            outputVideoFormat = proxyModel.outputVideoFormat
        )
        // replace swaps out this screen, so back navigation does not return to a finished
        // controller.
        ActivityTracker.host?.replace(ExportRequest(exportModel = exportData))
    }

    @Composable
    fun Content() {
        val statusState = (statusFlow as kotlinx.coroutines.flow.MutableStateFlow<Status>).collectAsState()
        // These four statuses count as errors for showWaitMessage; FINISHED and the in-progress
        // statuses do not.
        isErrorState = statusState.value == Status.NOT_PERMITTED ||
                statusState.value == Status.CANCELED ||
                statusState.value == Status.FAILED ||
                statusState.value == Status.FILE_SIZE_TOO_LARGE

        if (statusState.value == Status.FINISHED) {
            val processInfo = (logWriter as ProcessingService?)?.processState?.process?.processInfo
            val outputPath = processInfo?.outputPath
            if (outputPath != null) {
                // The extension runs from the last dot, so "/a/b.mp4" gives ".mp4". With no dot,
                // max(-1, 0) keeps the whole path.
                ScreenNavigator.getCurrentActivity()?.let { context ->
                    val extension = outputPath.substring(
                        kotlin.math.max(outputPath.lastIndexOf("."), 0)
                    )
                    val mimeType = "${MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(extension))}"
                    val scanner = ScanSession(mimeType)
                    // The scan runs only when the session's recorded path differs from the output,
                    // and that path is recorded before scanning.
                    if (scanner.scannedPath == null || scanner.scannedPath != outputPath) {
                        scanner.scannedPath = outputPath
                        try {
                            val conn = MediaScannerConnection(context, scanner.listener)
                            scanner.connection = conn
                            conn.connect()
                            // Besides the scanner connection, a scan-file broadcast with the
                            // file's URI is sent.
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

        // Opens the export screen on FINISHED or FAILED, in place of this one: back from it would
        // come here again while the status stays there.
        when (statusState.value) {
            Status.FINISHED -> reportExport(true)
            Status.FAILED -> reportExport(false)
            else -> {}
        }
    }

}
