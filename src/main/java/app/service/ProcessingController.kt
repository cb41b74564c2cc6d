/*
 * Drives one processing screen. On creation it logs the screen opening, registers as the
 * processing service's listener, and either adopts the service's running process or hands it a new
 * one. It then starts the foreground service off the main thread. Service callbacks land in state
 * flows. ComposeContent collects these to set the error flag and, on FINISHED, builds a result
 * model that it reports once the result view shows. The companion holds the latest controller, the
 * error flag that onProcessClicked reads, and the stored flag that records whether a run is
 * active.
 */
package app.service

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import app.chat.context.AppContext
import app.localization3.Config
import app.navigation.ScreenNavigator
import app.processing4.ProcessFactory
import app.processing.BalanceUpdateCoroutine
import app.processing.ProcessingModelHolder
import app.processing.callbacks.ProcessorListener
import results.ResultUtils
import tracking.ActivityTracker
import app.noise.ClickGuard
import app.bundle.BundleFactory
import appinfo.AppInfo
import appprefs.PrefsHolder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.OutputAudioProcessingInfoModel
import toast.ToastHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import jalleria.ui.initialize.InitializeScreen

class ProcessingController(
    @JvmField val screenKey: String,
    initialModel: ProcessingModel
) : ProcessorListener, ProcessingModelHolder {
    @JvmField val model: ProcessingModel
    /**
     * Taken from AppContext at construction. When it is null, no listener is registered and no
     * process is handed over.
     */
    @JvmField val service: ProcessingService?

    var process: Process? = null
    var mode: Int = 3

    private val tracker: ClickGuard

    override val processingModel get() = model
    override var isProcessing = true
    override val showResultView = MutableStateFlow(false)
    override val viewModelScope = CoroutineScope(Dispatchers.Main)

    /**
     * Starts at IDLE. It is written by onStatus and also by ServiceStartAction when the service
     * fails to start.
     */
    val statusFlow = MutableStateFlow(Status.IDLE)
    val progressFlow = MutableStateFlow(-1)
    val progressValueFlow = MutableStateFlow<Double?>(null)
    val processorTypeFlow = MutableStateFlow<ProcessorType?>(null)

    private val _runningFlow = MutableStateFlow(false)
    val runningFlow: MutableStateFlow<Boolean> = _runningFlow

    init {
        model = initialModel
        tracker = ClickGuard(0)

        logTrack(BundleFactory.create("open", screenKey))
        logCrash("open : $screenKey")

        instance = this
        service = AppContext.processingService

        // Clears the service's notification with id 151 before this controller becomes the
        // listener that receives status, step and progress callbacks.
        service?.notificationHelper?.getNotificationManager()?.cancel(151)
        service?.listener = this
        // The tool's process is handed to the service before the service is started.
        startProcess()

        // The start runs on the IO dispatcher. A failed start sets FAILED on statusFlow instead of
        // throwing out of init.
        CoroutineScope(Dispatchers.IO).launch { ServiceStartAction(0, this@ProcessingController).invoke() }
    }

    /**
     * Analytics needs a current activity, so without one the event is dropped. Any exception is
     * swallowed so that logging cannot break screen setup.
     */
    private fun logTrack(value: Bundle) {
        try {
            val activity = ScreenNavigator.getCurrentActivity()
            if (activity != null) {
                FirebaseAnalytics.getInstance(activity).logEvent("screen_open_event", value)
            }
        } catch (e: Exception) {
        }
    }

    private fun logCrash(msg: String) {
        try {
            FirebaseCrashlytics.getInstance().log(msg)
        } catch (e: Exception) {
        }
    }

    /**
     * Takes up the service's running process, or builds the tool's process (its type by model and
     * media type) and hands it to the service.
     */
    private fun startProcess() {
        // Without a service, nothing happens and process stays null. If the service is already
        // processing, its process is adopted and neither the running flag nor the service is
        // touched, so reopening the screen does not restart work.
        val s = service ?: return
        if (s.isProcessing) {
            process = s.processState.process
            return
        }
        setProcessRunning(true)
        val m = model
        // For example, modelType DE_NOISE_WITH_V1 on VIDEO yields DENOISE_VIDEO_WITH_V1. The model
        // is attached to the process before the service receives it.
        process = ProcessFactory.createProcess(processTypeOf(m), m)
        process?.processingModel = m
        s.startProcess(process)
    }

    override fun onProcessorType(processorType: ProcessorType?) {
        processorTypeFlow.value = processorType
    }

    override fun onStatus(status: Status) {
        statusFlow.value = status
    }

    override fun onProgress(p: Double?) {
        progressValueFlow.value = p
    }

    override fun onStep(i: Int) {
        progressFlow.value = i
    }

    @Composable
    fun ComposeContent() {
        val status = statusFlow.collectAsState().value
        // Recomputed on every recomposition. NOT_PERMITTED, CANCELED, FAILED and
        // FILE_SIZE_TOO_LARGE count as errors, and this shared flag decides what onProcessClicked
        // does.
        hasError = (status == Status.NOT_PERMITTED || status == Status.CANCELED || status == Status.FAILED || status == Status.FILE_SIZE_TOO_LARGE)

        if (status == Status.FINISHED) {
            // Keyed on Unit, so the counter rises once each time this branch enters composition. A
            // stored 2 becomes 3, and a missing value counts as 0.
            LaunchedEffect(Unit) {
                val count = (PrefsHolder.preferences?.getInt("inAppReviewRequest", 0) ?: 0) + 1
                PrefsHolder.editor?.putInt("inAppReviewRequest", count)?.apply()
            }

            setProcessRunning(false)

            // Output titles, paths and model lists come from the service's finished process, while
            // input details come from this controller's model.
            val pi = service?.processState?.process!!.processInfo

            val fileInfo = model.fileInfo
            val original = model.audioCodecFormFileInfo

            val source = model.mediaType
            val type = model.modelType
            val displayFile = model.inputTitle
            val realInput = model.inputPath
            val outTitle = pi?.outputTitle
            val outPath = pi?.outputPath
            val extractedAudio = pi?.extractedAudioPath

            val pmList = pi?.audioProcessingInfoModels
            val avail = pi?.availableMLModels

            val result = ArrayList<OutputAudioProcessingInfoModel>()
            val list2 = avail
            if (list2 != null) {
                // Builds one output entry per available ML model, joined to the processing info
                // whose mlInfoModel id matches. A model with no match gets a null id and null
                // paths but keeps its downloaded flag. With no available list, the result stays
                // empty.
                for (mlModel in list2) {
                    val pm = pmList?.firstOrNull { it.mlInfoModel?.id == mlModel.id }
                    val modelId = pm?.id
                    val modelName = pm?.outputPath
                    val modelPath = pm?.outputPath
                    val downloaded = mlModel.isDownloaded
                    result.add(OutputAudioProcessingInfoModel(modelId, mlModel, modelPath, modelName, isDownloaded = downloaded))
                }
            }

            val uri = ProcessingModel(
                mediaType = source,
                modelType = type,
                fileInfo = fileInfo,
                inputTitle = displayFile,
                inputPath = realInput,
                outputTitle = outTitle,
                outputPath = outPath,
                extractedAudioPath = extractedAudio,
                duration = model.duration,
                size = model.size,
                outputAudioProcessingInfoModels = result,
                audioProcessingInfoModels = pi?.audioProcessingInfoModels,
                availableMLModels = pi?.availableMLModels,
                musicPath = pi?.musicPath,
                audioCodecFormFileInfo = original,
            )

            // The finished run reads the balance again, then lets the result view show.
            LaunchedEffect(Unit) { BalanceUpdateCoroutine(this@ProcessingController) }
            // The report is issued once when the result view shows.
            val show = showResultView.collectAsState().value
            // Relaunches whenever show changes and reports only when it is true.
            LaunchedEffect(show) { if (show) ResultUtils.report(uri) }
        }
    }

    fun onProcessClicked() {
        // On error the user may leave. For the app whose package name matches the fixed one (only
        // possible when AppInfo.config is set), the model type is first reset from the failed
        // process type. V3 denoise processes map back to DE_NOISE_WITH_V3 and V1 ones to
        // DE_NOISE_WITH_V1.
        if (hasError) {
            if ((if (AppInfo.config != null) "com.valronia.video_compressor" else "") == AppContext.context?.packageName) {
                val type = service?.processState?.getProcessType()
                when (type) {
                    ProcessType.AUDIO_DENOISE, ProcessType.VIDEO_DENOISE -> model.modelType = ModelType.DE_NOISE_WITH_V3
                    ProcessType.DENOISE_AUDIO_WITH_V1, ProcessType.DENOISE_VIDEO_WITH_V1 -> model.modelType = ModelType.DE_NOISE_WITH_V1
                    else -> {}
                }
            }
            // Pops the current screen, and one more if the screen now on top is an
            // InitializeScreen.
            val host = ActivityTracker.host
            if (host != null) {
                host.pop()
                val ad = host.items.lastOrNull()
                if (ad is InitializeScreen) {
                    host.pop()
                }
            }
            return
        }
        // Without an error, the run is treated as still active, so the click only shows a
        // please-wait toast.
        AppContext.context?.let { ToastHelper.show(it, 0, Config.localization.pleaseWaitProcessActive) }
    }

    companion object {
        var instance: ProcessingController? = null
        var hasError: Boolean = false

        /**
         * Persists whether a run is active under denoise_process_is_running. Nothing is stored if
         * the editor is null.
         */
        fun setProcessRunning(running: Boolean) {
            PrefsHolder.editor
                ?.putBoolean("denoise_process_is_running", running)
                ?.apply()
        }

        /** The process a tool's model runs: its model type, on audio or on video. */
        @JvmStatic
        fun processTypeOf(m: ProcessingModel): ProcessType {
            // Any media type other than AUDIO gets the video variant; for example,
            // SEPARATION_MODEL on VIDEO gives VIDEO_SEPARATION.
            val pt = when (m.modelType) {
                ModelType.DE_NOISE_WITH_V3 ->
                    if (m.mediaType == MediaType.AUDIO) ProcessType.AUDIO_DENOISE else ProcessType.VIDEO_DENOISE
                ModelType.SEPARATION_MODEL ->
                    if (m.mediaType == MediaType.AUDIO) ProcessType.AUDIO_SEPARATION else ProcessType.VIDEO_SEPARATION
                ModelType.DE_NOISE_WITH_V1 ->
                    if (m.mediaType == MediaType.AUDIO) ProcessType.DENOISE_AUDIO_WITH_V1 else ProcessType.DENOISE_VIDEO_WITH_V1
                ModelType.DE_NOISE_WITH_V2 ->
                    if (m.mediaType == MediaType.AUDIO) ProcessType.DENOISE_AUDIO_WITH_V2 else ProcessType.DENOISE_VIDEO_WITH_V2
            }
            return pt
        }
    }
}
