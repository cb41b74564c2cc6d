/*
 * Drives a media preview screen that compares an original recording with its processed outputs and
 * keeps the audio and video players in the global holders in step with the chosen mode. The
 * current output model is found by matching processingModel.outputPath against
 * outputAudioProcessingInfoModels; volume, played flags and selection are then keyed by that
 * model's noiseReductionInfoId. Construction logs the screen open, restores the final path and
 * volume, starts playback, and resumes a volume or re-denoise run if its preference flag is still
 * set. Selecting a model goes through applyModel, which either marks the screen ready for download
 * or persists the ids, restarts the players and calls applyOutputModel.
 */
package app.ads3

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import app.actions.PreviewActionHandler
import app.activityresult.ActivityTracker
import appprefs.PrefsHolder
import app.auth.ProcessingCoroutine
import app.noise.ClickGuard
import app.bundle.BundleFactory
import app.callback.DialogManager
import app.collections.ListHelpers
import app.dialog.SuspendableRunner
import app.feature.media.AppComponentHolder
import app.feedback.FeedbackReporter
import app.handle.PlayerHandle
import app.helpers.PreviewHelper
import app.holder.InstanceHolder
import app.jobs.OriginalPreviewTask
import app.listeners.PlaybackListener
import app.player.AudioPlayer
import app.player.PlayerTask
import app.player.VideoPlayer
import app.processing.callbacks.CompletionCallback as BatchCompletionCallback
import app.network.denoise.DenoiseApiRepository
import state.BooleanState
import app.state.VolumeState
import app.state.current
import app.state.update
import app.tasks.NoiseInfoLoadTask
import app.processing.ProcessingProgressTask
import app.processing.ServiceCallCoroutine
import app.ui.mediapicker.ReleaseHolder
import app.ui.state.ProcessingLogger
import app.settings2.FeedbackSender
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.OutputFileType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.PreviewMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.OutputAudioProcessingInfoModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * screenKey is used only in the first init block for analytics; processingModel is mutated in
 * place by almost every method here.
 */
class PreviewViewModel(screenKey: String, val processingModel: ProcessingModel) {

    val _previewMode = MutableStateFlow(PreviewMode.NOISE_LESS)
    val _busy = MutableStateFlow(false)
    /**
     * The aliases are the same MutableStateFlow instances, not read-only views, so anything
     * holding them can also write.
     */
    val previewModeState = _previewMode
    val busyState = _busy
    /**
     * PreviewActionHandler receives this while construction is still running, so it must not read
     * members declared further down.
     */
    val _uiState = MutableStateFlow(FeedbackSender(PreviewActionHandler(this)))
    val uiStateView = _uiState

    val _audioSource = FeedbackReporter()
    val fileStore: AppComponentHolder = AppComponentHolder.getInstance()
    val dialogHelper: SuspendableRunner = SuspendableRunner(2)
    val progressHelper: ProcessingLogger = ProcessingLogger(9)
    val networkChecker: ClickGuard = ClickGuard(0)
    val ioScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    init {
        // the instance is not kept
        PreviewHelper(11)
    }

    val _isProcessing = MutableStateFlow(false)
    val isProcessing = _isProcessing
    val _volumeState: VolumeState = mutableDoubleStateOf(0.0)
    val volumeStateRef: VolumeState = _volumeState
    val _isReady = MutableStateFlow(false)
    val isReady = _isReady
    val enabledState: BooleanState = mutableStateOf(true)

    val historyAdapter = ReleaseHolder(1)

    var currentMessage: String = ""

    val _isRunningFlow = MutableStateFlow(false)
    val isRunning = _isRunningFlow

    /** Flipped every time an output model is applied. */
    val _toggleFlow = MutableStateFlow(false)
    val toggleState = _toggleFlow

    val _adsHelper = DenoiseApiRepository()


