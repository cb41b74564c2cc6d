package aichat.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import app.actions.Compression as ChatJob
import app.actions.ChatJobResult
import app.actions.DailyLimitReached as ChatLimit
import app.actions.CompareAction
import app.actions.DeleteOriginal
import app.actions.DeleteOutput
import app.actions.JobEnqueued
import app.actions.JobFileStatus
import app.actions.JobNotFound
import app.actions.JobQueued
import app.actions.JobRetryExhausted
import app.actions.JobStarted
import app.actions.PlayAction
import app.agent.IvaAgent as ProcessingEvents
import app.analytics.Analytics
import app.analytics.CompressionDimensions
import aichat.ui.BatchRun
import app.binding.BatchServiceConnection
import app.cache.BoundedHashMap
import app.chat.JobUpdatedEvent
import app.chat.MediaFileInfo
import app.compression.CompressionCapabilities
import app.compression.CompressionDefaults
import app.compression.CompressionSettings as CompressionSpec
import app.compression.OptionList
import app.compression.OutputOptions
import app.compression.ProfileLabels
import app.compression.ProfileOption
import app.background.tasks.FFServiceBinder as EngineBinder
import app.background.tasks.ProcessListener as EngineListener
import app.engine.HistoryInsertTask
import app.chat.ui.PickedMedia as FileMeta
import app.history.Background
import app.io.FileNameUtils
import app.media.FormatDetector
import app.media.MediaProbe
import app.probe.AudioStreams
import app.retry.RetryCounter
import app.feature.media.AppComponentHolder
import app.history.HistoryRepository
import app.tasks.dispatch.CompressionFormats
import app.util.MediaUtils
import com.valronia.video_compressor.batch_processing.BatchItem as BatchJob
import com.valronia.video_compressor.batch_processing.BatchProcessingInfoBuilder as BatchJobBuilder
import com.valronia.video_compressor.batch_processing.BatchJob as BatchQueue
import com.valronia.video_compressor.constants.AudioChannel
import com.valronia.video_compressor.constants.Codec
import com.valronia.video_compressor.constants.CompressionProfile
import com.valronia.video_compressor.constants.Directories
import com.valronia.video_compressor.constants.FileFormat
import com.valronia.video_compressor.constants.PremiumState
import com.valronia.video_compressor.constants.Preset
import com.valronia.video_compressor.constants.AdConstants
import com.valronia.video_compressor.constants.TwoPass
import com.valronia.video_compressor.constants.VideoQuality
import com.valronia.video_compressor.iva.domain.chat.JobPhase
import com.valronia.video_compressor.iva.domain.chat.OutputFileAction
import com.valronia.video_compressor.iva.domain.chat.model.CompressionTargetProfile
import com.valronia.video_compressor.model.MediaProbeResult
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.model.ProcessingInfoBuilder
import com.valronia.video_compressor.model.StreamSelection as TrackOption
import com.valronia.video_compressor.model.VideoFile
import com.valronia.video_compressor.processorFactory.ProcessStatus
import com.valronia.video_compressor.processorFactory.ProcessorType
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import com.valronia.video_compressor.screens.aiChat.IvaFfServiceStartDecision
import com.valronia.video_compressor.services.BatchProcessingService
import com.valronia.video_compressor.services.FFService
import com.valronia.video_compressor.services.IvaBatchProcessingService
import com.valronia.video_compressor.services.IvaFFService
import java.io.File
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs IVA compression jobs: single files through [IvaFFService] and multi-file
 * jobs through [IvaBatchProcessingService], and publishes their state as flows.
 */
