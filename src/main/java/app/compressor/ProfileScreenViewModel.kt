/*
 * Runs the compression profile screen. It loads the file or batch picked on the home screen,
 * probes it in background coroutines and fills four settings objects: output format and codec,
 * standard bitrate and resolution, high-quality presets, and fit-to-size. Their states are
 * mirrored into one ProfileScreenUiState flow. A locked choice stores a deferred action on the
 * gatekeeper and sends a premium-dialog event through an unbounded channel. Starting a run takes
 * an atomic single-flight flag and builds one ProcessingInfo per file. resetForNewSelection clears
 * unlocks and settings and bumps the generation that probe results are checked against.
 */
package app.compressor

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.CompressionEventLogger
import app.compressor.CompressionOutputSettings as CompressionSettings
import app.compression.presets.CompressionProfileOptions
import app.compression.presets.CompressionSettings as HighQualityProfileSettings
import app.compression.presets.PresetValues
import app.compression.presets.ProcessingInfoMapper
import app.diagnostics.BreadcrumbField
import app.diagnostics.Breadcrumbs
import app.feature.media.AppComponentHolder
import naming.OutputNaming as OutputNames
import app.holder.MediaSelectionHolder
import app.homescreen.FeatureAnalytics
import app.homescreen.PaywallSession
import app.analytics.ProfileAnalytics
import app.media.extract.MediaInfoExtractor
import app.media.probe.MediaStreamInfo
import app.media.streams.ProbeRequest
import app.navigation.ScreenNavigator
import app.prefs.PreferenceStore
import app.premium.PremiumFeatures
import app.social.SocialMediaPlatformSettings
import app.tasks.dispatch.CompressionFormats
import app.tasks.dispatch.ResolutionScaler
import app.tasks.dispatch.BitrateEstimator
import app.tracks.TrackSelectionSettings
import com.arthenica.ffmpegkit.usecase.FFmpegKitUseCase
import com.google.firebase.analytics.FirebaseAnalytics
import com.valronia.video_compressor.batch_processing.BatchJob
import com.valronia.video_compressor.batch_processing.BatchProcessingInfoBuilder
import com.valronia.video_compressor.common.premium.PremiumFeature
import com.valronia.video_compressor.constants.AppLimits
import com.valronia.video_compressor.constants.AppPaths
import com.valronia.video_compressor.constants.Codec
import com.valronia.video_compressor.constants.CompressionProfile
import com.valronia.video_compressor.constants.FileFormat
import com.valronia.video_compressor.constants.Preset
import com.valronia.video_compressor.constants.PremiumStatus
import com.valronia.video_compressor.constants.VideoQuality
import com.valronia.video_compressor.model.MediaFile
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.model.StreamSelection
import com.valronia.video_compressor.processorFactory.ProcessorType
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.HomeToolIntent
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.CustomQuality
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.HighQualityPreset
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.PercentDialogTarget
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.ProfileCategory
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.SocialMediaMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Owns the profile-screen state: profile selection, batch queueing, the trim
 * hand-off and the paywall events routed to [ProfileScreenUiEvent].
 */