    /**
     * Init blocks and property initializers run in declaration order, so callback below is still
     * unset while this block runs.
     */
    init {
        // ---- Analytics: screen open ----
        run {
            val key = screenKey
            val p = BundleFactory.create("open", key)
            // Each analytics call has its own try so a failure in the first still lets the crash
            // log line be written.
            try {
                // With no current activity the Firebase event is skipped silently.
                ActivityTracker.currentActivity()?.let { act ->
                    FirebaseAnalytics.getInstance(act).logEvent("screen_open_event", p)
                }
            } catch (_: Exception) {
            }
            try {
                FirebaseCrashlytics.getInstance().log("open : $key")
            } catch (_: Exception) {
            }
        }

        run {
            val current = findCurrentModel()
            // Prefers the current model's finalAudioPath and falls back to its outputPath; with no
            // current model processingModel.finalAudioPath is left as it was.
            when {
                current?.finalAudioPath != null -> processingModel.finalAudioPath = current.finalAudioPath
                current?.outputPath != null     -> processingModel.finalAudioPath = current.outputPath
            }

            // restore volume for current noise-info id
            val cur = findCurrentModel()
            // If there is no current model, cur?.noiseReductionInfoId is null and this matches the
            // first output whose id is also null.
            val match = processingModel.outputAudioProcessingInfoModels?.firstOrNull {
                it.noiseReductionInfoId == cur?.noiseReductionInfoId
            }
            // Example: a match with volume 0.6 shows 0.6; a match with null volume, or no match,
            // shows 0.0.
            _volumeState.update(match?.volume ?: 0.0)

            // cache lastUsedVolume if present
            match?.run {
                // Inside run the receiver is the matched model, so a null volume is cached as 1.0
                // even though the state above shows 0.0.
                lastUsedVolume = volume ?: 1.0
            }

            // Starts playback for the initial mode, NOISE_LESS unless something has already
            // changed the flow.
            setPreviewMode(previewModeState.value)
        }

        mainScope.launch(block = ProcessingProgressTask(2, null, 6))

        // ---- Mark the preview screen as opened ----
        ActivityTracker.previewOpened = true

        // Loads noise info for the id stored in preferences, so it reflects whatever selection was
        // persisted last.
        refreshNoiseInfo()

        // ---- Resume interrupted processes ----
        val isVolChangeStarted = PrefsHolder.preferences
            ?.getBoolean("volume_update_process_is_running", false) == true
        // The volume flag is checked first; when both flags are set only the original-preview path
        // runs.
        if (isVolChangeStarted) {
            showOriginal()
        } else {
            val isReProcessStarted = PrefsHolder.preferences
                ?.getBoolean("re_denoise_process_is_running", false) == true
            if (isReProcessStarted) {
                val outputs = processingModel.outputAudioProcessingInfoModels
                // Picks the output whose mlInfoModel id equals the selected id, then whatever
                // ListHelpers.pickOrNull returns, then a blank model, so applyModel always gets a
                // non-null argument.
                val selected = outputs?.firstOrNull {
                    it.mlInfoModel?.id == processingModel.selectedAudioProcessingModelId
                } ?: outputs?.let { ListHelpers.pickOrNull(it) }
                ?: OutputAudioProcessingInfoModel()
                applyModel(selected)
            }
        }
    }

    /**
     * Created after both init blocks, so none of the init code can use this handler.
     */
    val callback = AdEventHandler(this)

    companion object {
        /** Stops the active players and clears their holders. */
        fun clearTasks() {
            // Stopping the video runs later on the main dispatcher with the captured player, while
            // the holders are cleared right away.
            InstanceHolder.videoPlayer?.let { player ->
                CoroutineScope(Dispatchers.Main).launch { PlayerTask(player, 1).invoke(this) }
            }
            InstanceHolder.playerHandle = null
            InstanceHolder.videoPlayer = null

            // Audio is released synchronously, unlike video.
            ActivityTracker.audioPlayer?.release()
            ActivityTracker.audioRunner = null
            ActivityTracker.audioPlayer = null
        }

        /** Pauses the active video and audio players. */
        fun pauseProcessing() {
            InstanceHolder.videoPlayer?.pause()
            ActivityTracker.audioPlayer?.pause()
        }

        /** Preview mode that shows the result of the given model type. */
        fun toPreviewMode(type: ModelType): PreviewMode = when (type) {
            // The when is an expression, so adding a ModelType value fails to compile until it is
            // mapped here.
            ModelType.DE_NOISE_WITH_V3 -> PreviewMode.NOISE_LESS
            ModelType.DE_NOISE_WITH_V2 -> PreviewMode.NOISE_LESS   // same behavior as V3
            ModelType.DE_NOISE_WITH_V1 -> PreviewMode.ENHANCED_V1
            ModelType.SEPARATION_MODEL -> PreviewMode.MUSIC
        }

        /** Replaces the current player with a new audio or video player. */
        fun startProcessing(
            mediaType: MediaType,
            displayMediaPath: String?,
            mediaPath: String?,
            adsCallbackParam: BatchCompletionCallback?
        ) {
            // Without a display path the current players are left untouched.
            if (displayMediaPath == null) return

            if (mediaType == MediaType.AUDIO) {
                // For audio the processed path wins when present; otherwise the display path is
                // played, and the old player is always released before the new one is stored.
                if (mediaPath == null) {
                    ActivityTracker.audioPlayer?.release()
                    ActivityTracker.audioRunner = null
                    ActivityTracker.audioPlayer = null

                    val audio = AudioPlayer(
                        displayMediaPath,
                        adsCallbackParam,
                        PlaybackListener(12)
                    )
                    ActivityTracker.audioPlayer = audio
                    ActivityTracker.audioRunner = SuspendableRunner(audio)
                } else {
                    ActivityTracker.audioPlayer?.release()
                    ActivityTracker.audioRunner = null
                    ActivityTracker.audioPlayer = null

                    val audio = AudioPlayer(
                        mediaPath,
                        adsCallbackParam,
                        PlaybackListener(12),)
                    ActivityTracker.audioPlayer = audio
                    ActivityTracker.audioRunner = SuspendableRunner(audio)
                }
            } else {
                // VIDEO
                InstanceHolder.videoPlayer?.let { CoroutineScope(Dispatchers.Main).launch { PlayerTask(it, 1).invoke(this) } }
                // Both holders are cleared before replacement so no stale handle points at the
                // stopped player.
                InstanceHolder.playerHandle = null
                InstanceHolder.videoPlayer = null

                // Video gets both paths: the display path for the picture and mediaPath as a
                // separate source, which may be null.
                val videoPlayer = VideoPlayer(
                    displayMediaPath,
                    mediaPath,
                    false,
                    adsCallbackParam,
                )
                InstanceHolder.videoPlayer = videoPlayer
                InstanceHolder.playerHandle = PlayerHandle(videoPlayer)
            }
        }

        /** Marks the current output model as played and reports it once. */
        fun markPlayedById(viewModel: PreviewViewModel) {
            val current = viewModel.findCurrentModel()
            val model = viewModel.processingModel.outputAudioProcessingInfoModels?.firstOrNull {
                it.noiseReductionInfoId == current?.noiseReductionInfoId
            }
            // isPlayed makes this a once-per-model report; repeated calls return here.
            if (model == null || model.isPlayed) return

            // The flag is set only when the model has an id, so a model without one is never
            // marked and never reported.
            model.noiseReductionInfoId
                ?.let { id ->
                    model.isPlayed = true
                    CoroutineScope(Dispatchers.IO).launch(block = ServiceCallCoroutine(id, null, 3))
                }
        }
    }

