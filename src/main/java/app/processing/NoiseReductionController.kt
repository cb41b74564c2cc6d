/*
 * Coordinates a noise-reduction preview and export flow. Instance methods read a ProcessingModel
 * and StateFlows kept in untyped slots, while the companion swaps the shared audio and video
 * preview players held in ActivityTracker and InstanceHolder. Every slot is typed Any? and cast
 * where it is used, so each must be assigned the type named in its comment before a method reads
 * it, or the cast throws. Preview switching goes from setBeforeAfterMode to startPreview, which
 * drops the previous player before installing a new one. Export runs requestDownload, which checks
 * connectivity and the offline balance, then processAndSave, which either opens the export screen
 * or launches a background download task.
 */
package app.processing

import preview.PreviewLambda
import playback.InstanceHolder
import app.assistant.config.ScreenConfigHelpers
import app.compose.lambdas.ExportProcessingScreen
import app.overlay.ComponentHolder
import app.player.AudioPlayer
import app.player.PlayerTask
import app.player.VideoPlayer
import app.processing.callbacks.CompletionCallback
import guard.ClickGuard
import tracking.ActivityTracker
import state.BooleanState
import state.VolumeState
import listeners.NoOpCallback
import handles.PlayerHandle
import formats.FormatUtils
import billing.BalanceHolder