class ProfileScreenViewModel(
    application: String
) : ViewModel() {

    /**
     * Set to true only in the batch branch of resetForNewSelection; applyMediaInfo and the reset
     * itself set it back to false. It decides whether launchRun queues every file or hands over
     * one item, and it locks the format menu. It also suppresses the size estimate and switches
     * the standard profile's labels to percentages.
     */
    var isBatchMode = false
        private set
    /**
     * The probe result of the single picked file, or null in batch mode and after a reset.
     * applyTrim writes its trim marks onto this object, buildProcessingInfo receives it, and
     * updateResolution reads its width to turn a typed size into a slider percent.
     */
    var selectedMediaInfo: MediaStreamInfo? = null
        private set
    /**
     * The picked file's uri string, or its path when the uri is null. applyMediaInfo tries this
     * value before the probe's own path when it looks for a supported extension, and
     * buildProcessingInfo receives it alongside the probe result.
     */
    var selectedInputPath: String? = null
        private set

    // Bumped whenever the selection is reset; probe coroutines drop results from an older generation.
    @Volatile
    private var selectionGeneration = 0
    /**
     * The latest probe coroutine. Each new probe cancels and joins the previous one before it
     * starts extracting, so a slow earlier extraction cannot publish after a newer one. The
     * generation check covers results that finish anyway.
     */
    private var probeJob: Job? = null

    // --- State ---
    private val _uiState = MutableStateFlow(ProfileScreenUiState())
    /**
     * Read-only view for collectors. The uiState field further down exposes the same
     * MutableStateFlow, so a write through either one reaches collectors of both.
     */
    val uiStateFlow: StateFlow<ProfileScreenUiState> = _uiState.asStateFlow()

    // One-shot UI events. Unbounded so sending never suspends.
    private val eventChannel = Channel<ProfileScreenUiEvent>(Channel.UNLIMITED)
    /**
     * receiveAsFlow hands each event to a single collector. Events sent while nobody collects stay
     * buffered in the unlimited channel until the screen starts collecting again.
     */
    val events: Flow<ProfileScreenUiEvent> = eventChannel.receiveAsFlow()

    /**
     * Holds the per-feature unlock flags and the single onChanged callback. Every locked tap
     * overwrites onChanged, so only the most recent deferred action runs after an unlock.
     * onCleared sets it to null so the callback no longer points back at this view model.
     */
    @JvmField val gatekeeper = CompressionProfileOptions()
    /**
     * Holds the encoder preset, codec, source and output formats and the menu item lists. It is
     * built on the gatekeeper, and profileHelper reads it through its deps, so handler writes here
     * are what the built job uses.
     */
    @JvmField val compressionSettings = CompressionSettings(gatekeeper)
    /**
     * The standard profile's slider state, the resolution scaler of the single file, and the
     * bitrate and size-estimate logic used by both slider handlers.
     */
    @JvmField val streamSettings = BitrateEstimator()
    /**
     * The high-quality profile's settings. Its own compressionProfile field is copied into
     * compressionProfileValue whenever a preset or the HD switch changes.
     */
    @JvmField val compressionProfile = HighQualityProfileSettings()
    private val socialMediaSettings = SocialMediaPlatformSettings()
    private val trackSettings = TrackSelectionSettings()
    /**
     * The mapper receives these same settings instances rather than copies of them.
     * buildProcessingInfo, applyStreamInfo and the fixed-size mappers therefore see every change
     * the handlers made.
     */
    private val profileHelper = ProcessingInfoMapper(
        deps = compressionSettings,
        streamSettings = streamSettings,
        compressionProfile = compressionProfile,
        socialMediaSettings = socialMediaSettings
    )
    /**
     * The profile the job is built with. Category, preset, HD, social and selectProfile handlers
     * set it. It picks the fixed-size branch in applySettings and gates the size estimate. It
     * starts at MEDIUM_FILE, the high-quality category's free preset.
     */
    private var compressionProfileValue: CompressionProfile = CompressionProfile.MEDIUM_FILE

    /**
     * Guards selectedMediaInfos and selectedMediaFiles. These are written from IO probe coroutines
     * and read from the Default run coroutine and the main thread. Readers take a copy or a single
     * element inside the lock and work on it outside.
     */
    @JvmField val batchLock = Any()
    /**
     * Probe results in the same order as selectedMediaFiles; applySettings pairs the two lists by
     * index.
     */
    @JvmField var selectedMediaInfos: ArrayList<MediaStreamInfo> = ArrayList()
    @JvmField var selectedMediaFiles: ArrayList<MediaFile> = ArrayList()
    /**
     * Output names already taken. applySettings fills it with the existing output names and passes
     * it to uniqueOutputPath, so two files in one batch do not get the same path. A reset clears
     * it.
     */
    private val removedFileNames: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet<String>())
    /**
     * Despite its name this holds the home-screen tool, not a ProfileCategory. It is copied from
     * MediaSelectionHolder on reset and read once by logIntent, which sets it back to COMPRESS.
     */
    private var selectedProfileCategory: HomeToolIntent = HomeToolIntent.COMPRESS
    /**
     * Holds -1 until the second init copies the holder's selection timestamp into it.
     */
    private var currentMediaInfo: Long = -1L

    private val mediaInfoExtractor: MediaInfoExtractor
    private val batchProcessor: BatchJob

    /**
     * Makes sure the shared component holder has an FFmpegKit use case before the extractor is
     * built on it. The batch queue comes from the same holder, so queued items outlive this view
     * model.
     */
    init {
        val components = AppComponentHolder.getInstance()
        if (components.ffmpegKitUseCase == null) {
            components.ffmpegKitUseCase = FFmpegKitUseCase.getInstance()
        }
        mediaInfoExtractor = MediaInfoExtractor(components.ffmpegKitUseCase)
        batchProcessor = components.batchJob()
    }

    private val formatHelper = CompressionFormats()
    /**
     * Captured once, at construction, from the activity that is current then. When it is null, the
     * init skips restoring preferences, persistCustomProfiles writes nothing and
     * addMultipleFilesToBatch aborts with an error event.
     */
    private val appContext: Context? = ScreenNavigator.getCurrentActivity()?.applicationContext
    val speedOptions = compressionSettings.speedOptions

    /**
     * Runs after the properties above are set, in declaration order. The format and codec menus
     * are built first, and then resetForNewSelection loads the picked media and starts its probe.
     * The premium collector starts after that, and the saved social-media choice is restored on
     * top.
     */
    init {
        refreshFormatOptions()
        refreshCodecOptions()
        resetForNewSelection()
        currentMediaInfo = MediaSelectionHolder.selectionTimestamp.value
        // Each emission of the active feature set recomputes the speed, format and codec
        // capability flags. The collector is cancelled together with viewModelScope.
        viewModelScope.launch {
            PremiumFeatures.activeFeatures.collect { updatePremiumState(it) }
        }
        // Restore the last used social-media size and mode.
        if (appContext != null) {
            try {
                // The size and the profile name are read as plain strings. persistCustomProfiles
                // writes the same two keys.
                val savedSize = PreferenceStore.get(String::class.java, "last_used_sz")
                val savedProfileName = PreferenceStore.get(String::class.java, "last_used_fp")
                val savedProfile = if (savedProfileName != null) {
                    // The name is stored with the enum's toString, and valueOf reverses it. An
                    // unknown or renamed constant becomes null inside runCatching, so a bad saved
                    // value leaves the mode at its default instead of failing.
                    runCatching { CompressionProfile.valueOf(savedProfileName) }.getOrNull()
                } else {
                    null
                }
                // An empty saved size is skipped. A saved size of "25" becomes targetSizeMb "25"
                // and the label "25MB".
                if (savedSize != null && savedSize.length != 0) {
                    socialMediaSettings.targetSizeMb = savedSize
                    socialMediaSettings.state = socialMediaSettings.state.copy(fitToSizeValue = savedSize + "MB")
                }
                // Any other saved profile, null included, leaves the social mode as
                // SocialMediaPlatformSettings starts it.
                if (savedProfile == CompressionProfile.FIXED_SIZE_COMPRESSION) {
                    socialMediaSettings.setMode(SocialMediaMode.SLOWER)
                } else if (savedProfile == CompressionProfile.FIXED_SIZE_COMPRESSION_LOSSY) {
                    socialMediaSettings.setMode(SocialMediaMode.FASTER)
                }
                // Only socialMediaState is copied, so the settings object and the screen agree
                // before the first user action.
                _uiState.update { it.copy(socialMediaState = socialMediaSettings.state) }
            } catch (e: Exception) {
            }
        }
        // These providers are lambdas that breadcrumb reports call later, so they report the
        // profile, batch flag, format, codec and track keys as they are at report time. onCleared
        // removes both entries under the same "Compressor" key.
        Breadcrumbs.stateProviders.put("Compressor") {
            listOf(
                breadcrumbField("profile", compressionProfileValue.name),
                breadcrumbField("batch", isBatchMode.toString())
            )
        }
        Breadcrumbs.settingsProviders.put("Compressor") {
            listOf(
                breadcrumbField("format", compressionSettings.outputFormat.name),
                breadcrumbField("codec", compressionSettings.codec.name),
                breadcrumbField("audio", selectedTrackKey(trackSettings.audioSelection())),
                breadcrumbField("subtitles", selectedTrackKey(trackSettings.subtitleSelection()))
            )
        }
        // The provider copies the names inside batchLock. An empty queue gives null, while files
        // named "a.mp4" and null give "a.mp4, " because that text is not blank.
        Breadcrumbs.queueProvider = {
            synchronized(batchLock) { selectedMediaFiles.map { it.name ?: "" } }.joinOrNull()
        }
        Breadcrumbs.mediaInfoProvider = { selectedMediaInfo?.title }
    }

    /**
     * Declared after both init blocks, so it is initialised only after they finish. Nothing in
     * init may call startCompression or confirmCompression, because they would read this field
     * before it is set.
     */
    private val batchRunning = AtomicBoolean(false)

    // --- Lifecycle ---
    override fun onCleared() {
        // The providers are detached first so that a report taken after clearing no longer reads
        // this view model's fields.
        Breadcrumbs.stateProviders.remove("Compressor")
        Breadcrumbs.settingsProviders.remove("Compressor")
        Breadcrumbs.queueProvider = null
        Breadcrumbs.mediaInfoProvider = null
        // Any exception from cancelling the extractor is only logged, so the rest of the cleanup
        // still runs.
        try {
            mediaInfoExtractor.cancel()
            mediaInfoExtractor.listener = null
        } catch (e: Exception) {
            Log.d(TAG, "onCleared cancel extractor: " + e.message)
        }
        // Detach the paywall-unlock callback so the gatekeeper doesn't retain this VM.
        gatekeeper.onChanged = null
        // Once the channel is closed, trySend in sendEvent fails without throwing. Events from a
        // run coroutine that is still finishing are then dropped.
        eventChannel.close()
        // The context is copied into a local before the detached coroutine starts, so that
        // coroutine does not read a field of this cleared view model.
        val context = appContext
        // Not tied to viewModelScope, which is already being cancelled here.
        CoroutineScope(Dispatchers.IO + NonCancellable).launch {
            deleteFiles(context)
        }
    }

    private suspend fun deleteFiles(context: Context?) {
    }

    /** Join the names; null when the result is blank. */
    private fun List<String>.joinOrNull(): String? = joinToString(", ").ifBlank { null }

    /**
     * Emits a UI event to the collector.
     */
    fun sendEvent(event: ProfileScreenUiEvent) {
        // The result of trySend is ignored. On the unlimited channel it succeeds while the channel
        // is open, so sendEvent works from any thread without suspending.
        eventChannel.trySend(event)
    }

    companion object {
        private const val TAG = "ProfileScreenVM"

        /**
         * A null or blank value becomes null in the field, so the empty string selectedTrackKey
         * returns for ordinary tracks is recorded as an absent value.
         */
        fun breadcrumbField(label: String, value: String?): BreadcrumbField {
            val cleaned = if (value == null || value.isBlank()) null else value
            return BreadcrumbField(label, cleaned)
        }

        /** Returns the special key ("_none", "_all", "_default") of the first selected track, or "". */
        @JvmStatic
        fun selectedTrackKey(tracks: ArrayList<StreamSelection>): String {
            // The first selected track with one of the three special keys decides the result. A
            // selected track keyed by a stream location does not match, and the loop goes on to
            // the next track. With no special key selected the result is "".
            for (track in tracks) {
                if (track.isSelected) {
                    when (track.key) {
                        "_none" -> return "_none"
                        "_all" -> return "_all"
                        "_default" -> return "_default"
                    }
                }
            }
            return ""
        }

        @JvmStatic
        fun logPreviewEvent() {
            try {
                // Only logs when an activity is current. Any failure of the analytics call is
                // written to the debug log and not rethrown.
                val activity = ScreenNavigator.getCurrentActivity()
                if (activity != null) {
                    FirebaseAnalytics.getInstance(activity).logEvent("CE_watch_preview", Bundle())
                }
            } catch (e: Exception) {
                Log.d(TAG, "logPreviewEvent error: " + e.message)
            }
        }
    }

    // --- Batch queueing ---

    private fun addMultipleFilesToBatch(outputName: String, keepOriginalNames: Boolean) {
        // This runs on the Default dispatcher from launchRun. The error event reaches the UI
        // through the channel, and launchRun's finally still releases the run flag.
        if (appContext == null) {
            Log.w(TAG, "addMultipleFilesToBatch: appContext is null; aborting batch add")
            sendEvent(ShowError("Cannot add files to queue: app context unavailable"))
            return
        }
        val trackState = trackSettings.state
        // Audio counts as disabled when the "_none" entry is selected. The track keys are reduced
        // to "_none", "_all", "_default" or "". ProceedToBatchProcessing is sent after every file
        // has been tried, including when some were skipped.
        applySettings(
            outputName, keepOriginalNames, trackState.audioTracks.any { it.isSelected && it.key == "_none" },
            trackState.keepOriginalAudio, trackState.audioBitratePercent,
            selectedTrackKey(trackSettings.audioSelection()), selectedTrackKey(trackSettings.subtitleSelection()),
            trackSettings.metadataSelection()
        )
        sendEvent(ProceedToBatchProcessing())
    }

    /**
     * Queues every selected file with the given output name and track choices (the legacy input
     * screen hands them over as values); the profile screen passes its own track state.
     */
    fun applySettings(
        outputName: String,
        keepOriginalNames: Boolean,
        audioDisabled: Boolean,
        keepOriginalAudio: Boolean,
        bitratePercent: Int,
        audioKey: String,
        subtitleKey: String,
        metadata: ArrayList<StreamSelection>
    ) {
        // Existing output names are merged into the shared set before any path is generated, so
        // new paths avoid files already on disk as well as earlier files of this batch.
        removedFileNames.addAll(OutputNames.existingOutputNames())
        // The copy is taken under the lock, so a reset or a probe that replaces the list does not
        // change this loop. The index still pairs each file with mediaInfoAt(index), which relies
        // on both lists keeping the same order.
        val files = synchronized(batchLock) { selectedMediaFiles.toList() }
        files.forEachIndexed { index, file ->
            val mediaInfo = mediaInfoAt(index) ?: return@forEachIndexed
            // Each file starts from the job the current UI state describes. In batch mode
            // selectedMediaInfo is null, so the per-file fields below are filled from this file's
            // own probe result.
            val info = buildProcessingInfo()
            val mapper = profileHelper
            val settings = compressionSettings
            val inputUri = file.uri?.toString() ?: return@forEachIndexed
            info.setInputUri(inputUri)
            info.setInputFormat(formatHelper.parseStringToFileFormat(formatHelper.getExtension(inputUri)))
            info.setAudioDisabled(audioDisabled)
            info.setKeepOriginalAudio(keepOriginalAudio)
            // The file's stream info is applied first. Only the two fit-to-size profiles then
            // apply their size mapping on top of it.
            mapper.applyStreamInfo(info, mediaInfo)
            when (compressionProfileValue) {
                CompressionProfile.FIXED_SIZE_COMPRESSION -> mapper.applyFixedSize(info, mediaInfo)
                CompressionProfile.FIXED_SIZE_COMPRESSION_LOSSY -> mapper.applyFixedSizeLossy(info, mediaInfo)
                else -> {}
            }
            // The output format is resolved against this file's uri, and the extension is taken
            // from that same format so the path and the container match.
            val outputFormat = settings.resolveOutputFormat(inputUri, null)
            info.setOutputFormat(outputFormat)
            info.setOutputExtension(outputFormat.extension)
            val audioTracks = ArrayList<StreamSelection>()
            val audioCount = mediaInfo.audioStreams().size
            // With "_default" only stream 0 is selected, with "_all" every stream is, and any
            // other key selects none. Kotlin's && binds tighter than ||, so three audio streams
            // with "_default" give true, false, false.
            for (i in 0 until audioCount) {
                val stream = mediaInfo.audioStreams()[i]
                audioTracks.add(
                    StreamSelection(
                        "Audio ${i + 1}", stream.location, null, false,
                        i == 0 && "_default" == audioKey || "_all" == audioKey
                    )
                )
            }
            val subtitleTracks = ArrayList<StreamSelection>()
            val subtitleCount = mediaInfo.subtitleStreams().size
            for (i in 0 until subtitleCount) {
                val stream = mediaInfo.subtitleStreams()[i]
                subtitleTracks.add(
                    StreamSelection(
                        "Subtitle ${i + 1}", stream.location, null, false,
                        i == 0 && "_default" == subtitleKey || "_all" == subtitleKey
                    )
                )
            }
            val audioNone = "_none" == audioKey
            val subtitleNone = "_none" == subtitleKey
            // Even bitrate, scaled by the chosen audio percentage.
            val audioBitrate = mediaInfo.audioBitrate * bitratePercent / 100 and 1.inv()
            info.setAudioTracks(audioTracks)
            // This second write replaces the value set from the audioDisabled parameter. The job's
            // audio flag therefore follows audioKey == "_none".
            info.setAudioDisabled(audioNone)
            info.setSubtitleTracks(subtitleTracks)
            info.setExtraStreams(metadata)
            info.setSubtitlesDisabled(subtitleNone)
            // When the original audio is kept, the bitrate the job already carries is left in
            // place.
            if (!keepOriginalAudio) {
                info.setAudioBitrate(audioBitrate.toString())
            }
            info.setPreset(settings.preset)
            info.setVideoCodec(settings.codec)
            info.setFormatChanged(info.getInputFormat() != info.getOutputFormat())
            // With keepOriginalNames a file without a base name falls back to the shared output
            // name. uniqueOutputPath then keeps the two names apart.
            val fileName = if (keepOriginalNames) file.getBaseName() ?: outputName else outputName
            // Items are added straight to the batch queue obtained from the component holder.
            // Files skipped above never reach it.
            if (appContext != null) {
                info.setOutputPath(
                    OutputNames.uniqueOutputPath(fileName, info.getOutputFormat().extension, removedFileNames)
                )
                val builder = BatchProcessingInfoBuilder()
                builder.setProcessingInfo(info)
                builder.setMediaFile(file)
                builder.setProcessorType(ProcessorType.VIDEO_COMPRESSOR)
                val item = builder.build()
                batchProcessor.items().add(item)
            }
        }
    }

    /**
     * The job is built from the track dialog's current selections. A null probe result or an empty
     * file list ends this method without an event. The item is not queued here; only its
     * ProcessingInfo goes to the UI in ProceedToProcessing.
     */
    private fun addSingleFileToBatch(fileName: String, mediaInfo: MediaStreamInfo?) {
        val trackState = trackSettings.state
        val info = createProcessingInfo(
            fileName, trackState.keepOriginalAudio, trackState.audioBitratePercent,
            trackSettings.audioSelection(), trackSettings.subtitleSelection(), trackSettings.metadataSelection(),
            mediaInfo
        )
        if (info != null) {
            val file = getCurrentFile()
            if (file != null) {
                val builder = BatchProcessingInfoBuilder()
                builder.setProcessingInfo(info)
                builder.setMediaFile(file)
                builder.setProcessorType(ProcessorType.VIDEO_COMPRESSOR)
                val item = builder.build()
                sendEvent(ProceedToProcessing(item.processingInfo))
            }
        }
    }

    // --- Compression start ---

    /**
     * Starts the compression run for the items currently in the queue, without the batch-limit check.
     */
    fun startCompression(outputName: String, originalName: String?, keepOriginalNames: Boolean) {
        // Single-flight guard: never launch a second concurrent run.
        if (!batchRunning.compareAndSet(false, true)) return
        clearDialogState()
        logCompressionInfo()
        // In single mode names are kept only when the typed name equals the original: "clip"
        // against "clip" gives true, while "clip_small" gives false.
        val keepNames = if (!isBatchMode) outputName == originalName else keepOriginalNames
        launchRun(outputName, keepNames)
    }

    /**
     * Starts the compression run after the user confirmed it; free users are held to the batch limit.
     */
    fun confirmCompression(outputName: String, originalName: String?, keepOriginalNames: Boolean) {
        // A single-file run counts as one file against the free batch limit.
        var fileCount = 1
        if (!batchRunning.compareAndSet(false, true)) return
        Breadcrumbs.log("confirmed the compression start")
        clearDialogState()
        logCompressionInfo()
        val context = appContext
        if (context != null) {
            ProfileAnalytics.getInstance().recordCompressionStart(context)
        }
        var keepNames = keepOriginalNames
        if (!isBatchMode) {
            keepNames = outputName == originalName
        }
        // The check is skipped when the batch limit was unlocked or the user is premium. With 2
        // jobs queued and 4 files selected, 6 is compared with AppLimits.freeBatchLimit.
        if (!gatekeeper.batchLimitUnlocked && !PremiumStatus.isPremium()) {
            if (isBatchMode) {
                fileCount = synchronized(batchLock) { selectedMediaFiles.size }
            }
            if (batchProcessor.queuedCount() + fileCount > AppLimits.freeBatchLimit) {
                // When blocked, the deferred action only sets the unlock flag; the run is not
                // restarted. The flag is released so that the next confirm can start it.
                gatekeeper.onChanged = { gatekeeper.batchLimitUnlocked = true }
                trackBlockedFeature("purchase_for_batch_limit")
                batchRunning.set(false)
                return
            }
        }
        launchRun(outputName, keepNames)
    }

    /** Queues the run's files off the main thread; the single-flight guard is released when it ends. */
    private fun launchRun(outputName: String, keepNames: Boolean) {
        // Building the jobs runs on the Default dispatcher. The finally block releases the
        // single-flight flag even when queueing throws or the scope is cancelled.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                if (isBatchMode) {
                    addMultipleFilesToBatch(outputName, keepNames)
                } else {
                    addSingleFileToBatch(outputName, selectedMediaInfo)
                }
            } finally {
                batchRunning.set(false)
            }
        }
    }

    /**
     * updateBitrate returns the new standard state. Only lossy compression of a single file shows
     * a size. isLoading doubles as the switch for that message, and a null estimate hides it while
     * keeping the old text.
     */
    fun onQualitySliderChanged(raw: Float) {
        val standard = streamSettings.updateBitrate(raw, isBatchMode)
        if (compressionProfileValue == CompressionProfile.LOSSY_COMPRESSION && !isBatchMode) {
            val mb = streamSettings.estimateSizeMb()
            _uiState.update { state ->
                state.copy(
                    standardState = standard,
                    isLoading = mb != null,
                    loadingMessage = mb?.let { String.format("%.2f MB", it) } ?: state.loadingMessage,
                )
            }
        } else {
            _uiState.update { it.copy(standardState = standard) }
        }
    }

    /**
     * Flips the high-quality custom panel's expanded flag, then stores the new state on the
     * settings object and in the UI state.
     */
    fun toggleAudioEnabled() {
        val hqms = compressionProfile
        val state = hqms.uiState.copy(isCustomExpanded = !hqms.uiState.isCustomExpanded)
        hqms.uiState = state
        _uiState.update { it.copy(highQualityState = state) }
    }

    // --- Dialog controls ---

    fun clearDialogState() {
        // Only the confirm and resolution dialogs are hidden; the other dialog fields stay as they
        // are.
        _uiState.update {
            it.copy(dialogState = it.dialogState.copy(showConfirmDialog = false, showResolutionDialog = false))
        }
    }

    /**
     * Hides the percent prompt and drops its target, so a later applyPercentSettings call finds no
     * target.
     */
    fun clearTrackState() {
        _uiState.update {
            it.copy(dialogState = it.dialogState.copy(showPercentDialog = false, percentDialogParams = null))
        }
    }

    /**
     * The settings object and the UI get the same copy, so the hidden track dialog stays hidden on
     * the next mirror.
     */
    fun resetStreamOptions() {
        val tracks = trackSettings
        val state = tracks.state.copy(isTrackDialogVisible = false)
        tracks.state = state
        _uiState.update { it.copy(trackState = state) }
    }

    // --- Profile Selection Logic ---

    fun onCustomPresetClicked() {
        // While locked, the custom preset is applied only through the deferred action, after the
        // unlock calls onChanged.
        val gatekeeper = this.gatekeeper
        if (!gatekeeper.isUnlocked()) {
            gatekeeper.onChanged = CompressionProfileAction(this, { applyHighQualityPreset(HighQualityPreset.CUSTOM) }, 0)
            trackBlockedFeature("DIALOG_COMPRESSION_PROFILE")
            return
        }
        applyHighQualityPreset(HighQualityPreset.CUSTOM)
    }

    fun onHighQualityPresetSelected(option: HighQualityPreset) {
        // MEDIUM is the one preset that is never gated. Every other preset asks the gatekeeper.
        if (option != HighQualityPreset.MEDIUM) {
            val gatekeeper = this.gatekeeper
            if (!gatekeeper.isUnlocked()) {
                Breadcrumbs.log("tapped the locked ${option.name.lowercase()} file preset, which asked for an ad or premium")
                // Applied once the user unlocks the preset.
                gatekeeper.onChanged = CompressionProfileAction(this, { applyHighQualityPreset(option) }, 0)
                trackBlockedFeature("DIALOG_COMPRESSION_PROFILE")
                return
            }
        }
        applyHighQualityPreset(option)
    }

    fun onCategorySelected(category: ProfileCategory) {
        // This mapping is used only inside the deferred action. The direct path lets applyCategory
        // read the profile from the matching settings object.
        val profile = when (category) {
            ProfileCategory.STANDARD -> CompressionProfile.LOSSY_COMPRESSION
            ProfileCategory.HIGH_QUALITY -> CompressionProfile.MEDIUM_FILE
            ProfileCategory.SOCIAL_MEDIA -> CompressionProfile.FIXED_SIZE_COMPRESSION
        }
        // The high-quality category is never gated; only STANDARD and SOCIAL_MEDIA ask the
        // gatekeeper.
        if (category != ProfileCategory.HIGH_QUALITY) {
            val gatekeeper = this.gatekeeper
            if (!gatekeeper.isUnlocked()) {
                Breadcrumbs.log(
                    "tapped the locked ${category.name.replace('_', ' ').lowercase()} profile, which asked for an ad or premium"
                )
                // Applied once the user unlocks the category.
                gatekeeper.onChanged = CompressionProfileAction(this, {
                    compressionProfileValue = profile
                    applyCategory(category)
                }, 0)
                trackBlockedFeature("DIALOG_COMPRESSION_PROFILE")
                return
            }
        }
        applyCategory(category)
    }

    /** Resolution slider of the standard profile. */
    fun onSliderChanged(rawProgress: Float) {
        val batch = isBatchMode
        val settings = streamSettings
        // Clamped to 5 to 100: 120 becomes 100 and 2 becomes 5. Keeping the original resolution
        // survives only at exactly 100.
        val progress = rawProgress.coerceIn(5f, 100f)
        val current = settings.state
        // Custom width and height are reset to 0, so a slider move replaces a size typed earlier.
        // updateResolution writes its typed size after calling this method.
        val standard = current.copy(
            resolutionProgress = progress,
            keepOriginalResolution = if (progress < 100f) false else current.keepOriginalResolution,
            customWidth = 0, customHeight = 0
        )
        settings.state = standard

        // In batch mode there is no single source, so the label shows the percent, such as "50%".
        // A single file asks the scaler for the pixel size. Without a scaler the label is left
        // unchanged.
        if (batch) {
            settings.state = standard.copy(currentLossyResolutionString = "${progress.toInt()}%")
        } else {
            val scaler = settings.scaler
            if (scaler != null) {
                scaler.setResolutionPercent(progress.toInt())
                settings.state = settings.state.copy(
                    currentLossyResolutionString = "${scaler.getWidth()} x ${scaler.getHeight()}"
                )
            }
        }

        // The bitrate is recomputed with the current quality slider because a new resolution
        // changes it. The state is re-read after the label writes above.
        val standardState = settings.updateBitrate(settings.state.bitrateProgress, isBatchMode)

        if (compressionProfileValue == CompressionProfile.LOSSY_COMPRESSION && !isBatchMode) {
            val mb = settings.estimateSizeMb()
            _uiState.update { state ->
                state.copy(
                    standardState = standardState,
                    isLoading = mb != null,
                    loadingMessage = mb?.let { String.format("%.2f MB", it) } ?: state.loadingMessage,
                )
            }
        } else {
            _uiState.update { it.copy(standardState = standardState) }
        }
    }

    fun onHdToggled(isHd: Boolean) {
        FeatureAnalytics.setChoice("sd_hd", if (isHd) "HD" else "SD")
        val hqms = compressionProfile
        // The HD switch keeps the selected preset and picks its HD or SD profile. It sets
        // compressionProfileValue even when another category is shown.
        hqms.compressionProfile = HighQualityProfileSettings.profileFor(hqms.uiState.selectedPreset, isHd)
        val state = hqms.uiState.copy(isHdMode = isHd)
        hqms.uiState = state
        compressionProfileValue = hqms.compressionProfile
        _uiState.update { it.copy(highQualityState = state) }
    }

    /**
     * The target stored here is what applyPercentSettings later uses to route the entered value.
     */
    fun showPercentDialog(target: PercentDialogTarget, label: String, current: Int) {
        _uiState.update {
            it.copy(
                dialogState = it.dialogState.copy(
                    showPercentDialog = true,
                    percentDialogParams = PercentDialogParams(target, label, current),
                )
            )
        }
    }

    // --- Imported selection ---

    fun openTrimmer(type: Int?) {
        PremiumStatus.isPremium()
        Breadcrumbs.log("opened the trimmer")
        // The type is passed through unchanged; logIntent sends 2 for a cut and 1 otherwise.
        sendEvent(OpenTrimmer(type))
    }

    // --- Processing-info + format/codec menu refresh ---

    fun refreshCodecOptions() {
        // The codec list depends on the output format, so every format change must call this
        // method to keep the list and settings.codec consistent.
        val settings = compressionSettings
        val items = CodecCatalog.codecItems(settings.outputFormat)
        settings.codecItems = items
        val options = items.map { item ->
            CodecOption(item.primaryText, item.secondaryText ?: "", item.isPro)
        }
        val hasSelectedCodec = settings.codecItems.any { CodecCatalog.codecFor(it.primaryText) == settings.codec }
        // Fall back to the first codec the chosen format supports.
        if (settings.codecItems.isNotEmpty() && !hasSelectedCodec) {
            settings.codec = CodecCatalog.codecFor(settings.codecItems[0].primaryText)
        }
        // The shown codec is the option matching settings.codec, or else the first one. An empty
        // list keeps the previous name.
        _uiState.update { state ->
            val selected = if (options.isNotEmpty()) {
                (options.firstOrNull { CodecCatalog.codecFor(it.name) == settings.codec } ?: options[0]).name
            } else {
                state.selectedCodec
            }
            state.copy(selectedCodec = selected, codecOptions = options)
        }
    }

    fun refreshFormatOptions() {
        val batch = isBatchMode
        val settings = compressionSettings
        // The current-format label is "Original" in batch mode, and otherwise the source extension
        // in upper case, such as "MP4".
        val current = if (batch) {
            "Original"
        } else {
            settings.sourceFormat.extension.uppercase()
        }
        if (!PremiumStatus.isPremium()) {
            settings.gatekeeper.speedUnlocked
        }
        val items = settings.formats.getDisplayFormats(current, "PRO", false)
        settings.formatItems = items
        // In single mode the source's own format never shows as a pro option, so converting to the
        // same container is not paywalled.
        val options = items.map { item ->
            val isSourceFormat = !batch && item.primaryText.equals(settings.sourceFormat.extension, ignoreCase = true)
            FormatOption(
                item.primaryText,
                item.primaryText,
                item.proIcon != null && !isSourceFormat,
                item.secondaryText == "Original"
            )
        }
        // The fallback goes from the original entry to the first option and then to the name
        // already selected.
        val original = options.firstOrNull { it.isOriginal }
        val originalName = original?.name ?: options.firstOrNull()?.name ?: _uiState.value.selectedFormat
        // The selection is replaced only while the output format is ORIGINAL. A format the user
        // chose stays selected.
        _uiState.update { state ->
            val selected = if (settings.outputFormat == FileFormat.ORIGINAL) originalName else state.selectedFormat
            state.copy(selectedFormat = selected, formatOptions = options)
        }
    }

    /** Drops queued files that have no probed media info. */
    fun syncSelectedFiles() {
        // Files are matched to probe results by name against title. Files whose probe failed have
        // no title in the set and are removed, which keeps the index pairing in applySettings
        // aligned.
        if (selectedMediaFiles.isEmpty()) return
        val names = selectedMediaInfos.map { it.title }.toSet()
        selectedMediaFiles.removeAll { it.name !in names }
    }

    /**
     * Persists the last used social-media size and profile.
     */
    fun persistCustomProfiles() {
        // Nothing is written without an app context, and a failed write is silently ignored. The
        // init reads the same two keys back.
        val social = socialMediaSettings
        if (appContext != null) {
            try {
                val size = social.targetSizeMb
                if (size != null) {
                    PreferenceStore.put(size, "last_used_sz", String::class.java)
                }
                // The profile is stored with toString and read back with valueOf in the init.
                PreferenceStore.put(social.profile.toString(), "last_used_fp", String::class.java)
            } catch (e: Exception) {
            }
        }
    }

    /** Fills every profile section from the probed info of a single file. */
    fun applyMediaInfo(mediaInfo: MediaStreamInfo, inputPath: String?) {
        // Loading a single file leaves batch mode and replaces the selection before any section is
        // filled.
        isBatchMode = false
        selectedMediaInfo = mediaInfo
        selectedInputPath = inputPath
        val sourcePath = mediaInfo.path ?: ""
        val settings = compressionSettings
        val formats = settings.formats
        var extension: String? = null
        // The input path is tried first. Its extension counts only when its lowercase form is in
        // supportedExtensions; a "clip.XYZ" that is not supported is dropped.
        if (inputPath != null) {
            extension = formats.getExtension(inputPath)
            if (extension != null && extension.lowercase() !in formats.supportedExtensions) {
                extension = null
            }
        }
        // The fallback is the probe's own path, checked the same way. When neither extension
        // qualifies, sourceFormat keeps its previous value.
        if (extension == null) {
            val fallbackFormats = settings.formats
            val fallback = fallbackFormats.getExtension(sourcePath)
            extension = if (fallback != null && fallback.lowercase() in fallbackFormats.supportedExtensions) {
                fallback
            } else {
                null
            }
        }
        if (extension != null) {
            settings.sourceFormat = formats.parseStringToFileFormat(extension)
        }

        val standard = streamSettings
        standard.mediaInfo = mediaInfo
        // The scaler starts at 95 % resolution and 60 % bitrate. The two progress values below are
        // set to match, so the sliders and the labels agree.
        val scaler = ResolutionScaler(mediaInfo, mediaInfo.duration)
        scaler.setResolutionPercent(95)
        scaler.setBitratePercent(60)
        standard.scaler = scaler
        val width = scaler.getWidth()
        val height = standard.scaler?.getHeight() ?: 0
        val bitrate = standard.scaler?.bitrate ?: 0
        standard.state = standard.state.copy(
            bitrateProgress = 60f,
            resolutionProgress = 95f,
            currentLossyResolutionString = "$width x $height",
            currentLossyBitrateString = "$bitrate Kbps"
        )

        val hqms = compressionProfile
        hqms.mediaInfo = mediaInfo
        // A missing or unreadable frame rate becomes 0.0, which later shows the plain "Original"
        // label.
        val originalFrameRate = try {
            val frameRate = mediaInfo.frameRateFps
            if (frameRate != null) frameRate.toDouble() else 0.0
        } catch (e: Exception) {
            0.0
        }
        hqms.originalFrameRate = originalFrameRate
        hqms.availableFrameRates = hqms.frameRates
        // Resolutions are offered from the source's short side: a 1920 by 1080 video gives 1080.
        val resolutions = hqms.toResolutionOptions(
            hqms.resolutions.supportedResolutions(minOf(mediaInfo.height, mediaInfo.width), false)
        )
        val frameRate = hqms.originalFrameRate
        hqms.uiState = hqms.uiState.copy(
            selectedResolution = hqms.selectedResolutionLabel(resolutions),
            resolutionOptions = resolutions,
            isResolutionDropdownExpanded = false,
            qualityPercent = 100f,
            isOriginalQuality = true,
            selectedFrameRate = if (frameRate > 0.0) {
                // Locale.US keeps a decimal point, so 29.97 shows as "29.97 FPS (Original)" on
                // every device locale.
                String.format(Locale.US, "%.2f FPS (Original)", frameRate)
            } else {
                "Original"
            },
            frameRateOptions = hqms.frameRateOptions(hqms.originalFrameRate, true)
        )

        val tracks = trackSettings
        val audioOptions = ArrayList<TrackOption>()
        val audioStreams = mediaInfo.audioStreams()
        // "None" is preselected only when the file has no audio stream; otherwise the first audio
        // stream is.
        audioOptions.add(TrackOption("None", "_none", null, audioStreams.size == 0))
        for (i in 0 until audioStreams.size) {
            val stream = audioStreams[i]
            audioOptions.add(TrackOption("Audio ${i + 1}", stream.location, stream.language, i == 0))
        }
        val subtitleOptions = ArrayList<TrackOption>()
        // Subtitles start with "None" selected and every real stream off.
        subtitleOptions.add(TrackOption("None", "_none", null, true))
        val subtitleCount = mediaInfo.subtitleStreams().size
        for (i in 0 until subtitleCount) {
            val stream = mediaInfo.subtitleStreams()[i]
            subtitleOptions.add(TrackOption("Subtitle ${i + 1}", stream.location, stream.language, false))
        }
        val metadataOptions = tracks.defaultMetadataOptions()
        tracks.sourceAudioBitrate = mediaInfo.audioBitrate
        // The label shows the audio bitrate at 100 % of the source bitrate set on the line above.
        val audioBitrate = tracks.audioBitrateFor(100)
        tracks.state = tracks.state.copy(
            audioBitrateLabel = "$audioBitrate Kbps",
            audioTracks = audioOptions,
            subtitleTracks = subtitleOptions,
            metadataOptions = metadataOptions
        )

        // Both menus are rebuilt only after sourceFormat was updated above, because the format
        // list hides the pro mark of the source's own format.
        refreshFormatOptions()
        refreshCodecOptions()

        // mediaInfo was set on this object earlier in this method, so the size labels for the
        // three presets are computed from this file.
        val probed = hqms.mediaInfo
        val highQualityState = if (probed == null) {
            hqms.uiState
        } else {
            val state = hqms.uiState.copy(
                smallFileLabel = formatHelper.getSizeLabel(CompressionProfile.SMALL_HIGH_QUALITY_FILE, probed),
                mediumFileLabel = formatHelper.getSizeLabel(CompressionProfile.MEDIUM_HIGH_QUALITY_FILE, probed),
                highQualityFileLabel = formatHelper.getSizeLabel(CompressionProfile.HIGH_QUALITY_FILE, probed)
            )
            hqms.uiState = state
            state
        }
        // A single file unlocks the format menu, and all three sections are published to the
        // screen in one update.
        _uiState.update {
            it.copy(
                standardState = standard.state,
                highQualityState = highQualityState,
                isFormatUnlocked = true,
                trackState = tracks.state
            )
        }
        updateSizeEstimate()
    }

    /**
     * Shows the estimated output size; only lossy single-file mode has one.
     */
    private fun updateSizeEstimate() {
        // Batch mode leaves the loading flags alone. Other profiles turn the size message off, and
        // a null lossy estimate leaves the previous message in place.
        if (!isBatchMode) {
            if (compressionProfileValue != CompressionProfile.LOSSY_COMPRESSION) {
                _uiState.update { it.copy(isLoading = false) }
            } else {
                val sizeMB = streamSettings.estimateSizeMb()
                if (sizeMB != null) {
                    _uiState.update {
                        it.copy(isLoading = true, loadingMessage = String.format("%.2f MB", sizeMB))
                    }
                }
            }
        }
    }

    fun updatePremiumState(features: Set<PremiumFeature>) {
        // Each capability is granted by premium or by a feature in the active set. The general
        // premium-access flag comes from the gatekeeper instead.
        val premium = PremiumStatus.isPremium()
        _uiState.update {
            it.copy(
                canChangeSpeed = premium || features.contains(PremiumFeature.COMPRESSION_SPEED),
                canChangeFormat = premium || features.contains(PremiumFeature.FORMAT),
                canChangeCodec = premium || features.contains(PremiumFeature.CODEC),
                hasPremiumAccess = gatekeeper.isUnlocked()
            )
        }
    }

    /**
     * One list entry per probed file: name, resolution and size.
     */
    fun refreshBatchItems() {
        // The size in bytes is divided by 1048576 (1024 × 1024): 52428800 bytes shows as "50.0MB".
        // The index is kept so a row can be matched to its probe result. The list is built inside
        // batchLock.
        val items = synchronized(batchLock) {
            selectedMediaInfos.mapIndexed { index, info ->
                val size = String.format(Locale.US, "%.1fMB", info.size / 1.048576E06)
                val resolution = "${info.width}x${info.height}"
                BatchVideoItem(info.title ?: "", resolution, size, index)
            }
        }
        _uiState.update { it.copy(isBatchMode = isBatchMode, videoThumbnails = items) }
    }

    /**
     * The chosen Codec is stored first, so a later build reads it. The option name goes to
     * analytics only.
     */
    fun onCodecSelected(codec: CodecOption, c: Codec) {
        FeatureAnalytics.setChoice("codec", codec.name)
        val settings = compressionSettings
        settings.codec = c
        Breadcrumbs.log("set codec to " + c.name.lowercase())
        // The UI gets the uppercase codec for the header label.
        _uiState.update { it.copy(selectedCodec = c.codec.uppercase(), isCodecDropdownExpanded = false) }
    }

    fun onSocialMediaProfileChosen() {
        Breadcrumbs.log("chose the social media profile")
        // The fit-to-size profile comes from the social settings' current mode. Format stays
        // locked and the size message is hidden for it.
        compressionProfileValue = socialMediaSettings.profile
        _uiState.update {
            it.copy(
                selectedProfileCategory = ProfileCategory.SOCIAL_MEDIA,
                isFormatUnlocked = false,
                isLoading = false
            )
        }
    }

    fun onFormatSelected(format: FormatOption, e: FileFormat) {
        FeatureAnalytics.setChoice("format", format.name)
        val settings = compressionSettings
        // HEVC isn't supported in GP3 / FLV / M4V containers; fall back to X264.
        if (settings.codec == Codec.X265 && (e == FileFormat.GP3 || e == FileFormat.FLV || e == FileFormat.M4V)) {
            sendEvent(
                ShowToast(
                    "HEVC (H.265) is not supported with this format. Codec has been changed to X264."
                )
            )
            settings.codec = Codec.X264
            _uiState.update { it.copy(selectedCodec = "X264") }
        }

        // The new format is stored before refreshCodecOptions runs, because that refresh falls
        // back to the first codec the new format supports.
        settings.outputFormat = e
        Breadcrumbs.log("set output format to " + e.name.lowercase())
        // This may change the codec a second time when the current one is missing from the new
        // format's list.
        refreshCodecOptions()
        _uiState.update { it.copy(selectedFormat = format.name, isFormatDropdownExpanded = false) }
    }

    // --- Private helpers ---

    private fun applyHighQualityPreset(option: HighQualityPreset) {
        // Called directly for free presets and through the deferred action once a locked preset is
        // unlocked.
        FeatureAnalytics.setChoice("hq_preset", option.name)
        val hqms = compressionProfile
        Breadcrumbs.log("chose the ${option.name.lowercase()} file preset")
        // The profile combines the chosen preset with the current HD flag. onHdToggled does the
        // same from the other side.
        hqms.compressionProfile = HighQualityProfileSettings.profileFor(option, hqms.uiState.isHdMode)
        val state = hqms.uiState.copy(
            selectedPreset = option,
            isCustomExpanded = option == HighQualityPreset.CUSTOM,
        )
        hqms.uiState = state
        compressionProfileValue = hqms.compressionProfile
        // The format menu unlocks only for a single file, and the size message is hidden because
        // only the standard profile estimates a size.
        _uiState.update {
            it.copy(
                selectedProfileCategory = ProfileCategory.HIGH_QUALITY,
                highQualityState = state,
                isFormatUnlocked = !isBatchMode,
                isLoading = false
            )
        }
    }

    /**
     * Handles the tool the user picked on the home screen, once.
     */
    fun logIntent(openEditor: Boolean) {
        // The tool is read and reset to COMPRESS before it acts, so calling this a second time
        // does nothing.
        val intent = selectedProfileCategory
        selectedProfileCategory = HomeToolIntent.COMPRESS
        // CONVERT opens the format menu. A trim-editor tool opens the trimmer only when openEditor
        // is true, with type 2 for CUT and 1 otherwise, which applyTrim reads as cut out or keep.
        if (intent == HomeToolIntent.CONVERT) {
            _uiState.update { it.copy(isFormatDropdownExpanded = true) }
        } else if (intent.opensTrimEditor && openEditor) {
            openTrimmer(if (intent == HomeToolIntent.CUT) 2 else 1)
        }
    }

    private fun applyCategory(category: ProfileCategory) {
        // Runs directly for the high-quality category or an unlocked one, and otherwise from the
        // deferred action.
        FeatureAnalytics.setChoice("profile_category", category.name)
        Breadcrumbs.log("chose the ${category.name.replace('_', ' ').lowercase()} profile")
        // Each category takes the profile its own settings object currently holds, so mode and
        // preset choices made earlier carry over.
        val profile = when (category) {
            ProfileCategory.STANDARD -> streamSettings.profile
            ProfileCategory.HIGH_QUALITY -> compressionProfile.compressionProfile
            ProfileCategory.SOCIAL_MEDIA -> socialMediaSettings.profile
        }
        compressionProfileValue = profile

        val batch = isBatchMode
        // Format is locked in batch mode and for both fit-to-size profiles.
        val isFormatUnlocked =
            !batch && profile != CompressionProfile.FIXED_SIZE_COMPRESSION
                    && profile != CompressionProfile.FIXED_SIZE_COMPRESSION_LOSSY
        // The size estimate only exists for lossy compression of a single file.
        val isCodecUnlocked = (category == ProfileCategory.STANDARD
                && profile == CompressionProfile.LOSSY_COMPRESSION && !batch)
        // isLoading is raised only in the lossy single-file case; updateSizeEstimate then fills in
        // or keeps the message.
        _uiState.update {
            it.copy(
                selectedProfileCategory = category,
                isFormatUnlocked = isFormatUnlocked,
                isLoading = isCodecUnlocked,
            )
        }
        if (isCodecUnlocked) {
            updateSizeEstimate()
        }
    }

    /**
     * Maps the user-chosen speed label to an encoder [Preset] and stores it on the
     * [CompressionSettings], then mirrors the speed name onto the UI.
     */
    fun onSpeedSelected(speed: SpeedOption) {
        FeatureAnalytics.setChoice("speed", speed.name)
        val settings = compressionSettings
        // The speed is matched to a preset name ignoring case. An unknown name, or any exception
        // during the lookup, falls back to NORMAL.
        settings.preset = try {
            PresetValues.presets.firstOrNull { it.preset.equals(speed.presetValue, ignoreCase = true) }
                ?: Preset.NORMAL
        } catch (e: Exception) {
            Preset.NORMAL
        }
        Breadcrumbs.log("set compression speed to " + speed.name)
        _uiState.update { it.copy(selectedSpeed = speed.name, isSpeedDropdownExpanded = false) }
    }

    /**
     * Assembles the [ProcessingInfo] describing the current job.
     */
    fun buildProcessingInfo(): ProcessingInfo {
        // The mapper receives a snapshot of the current UI state together with the profile, the
        // batch flag and the single-file selection.
        return profileHelper.buildProcessingInfo(
            _uiState.value, compressionProfileValue, isBatchMode, selectedMediaInfo, selectedInputPath
        )
    }

    fun createProcessingInfo(
        filename: String,
        keepOriginalAudio: Boolean,
        audioBitratePercent: Int,
        audioSelection: ArrayList<StreamSelection>,
        subtitleSelection: ArrayList<StreamSelection>,
        metadataSelection: ArrayList<StreamSelection>,
        mediaInfo: MediaStreamInfo?
    ): ProcessingInfo? {
        // Without a probe result there is no job, and addSingleFileToBatch then does nothing.
        if (mediaInfo == null) return null
        val info = buildProcessingInfo()
        val batch = isBatchMode
        // Names already taken are read before the path is built, so uniqueName can avoid them.
        val usedNames = OutputNames.existingOutputNames()
        val settings = profileHelper.deps
        info.setKeepOriginalAudio(keepOriginalAudio)
        // In single mode the source audio bitrate and codec are copied first. The bitrate is then
        // overwritten below with the scaled value.
        if (!batch) {
            info.setAudioBitrate(mediaInfo.audioBitrate.toString())
            info.setAudioCodec(mediaInfo.audioCodec())
        }
        // Same rounding as in applySettings: a 192 kbps source at 50 % gives 96, and an odd result
        // loses its low bit.
        val audioBitrate = mediaInfo.audioBitrate * audioBitratePercent / 100 and 1.inv()
        // Copies are made so that removing the "None" entries does not change the caller's lists.
        val audioTracks = ArrayList(audioSelection)
        val subtitleTracks = ArrayList(subtitleSelection)
        // The None checks run before the "None" entries are removed, so they still see the user's
        // choice.
        val audioDisabled = ProcessingInfoMapper.isNoneSelected(audioTracks)
        val subtitlesDisabled = ProcessingInfoMapper.isNoneSelected(subtitleTracks)
        info.setAudioBitrate(audioBitrate.toString())
        if (!batch) {
            // The "None" entries are UI-only; drop the first one from each list.
            val audioIterator = audioTracks.iterator()
            while (audioIterator.hasNext()) {
                if ("_none" == audioIterator.next().key) {
                    audioIterator.remove()
                    break
                }
            }
            val subtitleIterator = subtitleTracks.iterator()
            while (subtitleIterator.hasNext()) {
                if ("_none" == subtitleIterator.next().key) {
                    subtitleIterator.remove()
                    break
                }
            }
            info.setAudioTracks(audioTracks)
            info.setSubtitleTracks(subtitleTracks)
            info.setExtraStreams(metadataSelection)
            info.setAudioDisabled(audioDisabled)
            info.setSubtitlesDisabled(subtitlesDisabled)
        }
        info.setPreset(settings.preset)
        info.setVideoCodec(settings.codec)
        val inputUri = info.getInputUri()
        // The input format is set only when the uri has an extension; otherwise the format from
        // buildProcessingInfo stays.
        val extension = if (inputUri != null) formatHelper.getExtension(inputUri) else null
        if (extension != null) {
            info.setInputFormat(formatHelper.parseStringToFileFormat(extension))
        }
        // The output format is resolved before formatChanged compares the two formats.
        info.setOutputFormat(settings.resolveOutputFormat(info.getInputUri(), null))
        info.setFormatChanged(info.getInputFormat() != info.getOutputFormat())
        val outputExtension = info.getOutputFormat().extension
        // The unique base name is joined into outputDirectory + name + "." + extension, so a
        // unique name of "clip" with mp4 ends in "clip.mp4".
        val uniqueName = OutputNames.uniqueName(filename, outputExtension, usedNames)
        info.setOutputPath(
            String.format(Locale.US, "%s%s.%s", AppPaths.outputDirectory, uniqueName, outputExtension)
        )
        return info
    }

    /**
     * Clears the previous selection and loads the files handed over by the picker.
     */
    fun resetForNewSelection() {
        // Bumped first, so any probe coroutine still running sees a newer generation and drops its
        // result.
        selectionGeneration++
        try {
            // The extractor is cancelled and detached before the lists are replaced.
            mediaInfoExtractor.cancel()
            mediaInfoExtractor.listener = null
        } catch (e: Exception) {
            Log.d(TAG, "resetForNewSelection cancel: " + e.message)
        }
        // New lists are assigned rather than cleared, so a copy taken earlier by another thread is
        // not changed under it.
        synchronized(batchLock) {
            selectedMediaInfos = ArrayList()
            selectedMediaFiles = ArrayList()
        }
        removedFileNames.clear()
        selectedMediaInfo = null
        selectedInputPath = null
        isBatchMode = false
        val gatekeeper = this.gatekeeper
        // Every session unlock is cleared together with the shared set of session unlocks, so a
        // new selection starts locked again.
        gatekeeper.profileUnlocked = false
        gatekeeper.formatUnlocked = false
        gatekeeper.speedUnlocked = false
        gatekeeper.codecUnlocked = false
        gatekeeper.audioUnlocked = false
        gatekeeper.subtitleUnlocked = false
        gatekeeper.trimUnlocked = false
        gatekeeper.previewUnlocked = false
        gatekeeper.batchLimitUnlocked = false
        PremiumFeatures.sessionUnlocks.value = emptySet()
        val settings = compressionSettings
        settings.preset = Preset.NORMAL
        settings.codec = Codec.X264
        settings.outputFormat = FileFormat.ORIGINAL
        val hqms = compressionProfile
        hqms.compressionProfile = CompressionProfile.MEDIUM_FILE
        hqms.videoQuality = VideoQuality.MEDIUM
        hqms.frameRate = 0.0
        hqms.uiState = HighQualityUiState()
        compressionProfileValue = CompressionProfile.MEDIUM_FILE
        // The whole UI state is replaced, and the premium flags are computed again on top of it.
        _uiState.value = ProfileScreenUiState()
        updatePremiumState(PremiumFeatures.activeFeatures.value)

        val lock = MediaSelectionHolder.lock
        // Each holder field is read under the holder's own lock.
        val intent = synchronized(lock) { MediaSelectionHolder.toolIntent }
        selectedProfileCategory = intent
        val file = synchronized(lock) { MediaSelectionHolder.selectedFile }
        val batch = synchronized(lock) { MediaSelectionHolder.isBatch }
        // The file list comes from the holder's own accessor, outside the lock used above.
        val files = MediaSelectionHolder.selectedFiles()
        // With neither a single file nor a batch, loading ends and NoFileSelected is sent; nothing
        // else is set up.
        if (file == null && !batch) {
            _uiState.update { it.copy(isLoadingMedia = false) }
            sendEvent(NoFileSelected("No file selected"))
            return
        }
        // In batch mode there is no single source to size from, so the standard profile shows 100
        // % for both sliders and the presets show percentage labels.
        if (batch) {
            val tracks = trackSettings
            isBatchMode = true
            selectedMediaInfo = null
            selectedInputPath = null
            val standard = streamSettings
            standard.mediaInfo = null
            standard.scaler = null
            // The scaler is set to null, so onSliderChanged's batch branch only writes percent
            // labels.
            standard.state = standard.state.copy(
                bitrateProgress = 100f,
                resolutionProgress = 100f,
                currentLossyResolutionString = "100%",
                currentLossyBitrateString = "100%"
            )
            val hq = compressionProfile
            hq.mediaInfo = null
            hq.originalFrameRate = 0.0
            val rates = hq.frameRates
            hq.availableFrameRates = rates
            // The "Original" entry uses 0.0, which onFrameRateSelected reads as keeping each
            // file's rate. The other rates follow in descending order.
            val frameRateOptions = arrayListOf(FrameRateOption("Original", 0.0, true, true))
            for (rate in rates.sortedDescending()) {
                frameRateOptions.add(FrameRateOption(String.format(Locale.US, "%.2f FPS", rate), rate, false, false))
            }
            val resolutions = hq.toResolutionOptions(hq.resolutions.supportedResolutions(-1, true))
            hq.uiState = hq.uiState.copy(
                smallFileLabel = "33%",
                mediumFileLabel = "50%",
                highQualityFileLabel = "100%",
                selectedResolution = hq.selectedResolutionLabel(resolutions),
                resolutionOptions = resolutions,
                isResolutionDropdownExpanded = false,
                qualityPercent = 100f,
                isOriginalQuality = true,
                selectedFrameRate = "Original",
                frameRateOptions = frameRateOptions
            )
            // Batch track choices use the special keys that selectedTrackKey extracts and
            // applySettings expands for each file's streams.
            val audioOptions = listOf(
                TrackOption("None", "_none", null, false),
                TrackOption("First Stream", "_default", null, true),
                TrackOption("All", "_all", null, false)
            )
            val subtitleOptions = listOf(
                TrackOption("None", "_none", null, false),
                TrackOption("First Stream", "_default", null, true),
                TrackOption("All", "_all", null, false)
            )
            // With no single source the audio bitrate is set to 0, and the label shows a
            // percentage.
            val metadataOptions = tracks.defaultMetadataOptions()
            tracks.sourceAudioBitrate = 0
            tracks.state = tracks.state.copy(
                audioBitrateLabel = "100%",
                audioTracks = audioOptions,
                subtitleTracks = subtitleOptions,
                metadataOptions = metadataOptions
            )
            // Rebuilt in batch mode, so the format menu shows "Original" as the current format.
            refreshFormatOptions()
            refreshCodecOptions()
            _uiState.update {
                it.copy(
                    standardState = standard.state,
                    highQualityState = hq.uiState,
                    isFormatUnlocked = false,
                    trackState = tracks.state
                )
            }
            // A batch-limit unlock granted on the home screen carries over into the gatekeeper.
            val batchLimitUnlocked = synchronized(MediaSelectionHolder.lock) { MediaSelectionHolder.batchLimitUnlocked }
            if (batchLimitUnlocked) {
                gatekeeper.batchLimitUnlocked = true
            }
            // Loading shows only when there are files to probe; an empty batch ends loading at
            // once.
            if (files != null && files.isNotEmpty()) {
                synchronized(batchLock) {
                    selectedMediaFiles = ArrayList(files)
                }
                _uiState.update { it.copy(isLoadingMedia = true) }
                val requests = ArrayList<ProbeRequest>()
                for (mediaFile in files) {
                    // A file whose uri or size throws is left out of the requests, and the others
                    // are still probed.
                    try {
                        val uri = mediaFile.uri
                        if (uri != null) {
                            val name = mediaFile.name ?: ""
                            requests.add(ProbeRequest(name, uri.toString(), mediaFile.getSize()))
                        }
                    } catch (e: Exception) {
                    }
                }
                // The generation is captured when the probe is launched and compared before each
                // file, so a reset halfway through a batch stops the loop.
                val generation = selectionGeneration
                val previousJob = probeJob
                probeJob = viewModelScope.launch(Dispatchers.IO) {
                    // The previous probe must finish before this one starts using the shared
                    // extractor.
                    previousJob?.cancelAndJoin()
                    val infos = ArrayList<MediaStreamInfo>()
                    for (request in requests) {
                        if (generation != selectionGeneration) return@launch
                        mediaInfoExtractor.extract(request)?.let { infos.add(it) }
                    }
                    if (generation != selectionGeneration) return@launch
                    // Only successful extractions end up in the list, and syncSelectedFiles then
                    // drops the files that have no result.
                    synchronized(batchLock) { selectedMediaInfos = infos }
                    syncSelectedFiles()
                    refreshBatchItems()
                    _uiState.update { it.copy(isLoadingMedia = false) }
                }
            } else {
                _uiState.update { it.copy(isLoadingMedia = false) }
            }
            // The holder is cleared after its values were copied, so the picker's hand-off is used
            // only once.
            MediaSelectionHolder.clear()
            return
        }
        // Single-file path: loading shows until the probe coroutine below ends it.
        _uiState.update { it.copy(isLoadingMedia = true) }
        if (file == null) return
        synchronized(batchLock) {
            selectedMediaFiles = arrayListOf(file)
        }
        // The input path prefers the uri string and falls back to the file path.
        val inputPath = file.uri?.toString() ?: file.path
        val name = file.name ?: ""
        val uriString = file.uri?.toString() ?: ""
        // The probe request uses the uri string, or "" when the file has none.
        val request = ProbeRequest(name, uriString, file.getSize())
        val generation = selectionGeneration
        val previousJob = probeJob
        probeJob = viewModelScope.launch(Dispatchers.IO) {
            previousJob?.cancelAndJoin()
            val info = mediaInfoExtractor.extract(request)
            // A stale result returns before touching any state.
            if (generation != selectionGeneration) return@launch
            if (info != null) {
                synchronized(batchLock) { selectedMediaInfos = arrayListOf(info) }
                applyMediaInfo(info, inputPath)
            }
            // The title falls back to the file name when the probe returned nothing.
            _uiState.update { it.copy(isLoadingMedia = false, sourceTitle = info?.title ?: name) }
            // The home screen's tool (convert, cut, trim) acts once the file is loaded.
            if (info != null) logIntent(true)
        }
        MediaSelectionHolder.clear()
    }

    /**
     * Counts and logs a paywalled feature, then asks the UI to show the premium dialog.
     */
    fun trackBlockedFeature(key: String) {
        // The key is mapped to a short feature name such as "purchase_for_cut" to "trim"; unknown
        // keys pass through as they are. Two analytics events are logged, the paywall source is
        // set and ShowPremiumDialog gets the original key.
        val screen = "profile_screen"
        // Analytics use plain feature names instead of the dialog keys.
        val feature = when (key) {
            "DIALOG_COMPRESSION_PROFILE" -> "profile"
            "purchase_for_batch_limit" -> "batch_limit"
            "purchase_for_format" -> "format"
            "purchase_for_cut" -> "trim"
            "purchase_for_all_audio_streams" -> "all_audio_streams"
            "purchase_for_watch_preview" -> "preview"
            "purchase_for_subtitle" -> "subtitle"
            "purchase_for_all_subtitle_streams" -> "all_subtitle_streams"
            "purchase_for_audio" -> "audio"
            "purchase_for_codec" -> "codec"
            "purchase_for_speed" -> "speed"
            else -> key
        }
        val counters = FeatureAnalytics.counters
        // Per-feature counters are created and incremented atomically, so the count stays correct
        // when several threads block at once. The third blocked format tap sends session_count 3.
        val blockedCount = counters.computeIfAbsent("blocked_$feature") { AtomicInteger() }.incrementAndGet()
        val activity = ScreenNavigator.getActiveActivity()
        if (activity != null) {
            val bundle = Bundle()
            bundle.putString("feature", feature)
            bundle.putString("screen", screen)
            bundle.putLong("session_count", blockedCount.toLong())
            bundle.putLong("is_premium", FeatureAnalytics.premiumFlag())
            // The analytics call runs on its own thread, and any throwable there is swallowed.
            Thread {
                try {
                    FirebaseAnalytics.getInstance(activity).logEvent("profile_premium_blocked", bundle)
                } catch (_: Throwable) {
                }
            }.start()
        }
        val dialogCount = counters.computeIfAbsent("dialog_$feature") { AtomicInteger() }.incrementAndGet()
        val dialogActivity = ScreenNavigator.getActiveActivity()
        if (dialogActivity != null) {
            val bundle = Bundle()
            bundle.putString("source", feature)
            bundle.putString("screen", screen)
            bundle.putLong("session_count", dialogCount.toLong())
            bundle.putLong("is_premium", FeatureAnalytics.premiumFlag())
            Thread {
                try {
                    FirebaseAnalytics.getInstance(dialogActivity).logEvent("profile_pre_purchase_dialog_shown", bundle)
                } catch (_: Throwable) {
                }
            }.start()
        }
        // The paywall session records the short feature name as the source of the purchase.
        PaywallSession.getInstance().source = feature
        sendEvent(ShowPremiumDialog(key))
    }

    /**
     * Returns true when the selected profile is locked; [action] then runs after unlocking.
     */
    fun checkProfileLocked(action: () -> Unit): Boolean {
        // Only the high-quality category's MEDIUM_FILE profile is free. Every other combination
        // asks the gatekeeper.
        when (_uiState.value.selectedProfileCategory) {
            ProfileCategory.STANDARD, ProfileCategory.SOCIAL_MEDIA -> {}
            ProfileCategory.HIGH_QUALITY -> {
                if (compressionProfileValue == CompressionProfile.MEDIUM_FILE) {
                    return false
                }
            }
        }
        val gatekeeper = this.gatekeeper
        // When locked, the action is kept as the deferred action, the premium dialog is asked for
        // and true tells the caller to stop.
        if (!gatekeeper.isUnlocked()) {
            gatekeeper.onChanged = CompressionProfileAction(this, { action() }, 0)
            trackBlockedFeature("DIALOG_COMPRESSION_PROFILE")
            return true
        }
        return false
    }

    /**
     * Runs the action at once when unlocked; otherwise the action waits on the gatekeeper and the
     * premium dialog is shown.
     */
    fun runIfUnlocked(action: () -> Unit) {
        val gatekeeper = this.gatekeeper
        if (gatekeeper.isUnlocked()) {
            action()
            return
        }
        gatekeeper.onChanged = CompressionProfileAction(this, { action() }, 0)
        trackBlockedFeature("DIALOG_COMPRESSION_PROFILE")
    }

    /** The first selected file: the one a single-file job compresses. */
    fun getCurrentFile(): MediaFile? = synchronized(batchLock) { selectedMediaFiles.firstOrNull() }

    /**
     * An index beyond the list gives null, so a file whose probe failed is skipped by
     * applySettings.
     */
    fun mediaInfoAt(index: Int): MediaStreamInfo? {
        return synchronized(batchLock) {
            if (selectedMediaInfos.size > index) selectedMediaInfos[index] else null
        }
    }

    // --- Settings the screen changes directly ---

    /**
     * The trim editor's marks, in percent of the duration: type 1 keeps the part between them, 2
     * cuts it out.
     */
    fun applyTrim(startPercent: Float, endPercent: Float, type: Int) {
        // Without a single-file probe result the marks are ignored. The start is clamped to 0 to
        // 100.
        val info = selectedMediaInfo ?: return
        info.startPercent = startPercent.coerceIn(0f, 100f)
        // The end cannot fall below the start: start 30 and end 20 give 30 to 30.
        info.endPercent = endPercent.coerceIn(info.startPercent, 100f)
        // The type is stored in the media info's frameRate field: 2 stays 2 and any other value
        // becomes 1.
        info.frameRate = if (type == 2) 2 else 1
        Breadcrumbs.log("set the trim marks to ${info.startPercent.toInt()}-${info.endPercent.toInt()}%")
    }

    /** A profile the legacy settings pane (VidCompInputScreenActivity) chose; the job is built with it. */
    fun selectProfile(profile: CompressionProfile) {
        // Overrides the profile that the category and preset handlers chose; a later handler call
        // replaces it again.
        compressionProfileValue = profile
    }

    /** Fit-to-size target in MB, as typed; saved for the next time. */
    fun onSocialTargetSizeChanged(targetMb: String) {
        // The target is kept as typed and labelled with "MB" appended. The profile is refreshed
        // from the social settings, and the choice is saved at once.
        val social = socialMediaSettings
        social.targetSizeMb = targetMb
        social.state = social.state.copy(fitToSizeValue = targetMb + "MB")
        compressionProfileValue = social.profile
        persistCustomProfiles()
        _uiState.update { it.copy(socialMediaState = social.state) }
    }

    /** Fit-to-size mode: slower (two passes, exact size) or faster (one pass, scaled down). */
    fun onSocialMediaModeSelected(mode: SocialMediaMode) {
        val social = socialMediaSettings
        social.setMode(mode)
        compressionProfileValue = social.profile
        persistCustomProfiles()
        _uiState.update { it.copy(socialMediaState = social.state) }
    }

    /** The custom preset's output resolution. */
    fun onResolutionOptionSelected(option: ResolutionOption) {
        // selectOption returns the new high-quality state, which is mirrored into the UI.
        val state = compressionProfile.selectOption(option)
        _uiState.update { it.copy(highQualityState = state) }
    }

    /** The custom preset's quality step. */
    fun onCustomQualitySelected(quality: CustomQuality) {
        // The quality step is mapped to a VideoQuality for the encoder, and the original-quality
        // flag is set to true.
        val hqms = compressionProfile
        hqms.videoQuality = quality.toVideoQuality()
        hqms.uiState = hqms.uiState.copy(customQuality = quality, isOriginalQuality = true)
        _uiState.update { it.copy(highQualityState = hqms.uiState) }
    }

    /** The custom preset's frame rate; the original one keeps the source's. */
    fun onFrameRateSelected(option: FrameRateOption) {
        val hqms = compressionProfile
        // The original entry stores 0.0, so the job keeps the source frame rate. Any other entry
        // stores its fps.
        hqms.frameRate = if (option.isOriginal) 0.0 else option.fps
        hqms.uiState = hqms.uiState.copy(
            selectedFrameRate = option.label,
            frameRateOptions = hqms.frameRateOptions(hqms.frameRate, option.isOriginal)
        )
        _uiState.update { it.copy(highQualityState = hqms.uiState) }
    }

    /**
     * Logs the profile, a total counter, the preset and the codec. Without a current activity
     * nothing is logged, and errors only reach the debug log.
     */
    fun logCompressionInfo() {
        val settings = compressionSettings
        try {
            val activity = ScreenNavigator.getCurrentActivity() ?: return
            val logger = CompressionEventLogger(activity)
            logger.log(compressionProfileValue.name)
            logger.log("TOTAL_COMPRESSION")
            logger.log(settings.preset.name)
            logger.log(settings.codec.name)
        } catch (e: Exception) {
            Log.d(TAG, "logCompressionInfo error: " + e.message)
        }
    }

    // --- Settings screen (ProfileSettingsScreen) ---

    @JvmField val uiState: MutableStateFlow<ProfileScreenUiState> = _uiState
    // The locked feature's deferred action (pendingAction) lives with the gatekeeper.
    val purchaseState: CompressionProfileOptions get() = gatekeeper
    /**
     * Recomputed on each read from the current format options.
     */
    val formatNames: List<String> get() = _uiState.value.formatOptions.map { it.displayName }

    /**
     * Changes only the base name and only while the file-name dialog has parameters. Without them
     * the state is returned unchanged.
     */
    fun updateFileNameState(baseName: String) {
        _uiState.update { state ->
            val params = state.dialogState.fileNameDialogParams ?: return@update state
            state.copy(dialogState = state.dialogState.copy(
                fileNameDialogParams = FileNameDialogParams(params.originalFileName, params.extension, params.isBatch, baseName)))
        }
    }

    /**
     * The cursor is clamped into the name: "clip" with tag "_hd" at 2 gives "cl_hdip", and at 99
     * gives "clip_hd".
     */
    fun addTagToFileName(tag: String, cursor: Int) {
        val name = _uiState.value.dialogState.fileNameDialogParams?.baseName ?: return
        val at = cursor.coerceIn(0, name.length)
        updateFileNameState(name.substring(0, at) + tag + name.substring(at))
    }

    /** The chosen name starts the run; a batch that keeps "batch" keeps each file's own name. */
    fun applyCustomFileName(baseName: String, extension: String) {
        // The parameters are read before closeDialog resets the dialog state.
        val params = _uiState.value.dialogState.fileNameDialogParams
        closeDialog()
        // The original name is "batch" in batch mode, else the title without its extension, or
        // "output": "holiday.mp4" gives "holiday".
        val original = if (isBatchMode) "batch" else selectedMediaInfo?.title?.substringBeforeLast('.') ?: "output"
        // A blank name falls back to the original. Names are kept per file only for a batch dialog
        // whose name is still "batch".
        confirmCompression(baseName.ifBlank { original }, original, params?.isBatch == true && baseName == "batch")
    }

    fun closeDialog() {
        _uiState.update { it.copy(dialogState = CustomDialogState()) }
    }

    /** The percent prompt of the standard profile's resolution and quality sliders (5 to 100). */
    fun applyPercentSettings(percent: Int) {
        // The target is read before closeDialog clears it; a missing target ignores the value.
        val target = _uiState.value.dialogState.percentDialogParams?.target
        closeDialog()
        when (target) {
            PercentDialogTarget.STD_RESOLUTION -> onSliderChanged(percent.toFloat())
            PercentDialogTarget.STD_BITRATE -> onQualitySliderChanged(percent.toFloat())
            else -> {}
        }
    }

    /**
     * The standard profile's resolution prompt (opened by ProfileScreenActions): the slider moves to
     * the nearest percent, and the entered size itself is what the output gets. A bitrate entered
     * in the bitrate prompt stays the output's.
     */
    fun updateResolution(width: Int, height: Int) {
        // Percent comes from the width: 1280 typed on a 1920 source moves the slider to about
        // 66.7. A missing source or a zero width stops after the dialog closes.
        closeDialog()
        val info = selectedMediaInfo ?: return
        if (info.width <= 0) return
        // The state is taken before onSliderChanged so that a custom bitrate typed earlier can be
        // restored afterwards.
        val typed = streamSettings.state
        onSliderChanged(width * 100f / info.width)
        val settings = streamSettings
        // Written after onSliderChanged, which zeroes the custom size. Odd values drop their low
        // bit: 1281 by 721 becomes 1280 by 720.
        settings.state = settings.state.copy(
            customWidth = width and 1.inv(), customHeight = height and 1.inv(),
            currentLossyResolutionString = "${width and 1.inv()} x ${height and 1.inv()}"
        )
        if (typed.customBitrate > 0) {
            settings.state = settings.state.copy(customBitrate = typed.customBitrate, currentLossyBitrateString = typed.currentLossyBitrateString)
        }
        _uiState.update { it.copy(standardState = settings.state) }
    }

    /** The standard profile's bitrate prompt, in kbps: the output gets that video bitrate. */
    fun updateBitRate(value: String) {
        closeDialog()
        // Surrounding spaces are trimmed, so " 2500 " gives 2500. Non-numeric text is ignored once
        // the dialog is closed.
        val kbps = value.trim().toIntOrNull() ?: return
        val settings = streamSettings
        settings.state = settings.state.copy(customBitrate = kbps, currentLossyBitrateString = "$kbps Kbps")
        _uiState.update { it.copy(standardState = settings.state) }
    }

    /** A saved profile tapped: its dialog opens. */
    fun onProfileClick() = updateProfileDialog { it.copy(isProfileDialogVisible = true) }

    /** The custom high-quality resolution prompt (ProfileScreenActions 27): the short side typed becomes the chosen one. */
    fun updateHighQualityResolution(value: Int) {
        closeDialog()
        val hq = compressionProfile
        // A typed 720 becomes the option "720p".
        val option = ResolutionOption(shortSide = value, label = "${value}p", isOriginal = false, isSelected = false)
        // Any option with the same short side is replaced, so repeating a value does not add a
        // duplicate.
        hq.uiState = hq.uiState.copy(
            resolutionOptions = hq.uiState.resolutionOptions.filter { it.shortSide != value } + option,
            customResolutionString = option.label
        )
        _uiState.update { it.copy(highQualityState = hq.selectOption(option)) }
    }

    // The frame-rate prompt is drawn by the settings screen but never shown: its answer only closes it.
    fun updateFrameRate(value: Int) = closeDialog()

    /**
     * Every profile-dialog handler goes through this atomic update of profileDialogState.
     */
    private fun updateProfileDialog(change: (ProfileDialogState) -> ProfileDialogState) {
        _uiState.update { it.copy(profileDialogState = change(it.profileDialogState)) }
    }
    fun dismissProfileDialog() = updateProfileDialog { ProfileDialogState() }
    fun confirmProfileDialog() = updateProfileDialog { ProfileDialogState() }
    fun deleteProfile() = updateProfileDialog { ProfileDialogState() }
    fun onProfileNameChanged(value: String) = updateProfileDialog { it.copy(name = value) }
    fun onProfileResolutionChanged(value: String) = updateProfileDialog { it.copy(resolution = value) }
    fun onProfileBitrateChanged(value: String) = updateProfileDialog { it.copy(bitrate = value) }
    fun onProfileFrameRateChanged(value: String) = updateProfileDialog { it.copy(frameRate = value) }
    fun onProfileFormatChanged(value: String) = updateProfileDialog { it.copy(format = value) }
    fun onProfileCodecChanged(value: String) = updateProfileDialog { it.copy(codec = value) }
    fun showProfileResolutionDialog() = updateProfileDialog { it.copy(showCustomValueDialog = true, customValueDialogParams = BitrateDialogParams(144, 8000, it.resolution)) }
    fun showProfileBitrateDialog() = updateProfileDialog { it.copy(showCustomValueDialog = true, customValueDialogParams = BitrateDialogParams(100, 50000, it.bitrate)) }
    fun showProfileFrameRateDialog() = updateProfileDialog { it.copy(showCustomValueDialog = true, customValueDialogParams = BitrateDialogParams(12, 60, it.frameRate)) }
    fun closeCustomValueDialog() = updateProfileDialog { it.copy(showCustomValueDialog = false, customValueDialogParams = null) }
    fun applyCustomValue(value: String) = closeCustomValueDialog()

    /** Back on screen (e.g. from the paywall): premium may have changed meanwhile. */
    fun onResume() {
        updatePremiumState(PremiumFeatures.activeFeatures.value)
    }

    /** The settings screen's native ad slot; no compiled screen places AdMob ads (see README). */
    fun loadNativeAd(context: Context, adKey: String) {
        Log.d(TAG, "native ad slot $adKey")
    }
}