    /**
     * Takes over the paths of the given output model, switches the preview mode
     * to its model type and restores its volume.
     */
    fun applyOutputModel(model: OutputAudioProcessingInfoModel) {
        // Taking over outputPath makes findCurrentModel return this model afterwards, which the
        // volume and noise-info steps rely on.
        processingModel.outputPath = model.outputPath
        processingModel.finalAudioPath = model.finalAudioPath

        // The mode comes from processingModel.modelType, not from the applied model, so every
        // output of one model type maps to the same mode.
        setPreviewMode(toPreviewMode(processingModel.modelType))

        // Flipping the flag gives collectors a new value even when paths and mode are unchanged.
        toggleRunning()
        refreshNoiseInfo()
        // Runs after outputPath is updated so the volume lands on the newly current model.
        applyVolume(model.volume)
    }


    /**
     * Sets the volume state (0.0 when null) and stores it on the model
     * matched by noiseReductionInfoId.
     */
    fun applyVolume(vol: Double?) {
        val coerced = vol ?: 0.0
        _volumeState.update(coerced)
        val currentModel = findCurrentModel()
        // If no output matches, only the on-screen state changes and nothing is stored.
        val target = processingModel.outputAudioProcessingInfoModels
            ?.firstOrNull { it.noiseReductionInfoId == currentModel?.noiseReductionInfoId }
        target?.volume = _volumeState.current()
    }

    /** Restores the selected model id from preferences and refreshes the history list. */
    fun loadFromPreferences() {
        // Yields -1 when the key is absent and null when preferences are unavailable; either is
        // stored as the selected id.
        val modelID =
            PrefsHolder.preferences?.getInt("noiseReductionMLId", -1)
        processingModel.selectedAudioProcessingModelId = modelID
        val listOfOutputInfoModel = processingModel.outputAudioProcessingInfoModels
        // The adapter's selection follows outputPath, not the id read above.
        historyAdapter.items = listOfOutputInfoModel
        historyAdapter.setSelectedModel(findCurrentModel())
    }

    fun toggleRunning() {
        _toggleFlow.value = !_toggleFlow.value
    }

    fun refreshNoiseInfo() {
        // Same -1 and null cases as in loadFromPreferences; NoiseInfoLoadTask runs on ioScope.
        val id =
            PrefsHolder.preferences?.getInt("noiseReductionInfoId", -1)
        ioScope.launch(block = NoiseInfoLoadTask(this, id, null, 2))
    }

    /**
     * Returns null when the list is null or no output path matches; a null outputPath matches the
     * first output whose path is also null.
     */
    fun findCurrentModel(): OutputAudioProcessingInfoModel? {
        return processingModel.outputAudioProcessingInfoModels?.firstOrNull {
            processingModel.outputPath == it.outputPath
        }
    }


    // -----------------------------
    // Modes & flags
    // -----------------------------