import android.net.ConnectivityManager

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.OutputFileType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.PreviewMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.DownloadModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.OutputAudioProcessingInfoModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class NoiseReductionController {

    // ── State slots, set from outside ────────────────────────────────────────
    @JvmField var processingModel: Any? = null       // ProcessingModel
    /**
     * Holds the current PreviewMode; resetState forces ORIGINAL, and setBeforeAfterMode stores the
     * chosen mode only after starting its player.
     */
    @JvmField var previewModeFlow: Any? = null       // MutableStateFlow<PreviewMode>
    @JvmField var prefsEditor: Any? = null
    /**
     * Written only through setProcessing; requestDownload raises it, and processAndSave lowers it
     * on both of its paths.
     */
    @JvmField var processingFlow: Any? = null        // MutableStateFlow<Boolean>
    @JvmField var premiumState: Any? = null
    /**
     * Holds the private copy kept by updateBuffer, paired with bufferKind, which records the Int
     * kind that copy arrived with.
     */
    @JvmField var byteBuffer: Any? = null            // ByteArray
    @JvmField var bufferKind: Any? = null            // Int
    /**
     * resetState sets it to true before launching its reset task.
     */
    @JvmField var loadingVisibleFlow: Any? = null    // MutableStateFlow<Boolean>
    @JvmField var previewStateOfFinalAudio: Any? = null
    @JvmField var alreadyTriedForNoise: Any? = null
    @JvmField var areYouInternetAvailable: Any? = null
    @JvmField var shouldDeductOneUnitBalance: Any? = null
    @JvmField var userHaveEnoughBalance: Any? = null
    @JvmField var packageOfThisRepo: Any? = null
    @JvmField var userUsingBalance: Any? = null
    /**
     * Cast to ComponentHolder only when requestDownload reports that there is no usable network.
     */
    @JvmField var presenter: Any? = null             // ComponentHolder
    @JvmField var downloadManager: Any? = null
    /**
     * Checked first in requestDownload; when isBlocked() is true the call returns with no message
     * and no state change.
     */
    @JvmField var subscriptionChecker: Any? = null   // ClickGuard
    /**
     * Runs loadSavedNoiseId's task and processAndSave's background download task.
     */
    @JvmField var scope: Any? = null                 // CoroutineScope
    /**
     * Runs the task launched by resetState.
     */
    @JvmField var viewModelScope: Any? = null        // CoroutineScope
    /**
     * setVolume writes each incoming level here.
     */
    @JvmField var volumeState: Any? = null           // VolumeState
    /**
     * setVolume reads this slider's level() and stores it on the matching output entry.
     */
    @JvmField var volumeSlider: Any? = null          // VolumeState
    /**
     * resetState sets it to false.
     */
    @JvmField var playbackState: Any? = null         // BooleanState
    @JvmField var playingWasOnTrue: Any? = null
    @JvmField var speechSeparationInfo: Any? = null
    @JvmField var progress: Any? = null

    // ─────────────────────────────────────────────────────────────────────────
    // resetState
    // Resets preview mode to ORIGINAL, stops playback state and shows loading
    // before starting the reset work.
    // ─────────────────────────────────────────────────────────────────────────
    fun resetState() {
        (previewModeFlow as MutableStateFlow<PreviewMode>).value = PreviewMode.ORIGINAL
        (playbackState as BooleanState).value = false
        (loadingVisibleFlow as MutableStateFlow<Boolean>).value = true
        (viewModelScope as CoroutineScope).launch(block = ResetPreviewTask(this, null, 0))
    }

    // ─────────────────────────────────────────────────────────────────────────
    // loadSavedNoiseId
    // Reads the "noiseReductionInfoId" integer preference and loads it.
    // ─────────────────────────────────────────────────────────────────────────
    fun loadSavedNoiseId() {
        val prefs = ScreenConfigHelpers.prefs
        // A missing key yields -1, and a null prefs object makes the id passed to the task null.
        val id = prefs?.getInt("noiseReductionInfoId", -1)
        (scope as CoroutineScope).launch(block = LoadNoiseModelTask(this, id, null, 0))
    }

    // ─────────────────────────────────────────────────────────────────────────
    // setBeforeAfterMode
    // Restarts playback for the chosen before/after preview mode.
    // ─────────────────────────────────────────────────────────────────────────
    fun setBeforeAfterMode(mode: PreviewMode) {
        val model = processingModel as ProcessingModel
        // Only NOISE_LESS plays the processed track and passes a completion callback; every other
        // mode plays the source with a null callback.
        when (mode) {
            PreviewMode.NOISE_LESS -> {
                startPreview(
                    model.mediaType,
                    model.inputPath,
                    model.finalAudioPath,
                    if (model.mediaType == MediaType.VIDEO) PreviewLambda(this, 1) else AudioCompletionAdapter(this)
                )
            }
            else -> {
                // Videos play their extracted audio track when available.
                val playbackPath = if (model.mediaType == MediaType.VIDEO)
                    // A null extractedAudioPath falls back to the video file itself.
                    model.extractedAudioPath ?: model.inputPath
                else
                    model.inputPath
                startPreview(model.mediaType, model.inputPath, playbackPath, null)
            }
        }
        (previewModeFlow as MutableStateFlow<PreviewMode>).value = mode
    }

    // ─────────────────────────────────────────────────────────────────────────
    // setVolume
    // Writes the level to the volume state and syncs the slider value to the
    // matching entry in outputAudioProcessingInfoModels.
    // ─────────────────────────────────────────────────────────────────────────
    fun setVolume(volume: Double?) {
        (volumeState as VolumeState).setLevel(volume ?: 0.0)

        // The match goes through the output model's noiseReductionInfoId rather than its path, so
        // the first entry with that id is updated; if findOutputModel returns null, the comparison
        // is against null.
        val audioModel = findOutputModel()
        val matchedEntry = (processingModel as ProcessingModel).outputAudioProcessingInfoModels
            ?.firstOrNull { it.noiseReductionInfoId == audioModel?.noiseReductionInfoId }
        // When no entry matches, the new level is kept only in volumeState.
        if (matchedEntry != null) {
            matchedEntry.volume = (volumeSlider as VolumeState).level()
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // findOutputModel
    // Returns the output entry whose outputPath equals the model's outputPath.
    // ─────────────────────────────────────────────────────────────────────────
    fun findOutputModel(): OutputAudioProcessingInfoModel? {
        val model = processingModel as ProcessingModel
        // Returns null for a null or empty list or when no outputPath is equal; a null outputPath
        // on the model matches the first entry whose outputPath is also null.
        return model.outputAudioProcessingInfoModels?.firstOrNull { model.outputPath == it.outputPath }
    }

    // Keeps an existing kind-3 buffer unless the new one is also kind 3.
    fun updateBuffer(kind: Int, data: ByteArray) {
        // Kind 3 takes priority. With a kind-3 buffer held, a kind-1 update is dropped, while
        // another kind-3 update replaces it. With nothing held, any kind is accepted.
        if (byteBuffer != null && kind != 3 && bufferKind == 3) {
            return
        }
        // clone() copies the array, so later writes by the caller do not change the stored buffer.
        byteBuffer = data.clone()
        bufferKind = kind
    }

    // ─────────────────────────────────────────────────────────────────────────
    // setProcessing
    // Updates the processing StateFlow with the provided value.
    // ─────────────────────────────────────────────────────────────────────────
    fun setProcessing(isProcessing: Boolean) {
        (processingFlow as MutableStateFlow<Boolean>).value = isProcessing
    }

    // ─────────────────────────────────────────────────────────────────────────
    // requestDownload
    // Requires Wi-Fi or cellular; checks and deducts the offline balance when
    // needed, then hands the result to processAndSave.
    // ─────────────────────────────────────────────────────────────────────────
    fun requestDownload(mediaType: MediaType, outputFileType: OutputFileType) {
        // A blocked guard returns silently, without the no-internet message.
        if ((subscriptionChecker as ClickGuard).isBlocked()) return

        // A null context skips the whole run block and falls through to the no-internet message.
        val context = ActivityTracker.currentContext()
        run {
            if (context != null) {
                try {
                    val cm = context.getSystemService("connectivity") as ConnectivityManager
                    // Each return@run, including the one in the catch below, leaves the block and
                    // ends at showNoInternetMessage. A missing network, missing capabilities or an
                    // exception are therefore all reported the same way.
                    val net = cm.activeNetwork ?: return@run
                    val caps = cm.getNetworkCapabilities(net) ?: return@run
                    // TRANSPORT_WIFI = 1, TRANSPORT_CELLULAR = 0
                    if (!caps.hasTransport(1) && !caps.hasTransport(0)) return@run
                } catch (e: Exception) {
                    return@run
                }
                // Players are paused and the processing flag is raised only after the connectivity
                // check passes.
                cancelPreview()
                setProcessing(true)
                val model = processingModel as ProcessingModel
                // The duration in milliseconds becomes seconds, so 90000 turns into 90.0; a null
                // duration counts as 0.0.
                val duration = (model.duration ?: 0L) / 1000.0
                val balanceState = BalanceHolder.balanceFlow
                // The stored Long is compared directly against the duration in seconds; a missing
                // prefs object or key gives 0.
                val availableBalance = (ScreenConfigHelpers.prefs
                    ?.getLong("offline_balance", 0L) ?: 0L) * 1.0
                val date = DownloadModel(isDownloadable = "W", duration = duration, offlineBalance = availableBalance)
                // Premium users skip both the balance check and the deduction, and go straight to
                // processAndSave with "W".
                if (!BalanceHolder.isPremiumUser()) {
                    val shouldDeduct = model.shouldDeductBalanceForOfflineModel
                    // A null flag counts as true, so only an explicit false skips the deduction.
                    if (shouldDeduct != false) {
                        // With 60 in balance and a 90-second file, the model goes out as "F" and
                        // nothing is deducted.
                        if (availableBalance < duration) {
                            date.isDownloadable = "F"
                            processAndSave(mediaType, outputFileType, date)
                            return
                        }
                        // The flag is cleared before saving, so a later call with the same model
                        // does not charge again.
                        model.shouldDeductBalanceForOfflineModel = false
                        // toLong truncates, so 120 minus 90.5 stores 29.
                        val remaining = (availableBalance - duration).toLong()
                        ScreenConfigHelpers.prefsEditor
                            ?.putLong("offline_balance", remaining)
                            ?.apply()
                        processAndSave(mediaType, outputFileType, date)
                        return
                    }
                }
                processAndSave(mediaType, outputFileType, date)
                return
            }
        }
        (presenter as ComponentHolder).showNoInternetMessage()
    }

    // ─────────────────────────────────────────────────────────────────────────
    // processAndSave
    // For a downloadable ("W") result builds the output ProcessingModel, stops
    // the preview players and opens the export screen; otherwise continues in
    // the background.
    // ─────────────────────────────────────────────────────────────────────────
    fun processAndSave(mediaType: MediaType, outputFileType: OutputFileType, downloadModel: DownloadModel) {
        val source = processingModel as ProcessingModel
        val downloadable = downloadModel.isDownloadable
        // Only a value whose first character, ignoring case, is W opens the export screen; "F"
        // from requestDownload and any other value go to the background branch below.
        if (downloadable != null && downloadable.uppercase().first() == 'W') {
            // Copies the source fields, but the output media type and file type come from the
            // arguments, so the export can differ from the input media type.
            val newProcessingModel = ProcessingModel(
                mediaType = source.mediaType,
                outputMediaType = mediaType,
                modelType = source.modelType,
                outputFileType = outputFileType,
                fileInfo = source.fileInfo,
                outputTitle = source.outputTitle,
                inputPath = source.inputPath,
                finalAudioPath = source.finalAudioPath,
                extractedAudioPath = source.extractedAudioPath,
                duration = source.duration,
                size = source.size,
                outputAudioProcessingInfoModels = source.outputAudioProcessingInfoModels,
                audioProcessingInfoModels = source.audioProcessingInfoModels,
                availableMLModels = source.availableMLModels,
                audioCodecFormFileInfo = source.audioCodecFormFileInfo
            )

            // Only one format field is set: outputVideoFormat for video output, and
            // outputAudioFormat, always MP3, for anything else.
            when (mediaType) {
                MediaType.VIDEO -> {
                    newProcessingModel.outputVideoFormat =
                        FormatUtils.videoFormatOf(FormatUtils.extensionOf(source.outputTitle, false))
                }
                else -> {
                    // Audio exports use the processed track of the saved noise level.
                    val prefs = ScreenConfigHelpers.prefs
                    // This is the id loadSavedNoiseId reads: -1 when the key is absent and null
                    // when prefs is null. Because the comparison uses ==, a null id matches an
                    // entry whose id is null.
                    val savedId = prefs?.getInt("noiseReductionInfoId", -1)
                    val selected = source.outputAudioProcessingInfoModels
                        ?.firstOrNull { savedId == it.noiseReductionInfoId }
                    // Falls back first to the source's finalAudioPath, then to an empty string.
                    newProcessingModel.inputPath = selected?.finalAudioPath ?: source.finalAudioPath ?: ""
                    newProcessingModel.outputAudioFormat = AudioFormatMode.MP3
                }
            }

            // Players are released and processing is lowered before the export screen is created.
            releasePreviewPlayers()
            setProcessing(false)
            val screen = ExportProcessingScreen(newProcessingModel)
            val handler = ActivityTracker.adHost
            // With no adHost nothing opens, yet the players are already released and the flag is
            // already false.
            if (handler != null) {
                handler.export(screen)
            }
            return
        }
        // The flag drops before the background task starts, so the task runs without the
        // processing state shown.
        setProcessing(false)
        (scope as CoroutineScope).launch(block = DownloadRequestTask(this, downloadModel, null, 0))
    }

    companion object {

        // Stops the video and audio preview players.
        @JvmStatic
        fun cancelPreview() {
            // Pauses only; the players stay in their holders, unlike in releasePreviewPlayers.
            InstanceHolder.videoPlayer?.pause()
            ActivityTracker.audioPlayer?.pause()
        }

        // Marks the output entry of the current output path as played, once.
        @JvmStatic
        fun markOutputPlayed(controller: NoiseReductionController) {
            // Resolves the entry the same way setVolume does, by the id of findOutputModel's
            // result.
            val current = controller.findOutputModel()
            val entry = (controller.processingModel as ProcessingModel).outputAudioProcessingInfoModels
                ?.firstOrNull { it.noiseReductionInfoId == current?.noiseReductionInfoId }
            // isPlayed is set before the IO task launches, so repeated calls launch MarkPlayedTask
            // at most once per entry; entries without an id are left unmarked.
            if (entry != null && !entry.isPlayed) {
                val id = entry.noiseReductionInfoId
                if (id != null) {
                    entry.isPlayed = true
                    CoroutineScope(Dispatchers.IO).launch(block = MarkPlayedTask(id, null, 0))
                }
            }
        }

        // Releases both preview players and clears their holders.
        @JvmStatic
        fun releasePreviewPlayers() {
            val videoPlayer = InstanceHolder.videoPlayer
            if (videoPlayer != null) {
                // The player is captured before its holder is cleared, so the task on the main
                // dispatcher still receives it.
                CoroutineScope(Dispatchers.Main).launch(block = PlayerTask(videoPlayer, null, 1))
            }
            InstanceHolder.playerHandle = null
            InstanceHolder.videoPlayer = null
            // Unlike the video player, the audio player's release is called directly on the
            // calling thread.
            ActivityTracker.audioPlayer?.release()
            ActivityTracker.componentHolder = null
            ActivityTracker.audioPlayer = null
        }

        /**
         * The when expression must name every ModelType constant. V2 and V3 both map to
         * NOISE_LESS, V1 maps to ENHANCED_V1, and SEPARATION_MODEL maps to MUSIC.
         */
        @JvmStatic
        fun previewModeFor(type: ModelType): PreviewMode = when (type) {
            ModelType.DE_NOISE_WITH_V3 -> PreviewMode.NOISE_LESS
            ModelType.SEPARATION_MODEL -> PreviewMode.MUSIC
            ModelType.DE_NOISE_WITH_V1 -> PreviewMode.ENHANCED_V1
            ModelType.DE_NOISE_WITH_V2 -> PreviewMode.NOISE_LESS
        }

        // Replaces the current preview player: audio plays finalAudioPath (or
        // inputPath when it is null), video gets both paths.
        @JvmStatic
        fun startPreview(
            mediaType: MediaType?,
            inputPath: String?,
            finalAudioPath: String?,
            onComplete: CompletionCallback?
        ) {
            // A null inputPath leaves any current players untouched.
            if (inputPath == null) {
                return
            }
            // Only AUDIO takes the audio branch; VIDEO and a null mediaType both build a
            // VideoPlayer.
            if (mediaType == MediaType.AUDIO) {
                // With no processed path, the source file is played instead.
                if (finalAudioPath == null) {
                    // The old player is released and both holders are cleared before the new one
                    // is built, so ActivityTracker never holds two audio players at once.
                    ActivityTracker.audioPlayer?.release()
                    ActivityTracker.componentHolder = null
                    ActivityTracker.audioPlayer = null
                    val player = AudioPlayer(inputPath, onComplete, NoOpCallback(12))
                    ActivityTracker.audioPlayer = player
                    ActivityTracker.componentHolder = ComponentHolder(player)
                    return
                }
                ActivityTracker.audioPlayer?.release()
                ActivityTracker.componentHolder = null
                ActivityTracker.audioPlayer = null
                val player = AudioPlayer(finalAudioPath, onComplete, NoOpCallback(12))
                ActivityTracker.audioPlayer = player
                ActivityTracker.componentHolder = ComponentHolder(player)
                return
            }
            // The previous video player goes to PlayerTask on the main dispatcher, then the
            // holders are cleared and refilled.
            val videoPlayer = InstanceHolder.videoPlayer
            if (videoPlayer != null) {
                CoroutineScope(Dispatchers.Main).launch(block = PlayerTask(videoPlayer, null, 1))
            }
            InstanceHolder.playerHandle = null
            InstanceHolder.videoPlayer = null
            // finalAudioPath may be null here, and the VideoPlayer receives it as is.
            val player = VideoPlayer(inputPath, finalAudioPath, false, onComplete)
            InstanceHolder.videoPlayer = player
            InstanceHolder.playerHandle = PlayerHandle(player)
        }
    }
}