class IvaJobManager(
    override val context: Context,
    var currentInput: FileMeta?,
    val jobEvents: MutableSharedFlow<Any>,
) : ProcessingEvents, EngineListener, ServiceConnection {

    // ── Constants ─────────────────────────────────────────────────────────────

    companion object {
        /**
         * Option lists advertised by capabilities(); the first entry of each list is the default
         * it reports, except PRESETS, whose default is set to Preset.NORMAL explicitly.
         */
        val H264_CODECS     = listOf("h264", "h265")
        val CONTAINER_FORMATS = listOf("mp4", "mkv", "mov", "m4v", "3gp", "avi", "flv", "ts", "mts", "m2ts")
        val AUDIO_CHANNELS  = listOf("original", "mono", "stereo", "2.1", "5.1", "7.1")
        val PRESETS         = listOf(Preset.NORMAL.preset, Preset.FAST.preset)

        /**
         * Maps an engine profile to the analytics label, or null when either argument is null, so
         * nothing is logged without info. Both fixed-size profiles share "target_size", both
         * custom profiles share "custom", and any other value falls back to its lowercase enum
         * name.
         */
        fun profileName(profile: CompressionProfile?, info: ProcessingInfo?): String? {
            if (info == null || profile == null) return null
            return when (profile) {
                CompressionProfile.SMALL_FILE -> "small"
                CompressionProfile.SMALL_HIGH_QUALITY_FILE -> "small_high_quality"
                CompressionProfile.MEDIUM_FILE -> "medium"
                CompressionProfile.MEDIUM_HIGH_QUALITY_FILE -> "medium_high_quality"
                CompressionProfile.LARGE_FILE -> "large"
                CompressionProfile.HIGH_QUALITY_FILE -> "high_quality"
                CompressionProfile.FIXED_SIZE_COMPRESSION,
                CompressionProfile.FIXED_SIZE_COMPRESSION_LOSSY -> "target_size"
                CompressionProfile.LOSSY_COMPRESSION -> "lossy"
                CompressionProfile.CUSTOM,
                CompressionProfile.CUSTOM_RESOLUTION -> "custom"
                else -> profile.name.lowercase(Locale.US)
            }
        }

        fun compressionDimensions(
            info: ProcessingInfo?,
            isBatch: Boolean,
            count: Int,
            savedPercent: Int?,
        ): CompressionDimensions {
            val profile = profileName(info?.getCompressionProfile(), info)
            // Clearing the lowest bit rounds odd sizes down to even, for example 1081 becomes
            // 1080; zero or negative sizes become null.
            val width = info?.width()?.takeIf { it > 0 }?.let { it and 1.inv() }
            val height = info?.height()?.takeIf { it > 0 }?.let { it and 1.inv() }
            val durationMillis = info?.getDuration()?.takeIf { it > 0L }
            // Integer division truncates, so 29999 ms gives 29 s and the "15_30s" bucket below;
            // each bucket includes its lower bound and excludes its upper one.
            val durationSeconds = durationMillis?.let { ms -> ms / 1000 }
            val durationRange = durationSeconds?.let { seconds ->
                when {
                    seconds < 15L -> "0_15s"
                    seconds < 30L -> "15_30s"
                    seconds < 60L -> "30_60s"
                    seconds < 180L -> "1_3m"
                    seconds < 300L -> "3_5m"
                    seconds < 600L -> "5_10m"
                    seconds < 1800L -> "10_30m"
                    else -> "30m_plus"
                }
            }
            // Buckets include their lower bound: 20 gives "20_30" and 99 gives "90_100". Zero or a
            // negative value, meaning the output grew, gives "none".
            val savedRange = savedPercent?.let { p ->
                when {
                    p <= 0 -> "none"
                    p < 10 -> "0_10"
                    p < 20 -> "10_20"
                    p < 30 -> "20_30"
                    p < 40 -> "30_40"
                    p < 50 -> "40_50"
                    p < 60 -> "50_60"
                    p < 70 -> "60_70"
                    p < 80 -> "70_80"
                    p < 90 -> "80_90"
                    else -> "90_100"
                }
            }
            // fileCount is null for a zero or negative count, so a missing count is not reported
            // as zero files.
            return CompressionDimensions(
                profile = profile,
                outputWidth = width,
                outputHeight = height,
                durationBucket = durationRange,
                savedPercentBucket = savedRange,
                isBatch = isBatch,
                fileCount = if (count > 0) count else null,
            )
        }

        /**
         * File.length() returns 0 for a missing file, so a missing output, an empty output and a
         * missing path all give null.
         */
        fun outputFileSize(info: ProcessingInfo?): Long? {
            val path = info?.getOutputPath() ?: return null
            val size = runCatching { File(path).length() }.getOrNull()
            return if (size != null && size > 0L) size else null
        }

        /**
         * These strings are the status values stored in FileStatus entries and checked by
         * cancelPendingStatuses.
         */
        fun jobPhaseName(phase: JobPhase): String = when (phase) {
            JobPhase.RUNNING -> "running"
            JobPhase.SUCCESS -> "success"
            JobPhase.FAILED -> "failed"
            JobPhase.CANCELLED -> "cancelled"
        }

        /**
         * Builds 10^places by repeated multiplication, then rounds: places 2 and 3.14159 give
         * 314.159, then 314, then 3.14. Zero or negative places leave the multiplier at 1 and
         * round to a whole number.
         */
        fun roundToDecimals(places: Int, value: Double): Double {
            var multiplier = 1.0
            repeat(places) { multiplier *= 10.0 }
            return (value * multiplier).roundToLong() / multiplier
        }

        /**
         * Integer percent that truncates toward zero: 1000 and 340 give 660*100/1000 = 66. A
         * larger output gives a negative value, for example 1000 and 1200 give -20, and an empty
         * output gives 100. Returns null if the original is missing or not positive, or if the
         * output is missing or negative.
         */
        fun savedPercent(original: Long?, output: Long?): Int? {
            if (original == null || original <= 0 || output == null || output < 0) return null
            return ((original - output) * 100 / original).toInt()
        }

        /**
         * Note the argument order, output first. Unlike savedPercent it needs both sizes to be
         * positive, so an empty output gives null; 340 of 1000 gives 66.0.
         */
        fun savedPercentDouble(outputSize: Long?, originalSize: Long?): Double? {
            val safeOriginal = originalSize?.takeIf { it > 0 } ?: return null
            val safeOutput = outputSize?.takeIf { it > 0 } ?: return null
            val value = (1.0 - safeOutput.toDouble() / safeOriginal.toDouble()) * 100.0
            // NaN fails this comparison, so a non-finite result is returned as null instead of
            // being passed on.
            return value.takeIf { Math.abs(it) <= Double.MAX_VALUE }
        }

        /**
         * Builds metadata from the picked file alone, with no probing. Milliseconds become
         * fractional seconds, for example 90500 becomes 90.5.
         */
        fun mediaInfoFromFile(id: String, file: FileMeta): MediaFileInfo {
            val title = file.name
            val size = file.sizeBytes
            val durationSeconds = file.durationMs / 1000.0

            // Format and container both take the text after the last dot of the name, so
            // "clip.MOV" gives "MOV"; a name with no dot or ending in a dot gives null.
            val inputCodec = title.substringAfterLast('.', "").takeIf { it.isNotEmpty() }
            val inputExt   = file.name.substringAfterLast('.', "").takeIf { it.isNotEmpty() }

            return MediaFileInfo(
                id                   = id,
                fileName             = title,
                mediaType            = "video",
                fileSizeBytes        = size,
                durationSeconds      = durationSeconds,
                format               = inputCodec,
                container            = inputExt,
            )
        }

        fun buildBatchResult(item: BatchItem, info: ProcessingInfo?): ChatJobResult {
            val file = item.file
            val outputPath = info?.getOutputPath()
            // Display name fallbacks, in order: the engine's output name (exceptions ignored), the
            // info's display name, the picked file name, then "video"; blank values are skipped at
            // each step.
            val displayName = info?.let { runCatching { it.getOutputName() }.getOrNull() }?.takeIf { !it.isBlank() }
                ?: info?.displayName()?.takeIf { !it.isBlank() }
                ?: file.name.takeIf { !it.isBlank() }
                ?: "video"
            val outputSize = if (outputPath != null) {
                runCatching { File(outputPath).length() }.getOrNull()?.takeIf { it > 0L }
            } else {
                null
            }
            val media = item.media
            // A non-blank content uri string is preferred over the filesystem path as the source
            // location used by the compare and delete actions.
            val originalPath = file.uri.takeIf { !it.isBlank() } ?: file.path
            val originalSize = info?.getOriginalSize()?.takeIf { it > 0L } ?: file.sizeBytes.takeIf { it > 0L }
            val duration = info?.getDuration()?.takeIf { it > 0L } ?: file.durationMs.takeIf { it > 0L }
            val sourceWidth = media.width?.takeIf { it > 0 }
            val sourceHeight = media.height?.takeIf { it > 0 }
            val outputWidth = info?.width()?.takeIf { it > 0 }
            val outputHeight = info?.height()?.takeIf { it > 0 }
            return ChatJobResult(
                displayName, outputPath, originalPath, true, null, originalSize, outputSize, duration,
                sourceWidth, sourceHeight, outputWidth, outputHeight, null,
            )
        }
    }

    // ── Mutable state (guarded by [lock]) ───────────────────────────────────

    val pendingJobs               = LinkedHashMap<String, Any>()
    /**
     * Counts failures per file id; startPendingJob refuses a request once any of its files has a
     * count of one or more.
     */
    val retryCounter              = RetryCounter()
    /**
     * Finish events held back while an active batch still has items to start; finishJob appends
     * the last event and emits them together.
     */
    val pendingEvents             = ArrayList<JobUpdatedEvent>()
    /**
     * Jobs waiting to start, in request order. The engine-busy path in onServiceConnected puts a
     * job back at index 0 so that it runs first.
     */
    val batchQueue                = ArrayList<PendingBatch>()
    /**
     * Monitor for claiming and releasing jobs: activeBatch, batchRun, batchQueue and, at some
     * points, ffServiceQueued are read and written together under it.
     */
    val lock                      = Any()
    /**
     * Final phase per job id. Writes synchronize on the map itself rather than on lock.
     */
    val jobPhases                 = BoundedHashMap(2)
    /**
     * Per-job mutable lists of FileStatus, one entry per file, always accessed while synchronized
     * on this map.
     */
    val fileStatuses              = BoundedHashMap(4)

    // ── Current job ─────────────────────────────────────────────────────────

    @Volatile var activeJobId:       String?                      = null
    var currentFileId:               String?                      = null
    @Volatile var lastResultJobId:   String?                      = null
    @Volatile var activeBatch:       ActiveBatch?                 = null
    var currentItem:                 BatchItem?                   = null
    @Volatile var engineSessionId:   String?                      = null
    /**
     * A successful job whose history record has not been handled yet. saveToHistory clears it, and
     * release() reports it through OutboxJobs if it is still set.
     */
    @Volatile var pendingSuccessInfo: ProcessingInfo?             = null
    @Volatile var lastResultId:      String?                      = null
    @Volatile var ffService:         FFService?                   = null
    /**
     * ffServiceBound tracks the bind call, ffServiceStarted that this manager started the engine
     * and registered as its listener, and ffServiceQueued that the job was handed back to the
     * queue while another job holds the engine.
     */
    var ffServiceBound:              Boolean                      = false
    var ffServiceStarted:            Boolean                      = false
    @Volatile var ffServiceQueued:   Boolean                      = false
    var engineProgressCount:         Int                          = 0
    var currentInfo:                 ProcessingInfo?              = null
    var currentTitle:                String?                      = null
    var sourceWidth:                 Int                          = 0
    var sourceHeight:                Int                          = 0
    /**
     * Non-null only while startBatchJob builds its items, so names picked for earlier items are
     * treated as taken for later ones.
     */
    var reservedOutputNames:         HashSet<String>?             = null
    @Volatile var lastResult:        ChatJobResult?               = null

    // ── Progress scaling reported by the engine ─────────────────────────────

    var progressScale: Double = 0.99
    /**
     * Displayed percent = engine percent * progressScale + progressOffset, clamped to 0..100. With
     * the defaults, 100 maps to 99, so only onSuccess shows 100; onStepProgress replaces both
     * values.
     */
    var progressOffset: Int = 0
    var progressStarted: Boolean = false

    // ── Engine and batch service binding ────────────────────────────────────

    val engineReleaseListener = EngineReleaseListener(this)
    /**
     * Posted for 30 s when the job waits behind another engine job, so the queue is retried even
     * if no release callback arrives. It runs the same path as the release listener.
     */
    val queueRetryRunnable = Runnable { onEngineReleased() }
    @Volatile var batchService:      BatchProcessingService?      = null
    var batchServiceBound:           Boolean                      = false
    /**
     * The batch currently being run by the batch service, adopted by attachBatch and cleared by
     * finishBatch and release.
     */
    @Volatile var batchRun:          BatchRun?                    = null
    /**
     * Makes phaseOf report items that did not succeed as cancelled instead of failed.
     */
    @Volatile var batchCancelled:    Boolean                      = false
    /**
     * While set, reportBatchProgress and onBatchFinished skip analytics, history, events and saved
     * statuses; emitBatchItemStarted emits nothing. finishBatch resets it.
     */
    var batchEventsSuppressed:       Boolean                      = false
    var queueObserverStarted:        Boolean                      = false

    // ── Handlers ─────────────────────────────────────────────────────────────

    val watchdogHandler = Handler(Looper.getMainLooper())
    /**
     * Both handlers post to the main looper. The watchdog has its own handler so that
     * cancelWatchdog removes only the start watchdog and leaves other posted work alone.
     */
    val mainHandler     = Handler(Looper.getMainLooper())
    var watchdogJobId: String? = null

    // ── Start-event bookkeeping ─────────────────────────────────────────────

    val startedKeys    = LinkedHashSet<String>()
    /**
     * Job ids that have already emitted a RUNNING event. Because emitJobStarted checks this per
     * job, only the first file of a multi-file job produces one.
     */
    val emittedJobIds  = LinkedHashSet<String>()
    var batchIndex: Int = 0

    // Reports the job start if the engine has not done so within the timeout.
    val startWatchdogRunnable = Runnable { reportJobStarted() }

    // ── StateFlows ───────────────────────────────────────────────────────────

    val phaseFlow        = MutableStateFlow<JobPhase?>(null)
    /**
     * Read-only views for collectors; only this class writes the mutable flows.
     */
    val phaseStateFlow: StateFlow<JobPhase?> = phaseFlow.asStateFlow()

    val progressFlow     = MutableStateFlow<Int?>(null)
    val progressStateFlow: StateFlow<Int?>   = progressFlow.asStateFlow()

    val inputProgressFlow = MutableStateFlow<Long?>(null)
    val inputProgressStateFlow: StateFlow<Long?> = inputProgressFlow.asStateFlow()

    val currentFileNameFlow = MutableStateFlow<String?>(null)
    val currentFileNameStateFlow: StateFlow<String?> = currentFileNameFlow.asStateFlow()

    /**
     * The multi-file job currently shown as running, or null for single-file jobs and after a job
     * ends.
     */
    val batchFlow        = MutableStateFlow<JobQueued?>(null)
    val batchStateFlow: StateFlow<JobQueued?> = batchFlow.asStateFlow()

    /**
     * Snapshot of waiting jobs, rebuilt by publishQueue whenever batchQueue changes.
     */
    val queueFlow        = MutableStateFlow<List<JobQueued>>(emptyList())
    val queueStateFlow: StateFlow<List<JobQueued>> = queueFlow.asStateFlow()

    val resultFlow       = MutableStateFlow<ChatJobResult?>(null)
    val resultStateFlow: StateFlow<ChatJobResult?> = resultFlow.asStateFlow()

    val errorFlow        = MutableStateFlow<String?>(null)
    val errorStateFlow: StateFlow<String?> = errorFlow.asStateFlow()

    // ── SharedFlows (no replay, oldest dropped when full) ───────────────────

    val eventFlow        = MutableSharedFlow<JobUpdatedEvent>(0, 8, BufferOverflow.DROP_OLDEST)
    /**
     * With no replay, an event emitted while nobody collects is lost. With a buffer of 8 and
     * DROP_OLDEST, tryEmit never fails, but a slow collector loses the oldest events.
     */
    val eventSharedFlow: SharedFlow<JobUpdatedEvent> = eventFlow.asSharedFlow()

    val actionFlow       = MutableSharedFlow<Any>(0, 8, BufferOverflow.DROP_OLDEST)
    /**
     * Carries compare, delete and play requests raised by the output file actions.
     */
    val actionSharedFlow: SharedFlow<Any> = actionFlow.asSharedFlow()

    /**
     * Registered results keyed by their "c0-" id; the output file actions look them up here.
     */
    val resultsById        = BoundedHashMap(3)
    val batchFileStatuses  = BoundedHashMap(1)

    val batchEventFlow   = MutableSharedFlow<Any>(0, 4, BufferOverflow.DROP_OLDEST)
    val batchEventSharedFlow: SharedFlow<Any> = batchEventFlow.asSharedFlow()

    val formatDetector = FormatDetector(0)

    /**
     * SupervisorJob keeps one failing child from cancelling the others. Main.immediate makes a
     * launch from the main thread run at once, up to its first suspension. release() cancels the
     * scope, and later launches then do nothing.
     */
    val jobScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    val engineMutex = Mutex()

    /**
     * Picked files and their metadata under ids from newFileId; startPendingJob resolves request
     * ids through these maps.
     */
    val inputsById        = LinkedHashMap<String, FileMeta>()
    val metadataById      = LinkedHashMap<String, MediaFileInfo>()

    /**
     * Registers the constructor's file without probing and starts draining the queue once. The
     * queue is empty at construction, so that first call returns without starting anything.
     */
    init {
        val input = currentInput
        if (input != null) {
            val fileId = newFileId()
            inputsById[fileId] = input
            metadataById[fileId] = mediaInfoFromFile(fileId, input)
        }
        if (!queueObserverStarted) {
            queueObserverStarted = true
            jobScope.launch { startNextQueued() }
        }
    }

    /**
     * Property initializers after init run after the init block, so these listeners do not exist
     * yet while init runs.
     */
    val batchConnection = BatchServiceConnection(this, 2)
    val batchListener = BatchProgressListener(this)

    // ── Job start reporting ─────────────────────────────────────────────────

    fun reportJobStarted() {
        // Called by the start watchdog and on every progress callback. Batch runs report per item,
        // and single jobs use the key jobId|fileId so the analytics start is logged once per file.
        if (batchRun != null) {
            emitBatchItemStarted(batchIndex)
            return
        }
        val jobId = activeJobId ?: return
        if (startedKeys.add(jobId + "|" + (currentFileId ?: ""))) {
            logStart()
            emitJobStarted(jobId, currentFileId)
        }
    }

    /** Continues with the next batch item, or emits the collected events once the job is over. */
    suspend fun finishJob(event: JobUpdatedEvent) {
        // activeBatch.index holds the 1-based position of the item last started, so items[index]
        // is the next one. With 3 items the first runs with index 1, and when it finishes items[1]
        // starts with index 2.
        val batch = activeBatch
        val nextItem = if (batch != null && !batch.stopped && batch.index < batch.items.size) {
            batch.items[batch.index]
        } else {
            null
        }
        val nextIndex = (batch?.index ?: 0) + 1
        if (nextItem != null && batch != null) {
            // The finished item's event is held back so that subscribers receive the events of all
            // items at the end, in order.
            pendingEvents.add(event)
            startSingleJob(batch.jobId, batch.spec, nextItem, nextIndex)
            return
        }
        var events = pendingEvents.toList() + event
        // Only the last event keeps its attachment.
        val lastWithAttachment = events.indexOfLast { it.attachment != null }
        if (lastWithAttachment >= 0) {
            events = events.mapIndexed { index, item ->
                if (index != lastWithAttachment) item.copy(attachment = null) else item
            }
        }
        pendingEvents.clear()
        for (item in events) {
            eventFlow.tryEmit(item)
        }
        batchFlow.value = null
        cancelPendingStatuses(event.jobId)
        // Launched rather than called, so the next queued job starts only after this finish has
        // returned.
        jobScope.launch(Dispatchers.Main) { startNextQueued() }
    }

    suspend fun startNextQueued() {
        val next: PendingBatch
        // Removing the next job and claiming activeBatch happen in one critical section, so two
        // concurrent callers cannot start two jobs.
        synchronized(lock) {
            // Returns while a single job, batch or engine wait is in progress; the finish paths
            // call this again once that ends.
            if (activeJobId != null || activeBatch != null || batchRun != null || ffServiceQueued) {
                return
            }
            next = batchQueue.removeFirstOrNull() ?: return
            activeBatch = ActiveBatch(next.jobId, next.spec, next.items)
        }
        publishQueue()
        startJob(next.jobId, next.spec, next.items)
    }

    /**
     * Reached from the engine release listener and from the 30 s retry. Only the first caller
     * finds ffServiceQueued set, and unbindEngine removes both the runnable and the listener, so
     * the other trigger no longer fires.
     */
    fun onEngineReleased() {
        var resume: Boolean
        synchronized(lock) {
            resume = false
            if (ffServiceQueued) {
                ffServiceQueued = false
                resume = batchQueue.isNotEmpty()
            }
        }
        // Drops the binding that was kept open while waiting; the next job binds again from
        // scratch.
        unbindEngine()
        if (resume) {
            jobScope.launch(Dispatchers.Main) { startNextQueued() }
        }
    }

    /**
     * If no batch can be adopted, the leftover batch file is deleted and the service released.
     * Otherwise the remaining items are reported, per-file statuses are built from the service's
     * queue, and the run is finished.
     */
    fun onBatchFinished() {
        if (!attachBatch()) {
            runCatching { File(AdConstants.batchFilePath()).delete() }
            unbindBatchService()
            return
        }
        val run = batchRun ?: return
        reportBatchProgress(run.items.size)
        if (!batchEventsSuppressed) {
            // Items are matched by position: run.items[i] is assumed to belong to queue item i.
            val queue = batchService?.batchQueue()
            val results = run.items.mapIndexed { index, item ->
                val info = queue?.items()?.getOrNull(index)?.getProcessingInfo()
                val outputPath = info?.getOutputPath()
                val phase = phaseOf(info)
                val outputSize = if (outputPath != null) {
                    runCatching { File(outputPath).length() }.getOrNull()?.takeIf { it > 0L }
                } else {
                    null
                }
                val originalSize = info?.getOriginalSize()?.takeIf { it > 0L } ?: item.file.sizeBytes.takeIf { it > 0L }
                val error = if (phase == JobPhase.FAILED) userErrorMessage(info?.getErrorMessage()) else null
                BatchFileResult(phase, outputSize, originalSize, error)
            }
            // Sizes and saved percent are kept only for successes and the error only for failures.
            // The "queued" branch covers any other phase phaseOf might return.
            synchronized(batchFileStatuses) {
                batchFileStatuses[run.jobId] = results.map { result ->
                    val succeeded = result.phase == JobPhase.SUCCESS
                    val status = when (result.phase) {
                        JobPhase.SUCCESS -> "success"
                        JobPhase.FAILED -> "failed"
                        JobPhase.CANCELLED -> "cancelled"
                        else -> "queued"
                    }
                    JobFileStatus(
                        fileName = null,
                        state = status,
                        outputBytes = if (succeeded) result.outputSize else null,
                        originalBytes = if (succeeded) result.originalSize else null,
                        savedPercent = if (succeeded) savedPercentDouble(result.outputSize, result.originalSize) else null,
                        error = if (result.phase == JobPhase.FAILED) result.error else null,
                    )
                }
            }
            runCatching {
                batchService?.save()
            }
        }
        // The final phase is the one left by the last reported item, unless that is RUNNING or
        // nothing was set, in which case SUCCESS is used. A failed last item makes the run FAILED.
        val phase = phaseFlow.value?.takeIf { it != JobPhase.RUNNING } ?: JobPhase.SUCCESS
        finishBatch(phase)
    }

    fun onBatchProgress(percent: Int) {
        if (batchRun == null) return
        // Same scaling as single jobs: 50 with the defaults gives 49.
        val value = (percent * progressScale).toInt() + progressOffset
        progressFlow.value = value.coerceIn(0, 100)
    }

    /**
     * listFiles returns null for a missing directory or an I/O error, which becomes an empty list.
     */
    fun listOutputFiles(): List<File> {
        val files = File(Directories.outputDirectory).listFiles(OutputFileFilter()) ?: return emptyList()
        return files.sortedWith(OutputFileComparator())
    }

    /**
     * A failed start is ignored; binding then starts at attempt 0 and retries on its own.
     */
    fun startBatchService() {
        runCatching {
            context.startForegroundService(Intent(context, IvaBatchProcessingService::class.java))
        }
        bindBatchService(0)
    }

    // ── Output file actions ─────────────────────────────────────────────────

    suspend fun compareWithOriginal(resultId: String): OutputFileAction {
        // Checks in order: unknown result id, no output path, output gone, then no known original.
        // Only the output's existence is checked here.
        val result = resultFor(resultId) ?: return OutputFileAction.UNKNOWN_FILE
        val outputPath = result.outputPath?.takeIf { !it.isBlank() } ?: return OutputFileAction.OUTPUT_MISSING
        if (!fileExists(outputPath)) return OutputFileAction.OUTPUT_MISSING
        val originalPath = result.sourcePath?.takeIf { !it.isBlank() } ?: return OutputFileAction.ORIGINAL_UNKNOWN
        actionFlow.tryEmit(CompareAction(outputPath, originalPath, result.originalBytes, result.durationMs))
        return OutputFileAction.OK
    }

    /**
     * Only emits a request for confirmation; nothing is deleted here, hence CONFIRM_SHOWN.
     */
    suspend fun confirmDeleteOutput(resultId: String): OutputFileAction {
        val result = resultFor(resultId) ?: return OutputFileAction.UNKNOWN_FILE
        val outputPath = result.outputPath?.takeIf { !it.isBlank() } ?: return OutputFileAction.OUTPUT_MISSING
        if (!fileExists(outputPath)) return OutputFileAction.OUTPUT_MISSING
        actionFlow.tryEmit(DeleteOutput(outputPath))
        return OutputFileAction.CONFIRM_SHOWN
    }

    /**
     * Unlike the compare action, this one also requires the original to still exist, since the
     * request names both files.
     */
    suspend fun confirmDeleteOriginal(resultId: String): OutputFileAction {
        val result = resultFor(resultId) ?: return OutputFileAction.UNKNOWN_FILE
        val outputPath = result.outputPath?.takeIf { !it.isBlank() } ?: return OutputFileAction.OUTPUT_MISSING
        if (!fileExists(outputPath)) return OutputFileAction.OUTPUT_MISSING
        val originalPath = result.sourcePath?.takeIf { !it.isBlank() } ?: return OutputFileAction.ORIGINAL_UNKNOWN
        if (!fileExists(originalPath)) return OutputFileAction.ORIGINAL_MISSING
        actionFlow.tryEmit(DeleteOriginal(originalPath, outputPath))
        return OutputFileAction.CONFIRM_SHOWN
    }

    /**
     * Same checks as the delete action for the output, then asks collectors to play it.
     */
    suspend fun playOutput(resultId: String): OutputFileAction {
        val result = resultFor(resultId) ?: return OutputFileAction.UNKNOWN_FILE
        val outputPath = result.outputPath?.takeIf { !it.isBlank() } ?: return OutputFileAction.OUTPUT_MISSING
        if (!fileExists(outputPath)) return OutputFileAction.OUTPUT_MISSING
        actionFlow.tryEmit(PlayAction(outputPath))
        return OutputFileAction.OK
    }

    fun emitJobStarted(jobId: String, fileId: String?) {
        // At most one RUNNING event per job id, whatever the file.
        if (!emittedJobIds.add(jobId)) return
        // Falls back to the first registered file, then to the literal "f0-unknown", so the event
        // always carries some file id.
        val resolvedFileId = fileId ?: metadataById.values.firstOrNull()?.id ?: "f0-unknown"
        val event = JobEvents.create(JobPhase.RUNNING, jobId, resolvedFileId, retryCounter.countFor(resolvedFileId))
        eventFlow.tryEmit(event)
    }

    /** Adopts a batch that the batch service is already running; returns false if there is none. */
    fun attachBatch(): Boolean {
        // Repeated calls are harmless: an adopted run is kept as it is.
        if (batchRun != null) return true
        val queue = batchService?.batchQueue() ?: return false
        val jobs = queue.items()
        if (jobs.isEmpty()) return false
        val items = ArrayList<BatchItem>(jobs.size)
        for (job in jobs) {
            val info = job.getProcessingInfo()
            // Items rebuilt from the service's queue get fresh file ids, so they do not match the
            // ids of any earlier request.
            val fileId = newFileId()
            val name = info?.displayName()?.takeIf { !it.isBlank() }
                ?: job.getMediaFile()?.name
                ?: "video"
            val uri = info?.getInputUri()?.takeIf { !it.isBlank() }
                ?: job.getMediaFile()?.uri?.toString()
                ?: ""
            val path = job.getMediaFile()?.path
            // Unknown sizes and durations become 0 here rather than null.
            val size = info?.getOriginalSize()?.takeIf { it > 0L } ?: 0L
            val duration = info?.getDuration()?.takeIf { it > 0L } ?: 0L
            val file = FileMeta(uri, path, name, duration, size)
            val media = MediaFileInfo(
                id = fileId,
                fileName = name,
                mediaType = "video",
                fileSizeBytes = size,
                durationSeconds = duration / 1000.0,
                format = name.substringAfterLast('.', "").takeIf { it.isNotEmpty() },
                container = name.substringAfterLast('.', "").takeIf { it.isNotEmpty() },
            )
            items.add(BatchItem(fileId, file, media))
        }
        // A new job id is created for the adopted run; activeJobId is set under lock together with
        // batchRun so startNextQueued sees the manager as busy.
        val jobId = newJobId()
        synchronized(lock) {
            batchRun = BatchRun(jobId, items)
            activeJobId = jobId
        }
        batchCancelled = false
        resultFlow.value = null
        lastResult = null
        errorFlow.value = null
        batchFlow.value = JobQueued(jobId, items.map { it.media })
        // Adopting clears old results and errors, then republishes the batch and fresh per-file
        // statuses.
        initFileStatuses(jobId, items)
        return true
    }

    fun finishBatch(phase: JobPhase) {
        val jobId = batchRun?.jobId
        if (jobId != null) {
            // The final phase is recorded before statuses are cancelled, so files still queued or
            // running end as cancelled whatever the batch phase.
            synchronized(jobPhases) { jobPhases[jobId] = phase }
        }
        cancelPendingStatuses(jobId)
        phaseFlow.value = phase
        batchFlow.value = null
        inputProgressFlow.value = null
        currentFileNameFlow.value = null
        // batchRun must be cleared before the launch below, or startNextQueued would still see a
        // running batch and return.
        synchronized(lock) {
            activeBatch = null
            batchRun = null
        }
        activeJobId = null
        currentFileId = null
        currentItem = null
        batchCancelled = false
        batchEventsSuppressed = false
        runCatching { File(AdConstants.batchFilePath()).delete() }
        unbindBatchService()
        // Launched on Main, so the next job starts after this method and its caller return.
        jobScope.launch(Dispatchers.Main) { startNextQueued() }
    }

    fun finishSingleJob(phase: JobPhase, message: String?, details: String?) {
        // Returns when no job is active, so a second finish, such as a cancel followed by the
        // engine's result callback, does nothing.
        if (activeJobId == null) return
        val info = currentInfo
        val count = activeBatch?.items?.size ?: 1
        // Saved percent is only computed for successes; the original size falls back to the picked
        // file when the info has none.
        val saved = if (phase == JobPhase.SUCCESS) {
            val file = currentItem?.file ?: currentInput
            val originalSize = info?.getOriginalSize()?.takeIf { it > 0L } ?: file?.sizeBytes?.takeIf { it > 0L }
            savedPercent(originalSize, currentOutputSize())
        } else {
            null
        }
        val dimensions = compressionDimensions(info, count > 1, count, saved)
        when (phase) {
            JobPhase.SUCCESS -> {
                Analytics.logCompression(context, "success", dimensions)
                // Each success counts toward the daily compression limit that startPendingJob
                // checks.
                incrementDailyCount(context)
            }
            JobPhase.FAILED -> Analytics.logCompression(context, "fail", dimensions)
            JobPhase.CANCELLED -> Analytics.logCompression(context, "cancel", dimensions)
            else -> {}
        }
        val finishedJobId = activeJobId
        if (finishedJobId != null) {
            synchronized(jobPhases) { jobPhases[finishedJobId] = phase }
        }
        cancelWatchdog()
        // A failure marks the file, and startPendingJob then refuses any request that includes it.
        if (phase == JobPhase.FAILED) {
            currentFileId?.let { retryCounter.increment(it) }
        }
        val statusOriginalSize = info?.getOriginalSize()?.takeIf { it > 0L }
            ?: (currentItem?.file ?: currentInput)?.sizeBytes?.takeIf { it > 0L }
        // Output size is stored only on success and the message only on failure; null values keep
        // what the entry already holds.
        updateFileStatus(
            activeJobId,
            currentFileId,
            jobPhaseName(phase),
            if (phase == JobPhase.SUCCESS) currentOutputSize() else null,
            statusOriginalSize,
            if (phase == JobPhase.FAILED) message else null,
        )
        val jobId = activeJobId
        if (jobId != null) {
            // Same fallback chain as emitJobStarted, ending in "f0-unknown".
            val fileId = currentFileId ?: metadataById.values.firstOrNull()?.id ?: "f0-unknown"
            val retryCount = retryCounter.countFor(fileId)
            // The result id set by onSuccess is read once and cleared, so it cannot attach to a
            // later job.
            val resultId = lastResultId
            lastResultId = null
            val file = currentItem?.file ?: currentInput
            val inputInfo = currentInfo
            val originalSize = inputInfo?.getOriginalSize()?.takeIf { it > 0L } ?: file?.sizeBytes
            if (phase == JobPhase.SUCCESS) {
                val successInfo = currentInfo
                // Kept only when the info has a non-blank record id. saveToHistory clears it in
                // the coroutine below; if release() cancels the scope first, release() reports it
                // instead.
                pendingSuccessInfo = successInfo?.takeIf {
                    val recordId = it.getRecordId()
                    recordId != null && !recordId.isBlank()
                }
                val outputPath = successInfo?.getOutputPath()
                val outputSize = currentOutputSize()
                // The extension comes from the output format, otherwise from the text after the
                // last dot of the output path.
                val extension = successInfo?.getOutputFormat()?.extension
                    ?: outputPath?.substringAfterLast('.', "")?.takeIf { it.isNotEmpty() }
                // On the main thread, Main.immediate runs this coroutine at once up to its first
                // suspension, which is before the state resets below.
                jobScope.launch {
                    val event = JobEvents.create(
                        phase, jobId, fileId, retryCount,
                        outputSize = outputSize,
                        originalSize = originalSize,
                        resultId = resultId,
                        outputFormat = extension,
                        outputPath = outputPath,
                    )
                    // The finish events wait until history reporting has run, whatever it returns.
                    saveToHistory(successInfo, true)
                    finishJob(event)
                }
            } else {
                // Failure and cancel events carry the original size and error texts but no output
                // data.
                val event = JobEvents.create(
                    phase, jobId, fileId, retryCount,
                    originalSize = originalSize,
                    errorMessage = message,
                    errorDetails = details,
                )
                saveToHistory(currentInfo, true)
                jobScope.launch { finishJob(event) }
            }
        }
        // The batch is released once this job has ended and no further item will start: no batch,
        // a stopped batch, or its last item finished.
        synchronized(lock) {
            val batch = activeBatch
            if ((batch == null || phase == JobPhase.RUNNING || batch.stopped || batch.index >= batch.items.size) &&
                phase != JobPhase.RUNNING
            ) {
                activeBatch = null
            }
        }
        phaseFlow.value = phase
        currentFileNameFlow.value = null
        inputProgressFlow.value = null
        activeJobId = null
        currentFileId = null
        currentItem = null
        currentInfo = null
        currentTitle = null
        // Errors are published only for jobs that did not succeed and only when a message exists.
        if (phase != JobPhase.SUCCESS && message != null) {
            errorFlow.value = message
        }
        // The engine service is stopped only if this manager started it in onServiceConnected.
        if (ffServiceStarted) {
            runCatching { context.stopService(Intent(context, IvaFFService::class.java)) }
        }
        unbindEngine()
    }

    /**
     * The map holds values as Any, so the entry is cast back to ChatJobResult.
     */
    fun resultFor(resultId: String): ChatJobResult? =
        synchronized(resultsById) { resultsById[resultId] as ChatJobResult? }

    fun genericErrorMessage(): String = context.getString(2131952071)

    /**
     * items must not be empty, since first() throws on an empty list. More than one item goes to
     * the batch service; one item runs on the engine with index 1.
     */
    suspend fun startJob(jobId: String, spec: CompressionSpec, items: List<BatchItem>) {
        pendingEvents.clear()
        if (items.size > 1) {
            batchFlow.value = JobQueued(jobId, items.map { it.media })
            startBatchJob(jobId, spec, items)
        } else {
            batchFlow.value = null
            startSingleJob(jobId, spec, items.first(), 1)
        }
    }

    suspend fun startBatchJob(jobId: String, spec: CompressionSpec, items: List<BatchItem>) {
        // Existing output names are collected once and extended as each item picks a name, so
        // items in one batch never share an output name.
        reservedOutputNames = HashSet(FileNameUtils.getExistingOutputNames())
        val jobs: List<BatchJob> = try {
            items.map { item ->
                currentInput = item.file
                // currentInput is set before each build because buildProcessingInfo derives the
                // output name from it.
                val info = buildProcessingInfo(spec, item.file, item.media)
                val file = item.file
                attachIvaContext(info, jobId, item.fileId)
                val videoFile = VideoFile(file.name, file.path, file.durationMs.toString(), Uri.parse(file.uri), file.sizeBytes)
                val builder = BatchJobBuilder()
                builder.setProcessingInfo(info)
                builder.setMediaFile(videoFile)
                builder.setProcessorType(ProcessorType.VIDEO_COMPRESSOR)
                builder.build()
            }
        } catch (e: Throwable) {
            // The reservation is dropped on failure as well as on success, so a later single job
            // checks the disk again.
            reservedOutputNames = null
            throw e
        }
        reservedOutputNames = null
        withContext(Dispatchers.Main) {
            // The shared batch queue is replaced on the main thread before the service starts, so
            // the service sees only this job's items.
            AppComponentHolder.getInstance().batchJob().run { items().clear(); items().addAll(jobs); fromAssistant = true }
            startBatchService()
        }
        // The lowercased target enum names give the same labels that profileName gives for the
        // mapped engine profiles, for example TARGET_SIZE gives "target_size".
        val profile = spec.targetProfile.name.lowercase(Locale.US)
        Analytics.logCompression(
            context,
            "start",
            CompressionDimensions(
                profile = profile,
                outputWidth = null,
                outputHeight = null,
                durationBucket = null,
                savedPercentBucket = null,
                isBatch = true,
                fileCount = items.size,
            ),
        )
    }

    /**
     * Counts as a batch when the active batch has more than one item; dimensions come from the
     * current item's info.
     */
    fun logStart() {
        val count = activeBatch?.items?.size ?: 1
        Analytics.logCompression(context, "start", compressionDimensions(currentInfo, count > 1, count, null))
    }

    /** Returns a user-facing error: the raw message unless it is empty or one of the generic ones. */
    fun userErrorMessage(raw: String?): String {
        // Examples: "  Out of space " gives "Out of space"; null, blank or a match of any generic
        // text (case ignored) gives the generic message.
        val genericMessages = listOf(
            context.getString(2131951790),
            context.getString(2131951791),
            "Compression failed.",
        )
        var message = genericErrorMessage()
        val trimmed = raw?.trim() ?: ""
        if (trimmed.isNotEmpty() && !trimmed.equals(message, ignoreCase = true)) {
            if (genericMessages.any { it.equals(trimmed, ignoreCase = true) }) {
                return message
            }
            message = trimmed
        }
        return message
    }

    /**
     * Files are handled one after another. The unprobed entry is stored first, so the id resolves
     * even while probing runs; it is then replaced by the probed one, which is limited to 5 s.
     * currentInput ends as the last file.
     */
    suspend fun registerFiles(files: List<FileMeta>) {
        for (file in files) {
            val fileId = newFileId()
            currentInput = file
            inputsById[fileId] = file
            metadataById[fileId] = mediaInfoFromFile(fileId, file)
            metadataById[fileId] = probeMetadata(fileId, file)
        }
    }

    fun capabilities(): CompressionCapabilities {
        // One option per target profile, with a description, parameter hints where the profile
        // takes extra values, and a flag for the default profile.
        val profiles = CompressionTargetProfile.entries.map { profile ->
            val description = when (profile) {
                CompressionTargetProfile.SMALL -> "Resolution: 33% (Low). Quality: Acceptable. Speed: Fastest."
                CompressionTargetProfile.SMALL_HIGH_QUALITY -> "Resolution: 33% (Low). Quality: High. Speed: Faster."
                CompressionTargetProfile.MEDIUM -> "Resolution: 50% (Medium). Quality: Good. Speed: Medium."
                CompressionTargetProfile.MEDIUM_HIGH_QUALITY -> "Resolution: 50% (Medium). Quality: High. Speed: Slow."
                CompressionTargetProfile.LARGE -> "Resolution: 100% (Original). Quality: Good. Speed: Slower."
                CompressionTargetProfile.HIGH_QUALITY -> "Resolution: 100% (Original). Quality: High. Speed: Slowest."
                CompressionTargetProfile.TARGET_SIZE -> "Fits the output to a target file size in MB (requires fitToSize.fixedSizeMb). Common targets: 16 (WhatsApp), 25 (Gmail), 50 (Gmax)."
                CompressionTargetProfile.LOSSY -> "Resolution and bitrate as a percent of the source (10\u2013100%). Defaults: 95% resolution, 60% bitrate."
                CompressionTargetProfile.CUSTOM -> "Explicit resolution and frame rate, plus a quality level (low / medium / high)."
            }
            val parameters = when (profile) {
                CompressionTargetProfile.TARGET_SIZE -> mapOf("fitToSize.fixedSizeMb" to "int")
                CompressionTargetProfile.LOSSY -> mapOf(
                    "lossy.resolutionPercent" to "10..100",
                    "lossy.bitratePercent" to "10..100",
                )
                CompressionTargetProfile.CUSTOM -> mapOf(
                    "custom.width" to "int",
                    "custom.height" to "int",
                    "custom.videoBitrateKbps" to "int",
                    "custom.frameRate" to "int",
                    "custom.qualityLevel" to "low | medium | high",
                )
                else -> null
            }
            ProfileOption(
                profile.name,
                ProfileLabels.label(profile, null),
                description,
                parameters,
                profile == CompressionDefaults.DEFAULT_PROFILE,
            )
        }
        // Each list defaults to its first entry, except presets, which default to Preset.NORMAL.
        val codecs = OptionList(H264_CODECS, H264_CODECS.first())
        val containers = OptionList(CONTAINER_FORMATS, CONTAINER_FORMATS.first())
        val audioChannels = OptionList(AUDIO_CHANNELS, AUDIO_CHANNELS.first())
        val presets = OptionList(PRESETS, Preset.NORMAL.preset)
        val options = OutputOptions(codecs, containers, audioChannels, presets)
        return CompressionCapabilities(
            profiles,
            options,
            CompressionDefaults.RESOLUTIONS,
            CompressionDefaults.FRAME_RATES,
            CompressionDefaults.QUALITY_LEVELS,
            CompressionDefaults.TARGET_SIZES_MB,
            CompressionDefaults.BITRATES_KBPS,
            CompressionDefaults.TIPS,
        )
    }

    fun currentOutputSize(): Long? = outputFileSize(currentInfo)

    /**
     * Runs on IO. Any exception counts as absent.
     */
    suspend fun fileExists(path: String): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            // A content URI is checked by opening it for reading and closing it at once through
            // use; a null descriptor counts as absent.
            if (path.startsWith("content://")) {
                context.contentResolver.openFileDescriptor(Uri.parse(path), "r")?.use { true } ?: false
            } else {
                File(path).exists()
            }
        }.getOrDefault(false)
    }

    /**
     * The probe runs on IO with no timeout; probeMetadata adds one.
     */
    suspend fun probe(file: FileMeta): MediaProbeResult? {
        val videoFile = VideoFile(file.name, file.path, file.durationMs.toString(), Uri.parse(file.uri), file.sizeBytes)
        return withContext(Dispatchers.IO) { MediaProbe.probe(context, videoFile) }
    }

    /**
     * The snapshot is taken under lock and published outside it.
     */
    fun publishQueue() {
        val queued = synchronized(lock) {
            batchQueue.map { pending -> JobQueued(pending.jobId, pending.items.map { it.media }) }
        }
        queueFlow.value = queued
    }

    fun registerResult(result: ChatJobResult): ChatJobResult {
        // The id is "c0-" plus the first 8 characters of a random UUID in upper case, for example
        // "c0-3F2A9B1C".
        val resultId = "c0-" + UUID.randomUUID().toString().take(8).uppercase(Locale.US)
        val registered = result.copy(compressedFileId = resultId)
        synchronized(resultsById) { resultsById[resultId] = registered }
        return registered
    }

    // ── Engine callbacks ────────────────────────────────────────────────────

    override fun onProgress(timeMs: Long, inputBytes: Long) {
        // Engine callbacks may arrive on any thread; each reposts itself to the main looper, so
        // the current-job fields are only touched there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cancelWatchdog()
            if (!progressStarted) {
                progressStarted = true
            }
            reportJobStarted()
            val info = currentInfo ?: return
            // The percentage is taken against the processing duration, then scaled: 30000 of 60000
            // ms gives 50, shown as 49 with the defaults.
            val percent = MediaUtils.percentOf(timeMs, info.getProcessDuration()).toInt()
            progressFlow.value = ((percent * progressScale).toInt() + progressOffset).coerceIn(0, 100)
            // A negative byte count means the value is unknown and is published as null.
            inputProgressFlow.value = if (inputBytes < 0L) null else inputBytes
            return
        }
        mainHandler.post { onProgress(timeMs, inputBytes) }
    }

    override fun onEngineAcquired() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val jobId = activeJobId ?: return
            Log.i("EngineQueue", "IVA   jobId=$jobId now holds the engine")
            phaseFlow.value = JobPhase.RUNNING
            // The watchdog restarts because a queued job had its watchdog cancelled in
            // onEngineQueued.
            startWatchdog(jobId)
            return
        }
        mainHandler.post { onEngineAcquired() }
    }

    fun initFileStatuses(jobId: String, items: List<BatchItem>) {
        synchronized(fileStatuses) {
            fileStatuses[jobId] = items.map { item ->
                val name = item.file.name.takeIf { !it.isBlank() } ?: item.media.fileName
                // The display name falls back to the metadata file name when the picked file's
                // name is blank.
                FileStatus(item.fileId, name)
            }.toMutableList()
        }
    }

    fun onBatchItemStarted(index: Int) {
        val run = batchRun ?: return
        val item = run.items.getOrNull(index) ?: return
        batchIndex = index
        currentInput = item.file
        activeJobId = run.jobId
        currentFileId = item.fileId
        currentItem = item
        // Each item restarts progress scaling, so step values from the previous item do not carry
        // over.
        progressScale = 0.99
        progressOffset = 0
        phaseFlow.value = JobPhase.RUNNING
        progressFlow.value = 0
        inputProgressFlow.value = null
        val name = item.file.name
        currentFileNameFlow.value = if (name.isBlank()) item.media.fileName else name
        updateFileStatus(run.jobId, item.fileId, "running", null, null, null)
    }

    /**
     * A failure without a message goes through userErrorMessage(null) and shows the generic error.
     */
    override fun onError() = onResult(null, null, false)

    override fun onFileResult(message: String?, cancelled: Boolean) {
        onResult(message, null, cancelled)
    }

    /** Marks still queued or running files of [jobId] as cancelled. */
    fun cancelPendingStatuses(jobId: String?) {
        if (jobId == null) return
        synchronized(fileStatuses) {
            (fileStatuses[jobId] as List<FileStatus>?)?.forEach { status ->
                if (status.status == "queued" || status.status == "running") {
                    status.status = "cancelled"
                }
            }
        }
    }

    override fun onMessage(message: String?) {
        // Any engine message counts as a start signal, with the same jobId|fileId dedupe as
        // reportJobStarted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val jobId = activeJobId
            if (jobId != null && startedKeys.add(jobId + "|" + (currentFileId ?: ""))) {
                logStart()
                emitJobStarted(jobId, currentFileId)
            }
            return
        }
        mainHandler.post { onMessage(message) }
    }

    /** Reports every batch item up to [completed] that has not been reported yet. */
    fun reportBatchProgress(completed: Int) {
        val run = batchRun ?: return
        // Falls back to the shared batch queue when the service is not bound, so items can still
        // be read.
        val queue = batchService?.batchQueue() ?: AppComponentHolder.getInstance().batchJob()
        // run.processed is a cursor over items already reported, so each item is reported once.
        // With processed 2, completed 5 and 3 items, only index 2 is reported.
        val limit = min(completed, run.items.size)
        while (true) {
            val index = run.processed
            if (index >= limit) return
            val item = run.items.getOrNull(index)
            if (item != null) {
                var resultId: String? = null
                val info = queue?.items()?.getOrNull(index)?.getProcessingInfo()
                val phase = phaseOf(info)
                // Analytics and daily counting are skipped while events are suppressed, but
                // statuses and flows are still updated below.
                if (!batchEventsSuppressed) {
                    val saved = if (phase == JobPhase.SUCCESS) {
                        val originalSize = info?.getOriginalSize()?.takeIf { it > 0L } ?: item.file.sizeBytes.takeIf { it > 0L }
                        savedPercent(originalSize, outputFileSize(info))
                    } else {
                        null
                    }
                    val dimensions = compressionDimensions(info, true, run.items.size, saved)
                    when (phase) {
                        JobPhase.SUCCESS -> {
                            Analytics.logCompression(context, "success", dimensions)
                            incrementDailyCount(context)
                        }
                        JobPhase.FAILED -> {
                            Analytics.logCompression(context, "fail", dimensions)
                            // A failed batch file blocks later requests for that file, as in
                            // single jobs.
                            retryCounter.increment(item.fileId)
                        }
                        JobPhase.CANCELLED -> Analytics.logCompression(context, "cancel", dimensions)
                        else -> {}
                    }
                }
                val outputSize = if (phase == JobPhase.SUCCESS) outputFileSize(info) else null
                val originalSize = info?.getOriginalSize()?.takeIf { it > 0L } ?: item.file.sizeBytes.takeIf { it > 0L }
                val errorMessage = if (phase == JobPhase.FAILED) {
                    info?.getErrorMessage()?.takeIf { !it.isBlank() }
                } else {
                    null
                }
                updateFileStatus(run.jobId, item.fileId, jobPhaseName(phase), outputSize, originalSize, errorMessage)
                phaseFlow.value = phase
                if (phase == JobPhase.SUCCESS) {
                    val result = buildBatchResult(item, info)
                    resultFlow.value = result
                    lastResult = result
                    lastResultJobId = run.jobId
                } else {
                    // Cancelled items keep their own message or "Compression cancelled."; failures
                    // get the user-facing error text.
                    errorFlow.value = if (phase == JobPhase.CANCELLED) {
                        info?.getErrorMessage()?.takeIf { !it.isBlank() } ?: "Compression cancelled."
                    } else {
                        userErrorMessage(info?.getErrorMessage())
                    }
                }
                // saveToHistory(info, false) returns false only when the info has a record id and
                // history is turned off; such items produce no event.
                if (!batchEventsSuppressed && (info == null || saveToHistory(info, false))) {
                    val outputPath = info?.getOutputPath()
                    val extension = info?.getOutputFormat()?.extension
                        ?: outputPath?.substringAfterLast('.', "")?.takeIf { it.isNotEmpty() }
                    val eventOutputSize = outputFileSize(info)
                    val eventOriginalSize = info?.getOriginalSize()?.takeIf { it > 0L } ?: item.file.sizeBytes.takeIf { it > 0L }
                    val retryCount = retryCounter.countFor(item.fileId)
                    val error = if (phase == JobPhase.FAILED) userErrorMessage(info?.getErrorMessage()) else null
                    val details = info?.getErrorDetail()?.takeIf { !it.isBlank() }
                    if (phase == JobPhase.SUCCESS && outputPath != null) {
                        // Registering the result lets the output file actions find this file by
                        // the id sent in the event.
                        resultId = registerResult(buildBatchResult(item, info)).compressedFileId
                    }
                    val eventResultId = resultId
                    jobScope.launch {
                        val event = JobEvents.create(
                            phase, run.jobId, item.fileId, retryCount,
                            outputSize = eventOutputSize,
                            originalSize = eventOriginalSize,
                            errorMessage = error,
                            errorDetails = details,
                            resultId = eventResultId,
                            outputFormat = extension,
                            outputPath = outputPath,
                        )
                        eventFlow.tryEmit(event)
                    }
                }
            }
            // The cursor advances even when the index has no item, so the loop cannot stall.
            run.processed++
        }
    }

    override fun onResult(message: String?, details: String?, cancelled: Boolean) {
        // Cancels keep a non-blank engine message or "Compression cancelled."; failures always go
        // through userErrorMessage.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val phase = if (cancelled) JobPhase.CANCELLED else JobPhase.FAILED
            var text = if (cancelled) "Compression cancelled." else "Compression failed."
            if (cancelled) {
                val provided = message?.takeIf { !it.isBlank() }
                if (provided != null) {
                    text = provided
                }
            } else {
                text = userErrorMessage(message)
            }
            finishSingleJob(phase, text, details)
            return
        }
        mainHandler.post { onResult(message, details, cancelled) }
    }

    /**
     * Tears everything down: queued jobs are dropped, flows are emptied, a pending success is
     * still reported, and both services are unbound.
     */
    override fun release() {
        synchronized(lock) {
            activeBatch = null
            batchRun = null
            batchQueue.clear()
        }
        pendingEvents.clear()
        startedKeys.clear()
        emittedJobIds.clear()
        batchFlow.value = null
        queueFlow.value = emptyList()
        val info = pendingSuccessInfo
        if (info != null) {
            pendingSuccessInfo = null
            OutboxJobs.reportJobEvent(context, info, JobPhase.SUCCESS)
        }
        // After this, jobScope.launch calls do nothing, so no queued job can start later.
        jobScope.cancel()
        unbindEngine()
        unbindBatchService()
    }

    /**
     * Used for multi-step jobs: offset 50 and scale 0.49 map 100% of the step to 49 + 50 = 99.
     */
    override fun onStepProgress(offset: Int, scale: Double) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            progressScale = scale
            progressOffset = offset
            return
        }
        mainHandler.post { onStepProgress(offset, scale) }
    }

    fun attachIvaContext(info: ProcessingInfo, jobId: String, fileId: String) {
        // Without an engine session id the info carries no context. A file with no recorded
        // failures is sent with count 0.
        val sessionId = engineSessionId ?: return
        val count = retryCounter.counts[fileId]
        info.setIvaContext(count ?: 0, sessionId, jobId, fileId)
    }

    suspend fun startSingleJob(jobId: String, spec: CompressionSpec, item: BatchItem, index: Int) {
        currentInput = item.file
        // Probing here suspends, so the fields below are set only after the info is ready.
        val info = buildProcessingInfo(spec, item.file, item.media)
        attachIvaContext(info, jobId, item.fileId)
        val name = item.file.name
        val title = if (name.isBlank()) info.displayName() ?: "video" else name
        resultFlow.value = null
        lastResult = null
        errorFlow.value = null
        progressScale = 0.99
        progressOffset = 0
        progressStarted = false
        engineProgressCount = 0
        activeJobId = jobId
        currentFileId = item.fileId
        currentItem = item
        synchronized(lock) {
            // The index is recorded on the batch so finishJob knows which item comes next.
            activeBatch = activeBatch?.copy(index = index)
        }
        currentInfo = info
        currentTitle = title
        // The phase stays null until the engine is connected or acquired, so waiting and running
        // can be told apart.
        phaseFlow.value = null
        progressFlow.value = 0
        inputProgressFlow.value = null
        currentFileNameFlow.value = title
        updateFileStatus(jobId, item.fileId, "running", null, null, null)
        startWatchdog(jobId)
        // Binding is done on the main thread; onServiceConnected decides whether the job starts,
        // waits or fails.
        withContext(Dispatchers.Main) { bindEngineService(0) }
    }

    fun startEngineService() {
        val intent = Intent(context, IvaFFService::class.java).putExtra("from_iva", true)
        val batch = activeBatch
        if (batch != null) {
            // The batch position is passed only when an active batch exists.
            intent.putExtra("iva_batch_index", batch.index).putExtra("iva_batch_total", batch.items.size)
        }
        context.startForegroundService(intent)
    }

    suspend fun startPendingJob(requestId: String): Any {
        // The request is removed first, so each request id can start at most once. Unknown ids and
        // other request types give JobNotFound.
        val request = pendingJobs.remove(requestId) as? ChatJob ?: return JobNotFound
        // The log reports the remote-config limit that matches the premium state; the returned
        // text tells the assistant what to say.
        if (isDailyLimitReached(context)) {
            val config = RemoteConfig.getInstance()
            Log.w(
                "IVAJob",
                "startJob: blocked DailyLimitReached (limit=" +
                    (if (PremiumState.isPremium()) {
                        config.getLong(10L, "aichat_premiumdailycompressionlimit")
                    } else {
                        config.getLong(1L, "aichat_freedailycompressionlimit")
                    }) + ")",
            )
            return ChatLimit(
                if (PremiumState.isPremium()) {
                    "Daily compression limit reached. Tell the user they've used all their compressions for today and can come back tomorrow. They can keep chatting."
                } else {
                    "Daily compression limit reached. Tell the user they've used all their free compressions for today and can either subscribe to Premium for more or come back tomorrow. They can keep chatting."
                },
            )
        }
        // Any file that has failed once before blocks the whole request.
        val exhaustedFileId = request.fileIds.firstOrNull { retryCounter.countFor(it) >= 1 }
        if (exhaustedFileId != null) {
            val name = metadataById[exhaustedFileId]?.fileName ?: currentInput?.name ?: "this file"
            Log.w(
                "IVAJob",
                "startJob: blocked RetryExhausted fileId=" + exhaustedFileId + " retryCount=" + retryCounter.countFor(exhaustedFileId),
            )
            return JobRetryExhausted(name)
        }
        val jobId = newJobId()
        val items = ArrayList<BatchItem>()
        for (fileId in request.fileIds) {
            val file = inputsById[fileId]
            val media = metadataById[fileId]
            val item = if (file != null && media != null) BatchItem(fileId, file, media) else null
            if (item != null) {
                items.add(item)
            }
        }
        // Resolution is all or nothing: if any id lacks a file or metadata, nothing starts.
        if (items.size != request.fileIds.size) {
            Log.w("IVAJob", "startJob: could not resolve all fileIds=" + request.fileIds)
            return JobNotFound
        }
        val startNow: Boolean
        synchronized(lock) {
            // A job starts at once only when nothing is active, nothing waits for the engine and
            // the queue is empty, so earlier requests keep their place.
            if (activeJobId == null && activeBatch == null && batchRun == null && !ffServiceQueued && batchQueue.isEmpty()) {
                activeBatch = ActiveBatch(jobId, request.settings, items)
                startNow = true
            } else {
                batchQueue.add(PendingBatch(jobId, request.settings, items))
                startNow = false
            }
        }
        // Statuses exist for queued jobs too, so their files can be shown and cancelled before
        // they start.
        initFileStatuses(jobId, items)
        if (!startNow) {
            publishQueue()
            return JobEnqueued(jobId, items.first().fileId)
        }
        startJob(jobId, request.settings, items)
        return JobStarted(jobId, items.first().fileId)
    }

    /**
     * Safe to call repeatedly. It cancels the watchdog and the queue retry, detaches both
     * listeners, unbinds, and resets all engine flags.
     */
    fun unbindEngine() {
        cancelWatchdog()
        mainHandler.removeCallbacks(queueRetryRunnable)
        ffService?.listeners?.remove(engineReleaseListener)
        if (ffServiceStarted) {
            val service = ffService
            if (service != null) {
                // The listener is cleared only if it is still this manager, so a job that took the
                // engine in the meantime keeps its own listener.
                synchronized(service) {
                    if (service.listener === this) {
                        service.listener = null
                    }
                }
            }
        }
        if (ffServiceBound) {
            runCatching { context.unbindService(this) }
            ffServiceBound = false
        }
        ffService = null
        ffServiceStarted = false
        ffServiceQueued = false
    }

    /**
     * The engine reports this job waiting behind another. Phase and progress are cleared to show
     * waiting, and the watchdog is cancelled so no start is reported early.
     */
    override fun onEngineQueued() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.i("EngineQueue", "IVA   jobId=$activeJobId queued behind another job")
            cancelWatchdog()
            phaseFlow.value = null
            progressFlow.value = null
            return
        }
        mainHandler.post { onEngineQueued() }
    }

    /**
     * Success is taken only from the engine status; anything else counts as cancelled once the
     * batch was cancelled, and as failed otherwise.
     */
    fun phaseOf(info: ProcessingInfo?): JobPhase {
        if (info?.getStatus() == ProcessStatus.SUCCESS) return JobPhase.SUCCESS
        if (batchCancelled) return JobPhase.CANCELLED
        return JobPhase.FAILED
    }

    /**
     * Detaches the progress listener before unbinding; each step ignores failures.
     */
    fun unbindBatchService() {
        val service = batchService
        if (service != null) {
            runCatching { service.listeners.remove(batchListener) }
        }
        if (batchServiceBound) {
            runCatching { context.unbindService(batchConnection) }
            batchServiceBound = false
        }
        batchService = null
    }

    fun updateFileStatus(
        jobId: String?,
        fileId: String?,
        status: String,
        outputSize: Long?,
        originalSize: Long?,
        error: String?,
    ) {
        // An unknown job or file, or a null id, leaves statuses unchanged; null size or error
        // arguments keep the stored values.
        if (jobId == null || fileId == null) return
        synchronized(fileStatuses) {
            val statuses = fileStatuses[jobId] as List<FileStatus>? ?: return
            val entry = statuses.firstOrNull { it.fileId == fileId } ?: return
            entry.status = status
            if (outputSize != null) {
                entry.outputSize = outputSize
            }
            if (originalSize != null) {
                entry.originalSize = originalSize
            }
            if (error != null) {
                entry.error = error
            }
        }
    }

    override fun onFinish() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Unbinds only when no job is active, so a finish arriving while a job runs does not
            // drop its connection.
            if (activeJobId == null) {
                unbindEngine()
            }
            return
        }
        mainHandler.post { onFinish() }
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        val engineBinder = binder as? EngineBinder
        if (engineBinder != null) {
            val service = engineBinder.service
            ffService = service
            val info = currentInfo
            // The decision is QUEUE while the engine is busy, START when an info is ready, and
            // FAIL otherwise.
            val decision = if (service.isBusy()) {
                IvaFfServiceStartDecision.QUEUE
            } else if (info != null) {
                IvaFfServiceStartDecision.START
            } else {
                IvaFfServiceStartDecision.FAIL
            }
            when (decision) {
                IvaFfServiceStartDecision.QUEUE -> {
                    // Another job holds the engine: put this one back at the head of the queue.
                    val position: Int
                    // The active job goes back to the head of the queue and ffServiceQueued blocks
                    // startNextQueued until the engine is released or 30 s pass.
                    synchronized(lock) {
                        val batch = activeBatch
                        if (batch == null) {
                            position = -1
                        } else {
                            batchQueue.add(0, PendingBatch(batch.jobId, batch.spec, batch.items))
                            activeBatch = null
                            ffServiceQueued = true
                            position = batchQueue.size
                        }
                    }
                    // With no active batch there is nothing to re-queue, so the connection is
                    // dropped.
                    if (position < 0) {
                        unbindEngine()
                        return
                    }
                    cancelWatchdog()
                    // The binding stays open so the release listener can fire; onEngineReleased
                    // then unbinds and restarts the queue.
                    service.listeners.add(engineReleaseListener)
                    mainHandler.postDelayed(queueRetryRunnable, 30000L)
                    activeJobId = null
                    currentFileId = null
                    currentItem = null
                    currentInfo = null
                    currentTitle = null
                    phaseFlow.value = null
                    progressFlow.value = null
                    inputProgressFlow.value = null
                    currentFileNameFlow.value = null
                    publishQueue()
                }
                IvaFfServiceStartDecision.START -> {
                    // START is chosen only when the info is non-null, so this check cannot throw.
                    val startInfo = checkNotNull(info)
                    try {
                        service.setListener(this)
                        ffServiceStarted = true
                        phaseFlow.value = JobPhase.RUNNING
                        // The service is started in the foreground before it receives the info,
                        // and is then marked as waiting to process it.
                        startEngineService()
                        service.processingInfo = startInfo
                        service.waiting = true
                    } catch (e: Throwable) {
                        Log.e("IVAJob", "onServiceConnected: START failed", e)
                        finishSingleJob(JobPhase.FAILED, genericErrorMessage(), null)
                    }
                }
                // No info to run: an active job is failed with the generic error, otherwise the
                // connection is dropped.
                IvaFfServiceStartDecision.FAIL -> {
                    if (activeJobId != null) {
                        finishSingleJob(JobPhase.FAILED, genericErrorMessage(), null)
                        return
                    }
                    unbindEngine()
                }
            }
            return
        }
        // The binder is not the engine's, so the job cannot run.
        Log.w("IVAJob", "onServiceConnected: NON-BINDER branch; activeJobId=$activeJobId")
        if (activeJobId != null) {
            finishSingleJob(JobPhase.FAILED, genericErrorMessage(), null)
            return
        }
        unbindEngine()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        ffService = null
        ffServiceStarted = false
        // A queued job loses its wait on disconnect: the flag is cleared under lock and the queue
        // restarted.
        if (ffServiceQueued) {
            synchronized(lock) {
                ffServiceQueued = false
            }
            if (ffServiceBound) {
                runCatching { context.unbindService(this) }
            }
            ffServiceBound = false
            jobScope.launch(Dispatchers.Main) { startNextQueued() }
        }
    }

    override fun onSuccess() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val info = currentInfo
            if (info != null) {
                // The status is set on the info so history and events see a success; media scan
                // failures are ignored.
                info.setProcessStatus(ProcessStatus.SUCCESS)
                runCatching { MediaUtils.scanFile(context, info.getOutputPath()) }
            }
            // The only place 100 is shown, since scaled engine progress stops at 99.
            progressFlow.value = 100
            val displayName = info?.let { runCatching { it.getOutputName() }.getOrNull() }
                ?: currentTitle
                ?: "video"
            val file = currentItem?.file ?: currentInput
            val outputPath = info?.getOutputPath()
            val originalPath = file?.uri ?: file?.path
            val originalSize = info?.getOriginalSize()?.takeIf { it > 0L } ?: file?.sizeBytes?.takeIf { it > 0L }
            val outputSize = currentOutputSize()
            val duration = info?.getDuration()?.takeIf { it > 0L } ?: file?.durationMs?.takeIf { it > 0L }
            // The result is registered before finishSingleJob so that the success event can carry
            // its id through lastResultId.
            val result = registerResult(
                ChatJobResult(
                    displayName, outputPath, originalPath, true, null, originalSize, outputSize, duration,
                    sourceWidth.takeIf { it > 0 },
                    sourceHeight.takeIf { it > 0 },
                    info?.width()?.takeIf { it > 0 },
                    info?.height()?.takeIf { it > 0 },
                    null,
                ),
            )
            lastResultId = result.compressedFileId
            resultFlow.value = result
            lastResult = result
            lastResultJobId = activeJobId
            finishSingleJob(JobPhase.SUCCESS, null, null)
            return
        }
        mainHandler.post { onSuccess() }
    }

    fun emitBatchItemStarted(index: Int) {
        if (batchEventsSuppressed) return
        val run = batchRun ?: return
        val item = run.items.getOrNull(index) ?: return
        val fileId = item.fileId
        // The per-index key combined with emitJobStarted's per-job check means only the first item
        // to start emits a RUNNING event.
        if (startedKeys.add(run.jobId + "|item" + index)) {
            emitJobStarted(run.jobId, fileId)
        }
    }

    fun startWatchdog(jobId: String) {
        cancelWatchdog()
        watchdogJobId = jobId
        // After 20 s without progress the job is reported as started anyway.
        watchdogHandler.postDelayed(startWatchdogRunnable, 20000L)
    }

    fun bindBatchService(attempt: Int) {
        if (batchServiceBound || batchService != null) return
        val bound = runCatching {
            context.bindService(Intent(context, IvaBatchProcessingService::class.java), batchConnection, Context.BIND_AUTO_CREATE)
        }.getOrDefault(false)
        if (bound) {
            batchServiceBound = true
            return
        }
        // The connection is released after a failed bind before retrying.
        runCatching { context.unbindService(batchConnection) }
        // Up to 9 attempts, 400 ms apart, about 3.2 s in all; after that binding stops without an
        // error.
        if (attempt < 8) {
            mainHandler.postDelayed({ bindBatchService(attempt + 1) }, 400L)
        }
    }

    fun bindEngineService(attempt: Int) {
        if (ffServiceBound) return
        val intent = Intent(context, IvaFFService::class.java)
        ffServiceBound = runCatching { context.bindService(intent, this, Context.BIND_AUTO_CREATE) }.getOrDefault(false)
        if (!ffServiceBound) {
            // Three attempts in all (0, 1, 2), 400 ms apart; then the job fails with the generic
            // error.
            if (attempt < 2) {
                mainHandler.postDelayed({ bindEngineService(attempt + 1) }, 400L)
            } else {
                finishSingleJob(JobPhase.FAILED, genericErrorMessage(), null)
            }
        }
    }

    suspend fun probeMetadata(fileId: String, file: FileMeta): MediaFileInfo {
        val base = mediaInfoFromFile(fileId, file)
        // A probe that takes longer than 5 s or returns null leaves the unprobed metadata as it
        // is.
        val probed = withTimeoutOrNull(5000L) { probe(file) } ?: return base
        val hasAudio = probed.hasAudio
        val durationSeconds = probed.durationMs.takeIf { it > 0L }?.let { it / 1000.0 } ?: base.durationSeconds
        val width = probed.width.takeIf { it > 0 }
        val height = probed.height.takeIf { it > 0 }
        val frameRate = probed.frameRate.takeIf { it > 0.0 }
        val videoCodec = probed.rawOutput
            ?.let { StreamInfoParser.VIDEO_CODEC.find(it, 0) }
            ?.groupValues?.get(1)
            ?.takeIf { !it.isBlank() }
        // Kilobits become bits per second: 4000 kbps gives 4000000.
        val videoBitrate = probed.bitrateKbps.takeIf { it > 0 }?.let { it * 1000L }
        val audioCodec = probed.audioCodec?.takeIf { hasAudio && !it.isBlank() }
        // The sample rate is read from the first audio stream line of the raw probe output; a
        // missing match gives null.
        val sampleRate = if (hasAudio) {
            probed.rawOutput
                ?.let { StreamInfoParser.AUDIO_STREAM.find(it, 0) }
                ?.value
                ?.let { StreamInfoParser.SAMPLE_RATE.find(it, 0) }
                ?.groupValues?.get(1)
                ?.toIntOrNull()
        } else {
            null
        }
        val channels = if (hasAudio) StreamInfoParser.audioChannels(probed.rawOutput) else null
        // A fractional kbps value is rounded to whole bits per second: 128.0 gives 128000.
        val audioBitrate = probed.audioBitrateKbps.takeIf { hasAudio && it > 0.0 }?.let { (it * 1000).roundToLong() }
        return MediaFileInfo(
            id = base.id,
            fileName = base.fileName,
            mediaType = base.mediaType,
            fileSizeBytes = base.fileSizeBytes,
            durationSeconds = durationSeconds,
            width = width,
            height = height,
            frameRate = frameRate,
            videoCodec = videoCodec,
            videoBitrateBps = videoBitrate,
            audioCodec = audioCodec,
            sampleRateHz = sampleRate,
            channels = channels,
            audioBitrateBps = audioBitrate,
            format = base.format,
            container = base.container,
        )
    }

    /** Translates a chat compression request into the engine's [ProcessingInfo]. */
    suspend fun buildProcessingInfo(spec: CompressionSpec, file: FileMeta, media: MediaFileInfo?): ProcessingInfo {
        var mediaInfo = media
        // Probing here has no timeout; a null result falls back to the metadata and then to the
        // picked file.
        val probed = probe(file)
        // Duration priority: probe, then metadata seconds times 1000, then the picked file's own
        // value.
        val durationMs = probed?.durationMs?.takeIf { it > 0L }
            ?: mediaInfo?.durationSeconds?.takeIf { it > 0.0 }?.let { (it * 1000).toLong() }
            ?: file.durationMs
        val width = probed?.width?.takeIf { it > 0 } ?: mediaInfo?.width ?: 0
        val height = probed?.height?.takeIf { it > 0 } ?: mediaInfo?.height ?: 0
        var bitrateKbps = probed?.bitrateKbps?.takeIf { it > 0 }
            ?: mediaInfo?.videoBitrateBps?.takeIf { it > 0L }?.let { (it / 1000).toInt() }
            ?: 0

        // Description of the default audio stream, when it is not the first one.
        val rawOutput = probed?.rawOutput
        val audioStream: String? = if (rawOutput == null) {
            null
        } else {
            val streams = AudioStreams.findStreams(rawOutput).toList()
            val defaultStream = AudioStreams.defaultStreamIndex(rawOutput)
            if (defaultStream != null) {
                val index = streams.indexOfFirst { it.groupValues[1] == defaultStream }
                // A default stream at index 0, or one not found, gives null, and the first
                // stream's data is used below.
                if (index > 0) {
                    val match = streams[index]
                    "Stream #" + match.groupValues[1] + ": Audio: " + match.groupValues[3]
                } else {
                    null
                }
            } else {
                null
            }
        }
        // Metadata bitrates are kept at 1 kbps or more: 500 bps gives 0, then 1.
        val audioBitrateKbps: Int? = if (audioStream != null) {
            AudioStreams.BITRATE.find(audioStream, 0)?.groupValues?.get(1)?.toIntOrNull()?.takeIf { it > 0 }
        } else {
            probed?.audioBitrateKbps?.takeIf { it > 0.0 }?.toInt()
                ?: mediaInfo?.audioBitrateBps?.takeIf { it > 0L }?.let { max((it / 1000).toInt(), 1) }
        }
        val frameRate = probed?.frameRate?.takeIf { it > 0.0 } ?: mediaInfo?.frameRate ?: 0.0

        // Stored for onSuccess, which reports the source size in the result.
        sourceWidth = width
        sourceHeight = height

        val profile = spec.targetProfile
        val trimEnd = spec.trimEndMs
        val trimStart = spec.trimStartMs
        val muteAudio = spec.removeAudio
        val resolution = spec.resolutionLabel
        val targetSizeMb = spec.fixedSizeMb
        val isTargetSize = profile == CompressionTargetProfile.TARGET_SIZE && targetSizeMb != null
        val compressionProfile = when (profile) {
            CompressionTargetProfile.SMALL -> CompressionProfile.SMALL_FILE
            CompressionTargetProfile.SMALL_HIGH_QUALITY -> CompressionProfile.SMALL_HIGH_QUALITY_FILE
            CompressionTargetProfile.MEDIUM -> CompressionProfile.MEDIUM_FILE
            CompressionTargetProfile.MEDIUM_HIGH_QUALITY -> CompressionProfile.MEDIUM_HIGH_QUALITY_FILE
            CompressionTargetProfile.LARGE -> CompressionProfile.LARGE_FILE
            CompressionTargetProfile.HIGH_QUALITY -> CompressionProfile.HIGH_QUALITY_FILE
            CompressionTargetProfile.TARGET_SIZE -> CompressionProfile.FIXED_SIZE_COMPRESSION
            CompressionTargetProfile.LOSSY -> CompressionProfile.LOSSY_COMPRESSION
            CompressionTargetProfile.CUSTOM -> CompressionProfile.CUSTOM
        }
        val resolutionPercent = spec.resolutionPercent
        // Lossy scaling keeps even sizes: 1920x1080 at 50% gives 960x540, and at 33% gives 633.6
        // to 633 to 632 and 356.4 to 356. 100% or unknown source sizes skip it.
        val lossySize = if (profile == CompressionTargetProfile.LOSSY && resolutionPercent != null &&
            resolutionPercent < 100 && width > 0 && height > 0
        ) {
            Pair(
                (width / 100.0 * resolutionPercent).toInt() and 1.inv(),
                (height / 100.0 * resolutionPercent).toInt() and 1.inv(),
            )
        } else {
            null
        }
        // A profile scale of 0.5 gives divisor 2, turning 1920x1080 into 960x540; a divisor of 1
        // leaves the size unchanged.
        val divisor = Math.round(1 / CompressionFormats.resolutionScale(compressionProfile)).toInt()
        val profileSize = if (divisor > 1 && width > 0 && height > 0) {
            Pair(width / divisor and 1.inv(), height / divisor and 1.inv())
        } else {
            null
        }
        // Size priority: explicit width and height, then the lossy size, then the profile size.
        val requestedWidth = spec.width ?: lossySize?.first ?: profileSize?.first
        val requestedHeight = spec.height ?: lossySize?.second ?: profileSize?.second
        // Labels such as "720p" or "720P" give 720; unparsable text gives null.
        var targetHeight = resolution?.trim()?.removeSuffix("p")?.removeSuffix("P")?.toIntOrNull()
        val hasResolution = resolution != null
        // A requested height at or above the source height is ignored (no upscaling).
        val sourceNotLarger = targetHeight != null && 1 <= height && height <= targetHeight
        if (sourceNotLarger) {
            targetHeight = null
        }
        // A source 1080 tall with "1440p" or "1080p" ignores the label; "720p" applies.
        val resolutionApplies = hasResolution && !sourceNotLarger
        var outputHeight = requestedHeight ?: targetHeight ?: height.takeIf { it > 0 } ?: 0
        // Width follows the target height and source aspect: 720 * 1920 / 1080 = 1280. An unknown
        // source uses 16:9, also 1280, and an odd result is bumped by one.
        var outputWidth = requestedWidth
            ?: targetHeight?.let { target ->
                val computed = if (width > 0 && height > 0) target * width / height else target * 16 / 9
                if (computed % 2 != 0) computed + 1 else computed
            }
            ?: width.takeIf { it > 0 }
            ?: 0
        // Both sizes are rounded down to even, which encoders need for common pixel formats.
        if (outputWidth > 0) {
            outputWidth -= outputWidth % 2
        }
        if (outputHeight > 0) {
            outputHeight -= outputHeight % 2
        }
        // Custom resolution is set only with a usable size and a reason to change it: target size,
        // explicit dimensions, or an applying resolution label.
        val customResolution = outputWidth > 0 && outputHeight > 0 &&
            (isTargetSize || requestedWidth != null || requestedHeight != null || resolutionApplies)

        // An unknown or missing container falls back to MP4.
        val format = when (spec.outputFormat?.lowercase(Locale.US)) {
            "ts" -> FileFormat.TS
            "3gp" -> FileFormat.GP3
            "avi" -> FileFormat.AVI
            "flv" -> FileFormat.FLV
            "m4v" -> FileFormat.M4V
            "mkv" -> FileFormat.MKV
            "mp4" -> FileFormat.MP4
            "mov" -> FileFormat.MOV
            "mts" -> FileFormat.MTS
            "m2ts" -> FileFormat.M2TS
            else -> null
        } ?: FileFormat.MP4
        val uri = file.uri
        val source = file.path ?: uri
        val inputFormat = formatDetector.formatOf(formatDetector.extensionOf(source)) ?: FileFormat.UNKNOWN

        // An explicit bitrate wins. A lossy percent is taken of the source bitrate with a floor of
        // 1: 60% of 4000 gives 2400. An unknown source leaves the bitrate unchanged.
        val requestedBitrate = spec.videoBitrateKbps
        if (requestedBitrate != null) {
            bitrateKbps = requestedBitrate
        } else {
            val bitratePercent = spec.bitratePercent
            val lossyBitrate = if (profile == CompressionTargetProfile.LOSSY && bitratePercent != null) {
                if (bitrateKbps > 0) max(bitratePercent * bitrateKbps / 100, 1) else null
            } else {
                null
            }
            if (lossyBitrate != null) {
                bitrateKbps = lossyBitrate
            } else {
                // Bitrate that keeps the output under the target size, one MB kept as margin.
                val targetBitrate = if (profile == CompressionTargetProfile.TARGET_SIZE && targetSizeMb != null) {
                    val seconds = durationMs / 1000
                    if (seconds > 0L) {
                        // Example: 16 MB over 120 s gives 15 * 8190 / 120 = 1023 kbps. A source at
                        // 800 keeps 800, and an unknown source gets 1023. Clips shorter than a
                        // second are left unchanged.
                        val maxBitrate = (max(targetSizeMb - 1, 1).toLong() * 8190 / seconds).toInt()
                        if (1 <= bitrateKbps && bitrateKbps < maxBitrate) bitrateKbps else maxBitrate
                    } else {
                        null
                    }
                } else {
                    null
                }
                if (targetBitrate != null) {
                    bitrateKbps = targetBitrate
                }
            }
        }

        val builder = ProcessingInfoBuilder(0)
        // Uses the uri when present, otherwise the path, otherwise an empty string.
        builder.setInputPath(if (uri.isBlank()) file.path ?: "" else uri)
        builder.setCompressionProfile(compressionProfile)
        // Unknown or missing codecs default to X264; "hevc" is treated as H.265.
        builder.setCodec(
            when (spec.codec?.lowercase(Locale.US)) {
                "h264" -> Codec.X264
                "h265" -> Codec.X265
                "hevc" -> Codec.X265
                "x264" -> Codec.X264
                "x265" -> Codec.X265
                else -> Codec.X264
            },
        )
        builder.setVideoQuality(
            when (spec.qualityLevel?.lowercase(Locale.US)) {
                "high" -> VideoQuality.HIGH
                "low" -> VideoQuality.LOW
                "medium" -> VideoQuality.MEDIUM
                else -> null
            },
        )
        val presetName = spec.speedPreset
        builder.setPreset(
            if (presetName != null) {
                // Matches the enum name or its preset string, ignoring case; no match gives
                // NORMAL.
                Preset.values().firstOrNull {
                    it.name.equals(presetName, ignoreCase = true) || it.preset.equals(presetName, ignoreCase = true)
                } ?: Preset.NORMAL
            } else {
                Preset.NORMAL
            },
        )
        builder.setInputFormat(inputFormat)
        builder.setOutputFormat(format)
        // Output differs in container from the input, which includes an UNKNOWN input format.
        builder.setFormatChanged(inputFormat != format)
        builder.setProcessStatus(ProcessStatus.IN_QUEUE)
        builder.setMuteAudio(muteAudio == true)
        builder.setFrameRate(spec.frameRate?.toDouble() ?: frameRate)
        builder.setDuration(durationMs)
        builder.setCustomResolution(customResolution)
        if (outputWidth > 0 && outputHeight > 0) {
            builder.setWidth(outputWidth)
            builder.setHeight(outputHeight)
            builder.setResolution(String.format(Locale.US, "%dx%d", outputWidth, outputHeight))
        }
        if (bitrateKbps > 0) {
            builder.setVideoBitrate(bitrateKbps)
        }
        val audioBitratePercent = spec.audioBitratePercent
        // An audio percent scales the source audio bitrate with a floor of 1: 128 at 50% gives 64.
        // An unknown source bitrate stays null and is not set.
        val audioBitrate = if (audioBitratePercent != null) {
            audioBitrateKbps?.let { max(it * audioBitratePercent / 100, 1) } ?: audioBitrateKbps
        } else {
            audioBitrateKbps
        }
        if (audioBitrate != null) {
            builder.setAudioBitrate(audioBitrate.toString())
        }
        // Target-size jobs start on the first pass of two-pass encoding.
        if (isTargetSize) {
            builder.setTargetSize(targetSizeMb.toString())
            builder.setTwoPass(TwoPass.PASS_1)
        }

        val inputName = currentInput?.name ?: ""
        // Output name: the input name without its extension ("clip.mp4" gives "clip"), replaced by
        // a requested name, or "iva_output" if blank; it is then sanitized and made unique.
        var outputName = inputName.substringBeforeLast('.', inputName)
        val requestedName = spec.outputFileName?.takeIf { !it.isBlank() }
        if (requestedName != null) {
            outputName = requestedName
        }
        val baseName = if (outputName.isBlank()) "iva_output" else outputName
        val extension = format.extension
        val reserved = reservedOutputNames
        val uniqueName = FileNameUtils.getUniqueFileName(
            FileNameUtils.sanitizeFileName(Int.MAX_VALUE, baseName),
            extension,
            reserved ?: FileNameUtils.getExistingOutputNames(),
        )
        // The chosen name is reserved so the next item of the same batch cannot pick it.
        reserved?.add(uniqueName)
        builder.setOutputPath(FileNameUtils.getOutputFilePath(uniqueName, extension))

        val info = ProcessingInfo(builder)
        info.setOutputExtension(format.extension)
        uri.takeIf { !it.isBlank() }?.let { info.setInputUri(it) }
        file.name.takeIf { !it.isBlank() }?.let { info.setDisplayName(it) }
        info.setFileSize(file.sizeBytes)
        info.setDuration(durationMs)
        info.setProcessStatus(ProcessingInfo.PROCESS_STATUS.FIRST_PROCESS)

        // When a non-first default stream is used, the channel count comes only from its
        // description; dropping mediaInfo stops the metadata from filling in.
        val channelSource = audioStream ?: probed?.rawOutput
        if (audioStream != null) {
            mediaInfo = null
        }
        val channelCount = StreamInfoParser.audioChannels(channelSource) ?: mediaInfo?.channels
        // Only 1, 2, 3, 6 and 8 channels map to a layout; any other count leaves the channel
        // unset.
        val channel = when (channelCount) {
            1 -> AudioChannel.MONO
            2 -> AudioChannel.STEREO
            3 -> AudioChannel.TWO_ONE
            6 -> AudioChannel.SURROUND_5_1
            8 -> AudioChannel.SURROUND_7_1
            else -> null
        }
        if (channel != null) {
            info.setAudioChannel(channel)
        }
        // The probed codec describes the first audio stream, so it is set only when that stream is
        // used.
        if (audioStream == null && probed != null) {
            probed.audioCodec?.takeIf { !it.isBlank() }?.let { info.setAudioCodec(it) }
        }
        if (muteAudio != true) {
            val raw = probed?.rawOutput
            // Track choice: the default stream index, else "0:a:0". It is null when every stream's
            // codec is "none", which gives an empty track list; output without "Audio:" also gets
            // "0:a:0".
            val track: String? = if (raw != null && raw.contains("Audio:")) {
                AudioStreams.defaultStreamIndex(raw) ?: run {
                    val codecs = AudioStreams.findStreams(raw).map { it.groupValues[3] }.toList()
                    if (codecs.isEmpty()) {
                        "0:a:0"
                    } else if (codecs.any { !it.equals("none", ignoreCase = true) }) {
                        "0:a:0"
                    } else {
                        null
                    }
                }
            } else {
                "0:a:0"
            }
            info.setAudioTracks(
                if (track != null) arrayListOf(TrackOption("Audio 1", track, null, false, true)) else arrayListOf(),
            )
            // Unknown or missing channel settings fall back to "audio_channel_default".
            val channelKey = when (spec.audioChannel?.lowercase(Locale.US)) {
                "stereo" -> "audio_channel_stereo"
                "2.1" -> "audio_channel_2_1"
                "5.1" -> "audio_channel_5_1"
                "7.1" -> "audio_channel_7_1"
                "mono" -> "audio_channel_mono"
                "original" -> "audio_channel_default"
                else -> null
            }
            info.setAudioChannelOptions(
                arrayListOf(TrackOption("Audio Channel", channelKey ?: "audio_channel_default", null, false, true)),
            )
            info.setNormalizeAudio(spec.highQualityAudio == true)
        }
        info.setStartValue(0.0f)
        info.setEndValue(100.0f)
        // Trim points become percentages of the duration: 60000 ms with 15000 to 45000 gives 25%
        // to 75%, clamped to 0..100.
        if (durationMs > 0L && (trimStart != null || trimEnd != null)) {
            info.setProcessMode(ProcessingInfo.PROCESS_MODE.TRIM)
            val start = trimStart ?: 0L
            val total = durationMs.toFloat()
            info.setStartValue((start / total * 100.0f).coerceIn(0.0f, 100.0f))
            info.setEndValue(((trimEnd ?: durationMs) / total * 100.0f).coerceIn(0.0f, 100.0f))
        }
        return info
    }

    fun cancelJob(cancelAll: Boolean) {
        val service = ffService
        if (cancelAll) {
            synchronized(lock) {
                // cancelAll marks the batch stopped, so finishJob starts no further item.
                activeBatch = activeBatch?.copy(stopped = true)
            }
        }
        // If the engine accepts the cancel, its result callback finishes the job. A null queue or
        // any exception falls through to finishing the job here.
        if (service != null && service.isProcessing()) {
            if (runCatching { service.engineQueue!!.cancelOwner(service) }.isSuccess) {
                return
            }
        }
        finishSingleJob(JobPhase.CANCELLED, "Compression cancelled.", null)
    }

    /**
     * currentOnly removes just the item in progress; otherwise the whole batch is cancelled and
     * later items report as cancelled. If the service is absent or throws, the batch is finished
     * here on the main thread.
     */
    fun cancelBatch(currentOnly: Boolean) {
        val service = batchService
        if (!currentOnly) {
            batchCancelled = true
        }
        if (service != null) {
            val result = runCatching {
                if (currentOnly) {
                    val job = service.currentItem
                    if (job != null && job.getProcessingInfo().getStatus() == ProcessStatus.ON_PROGRESS) {
                        service.removeItem(job)
                    }
                } else {
                    service.cancelBatch()
                }
            }
            if (result.isSuccess) {
                return
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            finishBatch(JobPhase.CANCELLED)
        } else {
            mainHandler.post { finishBatch(JobPhase.CANCELLED) }
        }
    }

    /**
     * Removes only the start watchdog; other posts on the main looper are untouched.
     */
    fun cancelWatchdog() {
        watchdogHandler.removeCallbacks(startWatchdogRunnable)
        watchdogJobId = null
    }

    /** Returns whether the job's result should be reported; with [save] it is also stored in the history. */
    fun saveToHistory(info: ProcessingInfo?, save: Boolean): Boolean {
        // Null info is never reported.
        if (info == null) return false
        // Handling the info here means release() will not report it again.
        if (info === pendingSuccessInfo) {
            pendingSuccessInfo = null
        }
        // Infos without a record id are reported but not stored.
        val recordId = info.getRecordId()
        if (recordId != null && !recordId.isBlank()) {
            if (!info.isHistoryEnabled()) return false
            if (save) {
                // The insert runs in the background on IO; any failure while setting it up is
                // ignored, and the result still counts as reported.
                runCatching {
                    val history = HistoryRepository(context)
                    val json = history.converter.toJson(info)
                    Background.launchIO(HistoryInsertTask(history, null, json, 2))
                }
                return true
            }
        }
        return true
    }
}