    /** Starts playback for the given mode and publishes it. */
    fun setPreviewMode(beforeAfterAction: PreviewMode) {
        // ordinal 1 plays the processed audio; every other mode plays the original
        when (beforeAfterAction.ordinal) {
            // Audio plays finalAudioPath or, when it is null, the input; video gets DialogManager
            // and audio gets AdEventHandler as callback.
            1 -> {
                val inPath   = processingModel.inputPath
                val mType    = processingModel.mediaType
                startProcessing(mType, inPath, processingModel.finalAudioPath, if (mType == MediaType.VIDEO) DialogManager(this) else AdEventHandler(this))
            }

            else -> {
                val inPath = processingModel.inputPath
                val mType  = processingModel.mediaType
                // For audio the input is played; for video the extracted audio is preferred as
                // second source, falling back to the input.
                val displayPath =
                    if (mType == MediaType.VIDEO) (processingModel.extractedAudioPath ?: inPath)
                    else inPath
                startProcessing(mType, inPath, displayPath, null)
            }
        }
        // Published only after players are replaced, so collectors see the mode once its playback
        // has started.
        _previewMode.value = beforeAfterAction
    }

    fun setBusy(busy: Boolean) {
        _busy.value = busy
    }

    /** Starts a new de-noise request when a network connection is available. */
    fun startDenoise(mediaType: MediaType, outputFileType: OutputFileType) {
        // A throttled call returns without any dialog or state change.
        if (networkChecker.isThrottled()) return

        val ctx: Context? = ActivityTracker.currentActivity()
        // Online means an active network with Wi-Fi or cellular transport; any other transport, a
        // missing activity or an exception counts as offline.
        val ok = ctx?.let {
            try {
                val cm = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = cm.activeNetwork ?: return@let false
                val capabilities = cm.getNetworkCapabilities(network) ?: return@let false
                val valid = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                valid
            } catch (e: Exception) {
                false
            }
        } ?: false

        if (!ok) {
            dialogHelper.showNetworkError()
            return
        }

        // Playback is paused and busy set before the request is launched, so the UI is blocked
        // while ProcessingCoroutine runs on its own IO scope.
        pauseProcessing()
        setBusy(true)

        CoroutineScope(Dispatchers.IO).launch(
            block = ProcessingCoroutine(this, mediaType, outputFileType, null, 14)
        )
    }

    /**
     * Selects an output model: plays it if it is downloaded, otherwise marks the
     * screen ready for downloading when a network connection is available.
     */
    fun applyModel(selected: OutputAudioProcessingInfoModel,) {
        // A null isDownloaded is treated like false and takes the download path.
        if (selected.isDownloaded != true) {
            pauseProcessing()
            val ctx: Context? = ActivityTracker.currentActivity()
            val ok = ctx?.let {
                try {
                    val cm = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val network = cm.activeNetwork ?: return@let false
                    val capabilities = cm.getNetworkCapabilities(network) ?: return@let false
                    val valid = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    valid
                } catch (e: Exception) {
                    false
                }
            } ?: false

            // Offline: the previous selection and history list are restored from preferences
            // before the error dialog is shown.
            if (!ok) {
                loadFromPreferences()
                dialogHelper.showNetworkError()
                return
            }

            // Online but not downloaded: only the selection and ready flag change, and playback
            // stays paused.
            processingModel.selectedAudioProcessingModelId = selected.mlInfoModel?.id
            _isReady.value = true

        } else {
            processingModel.selectedAudioProcessingModelId = selected.mlInfoModel?.id

            // save flags
            selected.noiseReductionInfoId?.let {
                // These ids are read back by refreshNoiseInfo and loadFromPreferences, including
                // the call inside applyOutputModel below.
                PrefsHolder.editor?.putInt("noiseReductionInfoId", it)
                    ?.apply()
            }
            selected.mlInfoModel?.id?.let {
                PrefsHolder.editor?.putInt("noiseReductionMLId", it)
                    ?.apply()
            }

            // Both players are stopped before the selected output's finalAudioPath is started.
            clearTasks()
            startProcessing(
                mediaType = processingModel.mediaType,
                displayMediaPath = processingModel.inputPath,
                mediaPath = selected.finalAudioPath,
                adsCallbackParam = if (processingModel.mediaType == MediaType.VIDEO) DialogManager(this) else AdEventHandler(this)
            )

            // applyOutputModel calls setPreviewMode, which replaces the players started just above
            // with ones for the mapped mode.
            applyOutputModel(selected)
        }
    }

    /** Switches to the original preview and starts the background task for it. */
    fun showOriginal() {
        // The mode is written directly instead of through setPreviewMode, so no players are
        // started here; OriginalPreviewTask runs on the main scope with input disabled and
        // processing flagged.
        _previewMode.value = PreviewMode.ORIGINAL
        enabledState.value = false
        _isProcessing.value = true
        mainScope.launch(block = OriginalPreviewTask(this, null, 7))
    }
}
