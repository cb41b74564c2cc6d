/*
 * Builds coroutine and suspend-lambda bodies that callers hand to launchers, and most of them only
 * forward their captured arguments to a view model, callback, view or controller. The larger logic
 * sits in private helpers. cancelJob and jobSteps both check a CompressionJobController in the
 * same order: active batch, then the running job or current chain, then the queue, then recorded
 * phases. sortMedia posts a loading state before the result, and queueRecording adds a track to an
 * AudioMixer and starts it when the first track arrives. Among the controller's shared state,
 * queueLock guards currentChain and queuedJobs in cancelJob, while jobPhases and finishedSteps are
 * locked on themselves.
 */
package app.jobs

import ads.BannerAdLoader
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.os.StatFs
import android.support.v4.media.session.EventLogHolder
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import audiomix.AudioMixer
import audiomix.MixTrack
import billing.BillingListener
import billingrepo.BillingRepository
import com.google.android.gms.ads.AdRequest
import com.draranor.billing.db.BillingDb
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.AudioProcessingInfoModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.MLInfoModel
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import com.valronia.video_compressor.iva.domain.chat.CancelOutcome
import com.valronia.video_compressor.iva.domain.chat.JobPhase
import com.valronia.video_compressor.iva.domain.chat.model.CompressionTargetProfile
import com.valronia.video_compressor.model.ProcessingInfo
import compression.CompressionSettings
import compressor.CompressorViewModel
import compressor.StartProcessing
import ivachat.CompressionJobController
import ivahandlers.CancelJobTool
import ivahandlers.FileIdsParseResult
import ivahandlers.PlanCompressionTool
import ivahandlers.QualityLevels
import ivahandlers.SettingsParseResult
import ivamodel.ChatEvent
import ivamodel.ChatSession
import ivamodel.ImportedFile
import app.chat.ValidationError
import app.actions.AnalyticsParams
import ivatools.JobStepStatus
import ivatools.PendingPlan
import ivatools.StorageReport
import ivatools.ToolResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import mathutil.MathUtils
import medialist.MediaListView
import mediaitems.MediaEntry
import mediapicker.MediaPickerViewModel
import mediasort.MediaComparator
import mediastate.LoadedState
import mediastate.LoadingState
import noiseprocess.ProcessingTask
import app.processing.callbacks.ResultCallback
import noiseupload.NoiseUploadController
import permissions.PermissionHelper
import prefs.AppPrefs
import prefscore.PreferenceSnapshot
import prefsmigration.MigrationKeys
import restart.RestartableJob
import signin.SignInState
import store.StoreData
import store.StoreState
import tasks.TaskCallback
import java.io.File
import java.io.RandomAccessFile
import java.util.Locale
import java.util.UUID

/** Coroutine body that always fails with a NullPointerException. */
fun pendingTaskBlock(source: PendingTaskSource): suspend CoroutineScope.() -> Unit = {
    throw NullPointerException()
}

/** Creates the billing repository and publishes it; on failure only clears the initializing flag. */
fun billingSetupBlock(context: Context, listener: BillingListener): suspend CoroutineScope.() -> Unit = {
    try {
        // The repository is fully initialized before it is published, so a failure in getInstance,
        // the constructor or initialize never leaves a half-built instance visible.
        val dao = BillingDb.getInstance(context).billingDao()
        val repository = BillingRepository(dao, listener)
        repository.initialize(context)
        // Setting instance and clearing initializing in one locked block means any reader holding
        // the same lock sees either both changes or neither.
        synchronized(BillingRepository.lock) {
            BillingRepository.instance = repository
            BillingRepository.initializing = false
        }
        // postValue is used because this block is not bound to the main thread; ready is signalled
        // only on the success path.
        BillingRepository.ready.postValue(true)
    } catch (e: Exception) {
        // After a failure instance keeps its previous value, and only the flag is reset so it does
        // not stay set.
        synchronized(BillingRepository.lock) {
            BillingRepository.initializing = false
        }
    }
}

/**
 * The ObjectRef is read when the block runs, not when it is built, so the caller may fill element
 * after creating the lambda.
 */
fun processingResultBlock(task: ProcessingTask, result: Ref.ObjectRef<*>): suspend CoroutineScope.() -> Unit = {
    task.complete(result.element)
}

/**
 * Preferences are opened under the "permissionStatus" name in private mode and stored on the
 * helper for later reads.
 */
fun permissionPrefsBlock(helper: PermissionHelper, activity: Activity): suspend CoroutineScope.() -> Unit = {
    helper.preferences = activity.getSharedPreferences("permissionStatus", Context.MODE_PRIVATE)
}

/**
 * A null list is replaced by an empty one, so the view is always given a list and never null.
 */
fun listItemsBlock(view: MediaListView, items: List<MediaEntry>?): suspend CoroutineScope.() -> Unit = {
    view.setItems(items ?: emptyList())
}

/**
 * A null item clears the view by passing an empty list.
 */
fun singleItemBlock(view: MediaListView, item: MediaEntry?): suspend CoroutineScope.() -> Unit = {
    view.setItems(if (item != null) listOf(item) else emptyList())
}

/** Cancels a batch, running, chained or queued job and reports the outcome as JSON. */
fun cancelJobBlock(tool: CancelJobTool): suspend (JsonObject) -> ToolResult = { args ->
    cancelJob(tool, args)
}

/**
 * The event is appended to the session's log in the order in which these blocks run.
 */
fun chatEventBlock(session: ChatSession, event: ChatEvent): suspend CoroutineScope.() -> Unit = {
    session.log.append(event)
}

/**
 * The returned lambda forwards every selection set it receives, with no filtering or
 * de-duplication.
 */
fun selectionBlock(viewModel: CompressorViewModel): suspend (Set<String>) -> Unit = { selection ->
    viewModel.onSelectionChanged(selection)
}

/**
 * The info is wrapped in a StartProcessing action rather than passed to a dedicated method.
 */
fun startProcessingBlock(viewModel: CompressorViewModel, info: ProcessingInfo): suspend CoroutineScope.() -> Unit = {
    viewModel.dispatch(StartProcessing(info))
}

/** Copies the source value into the target only when it is set. */
fun <T> copyStateBlock(source: MutableState<T?>, target: MutableState<T?>): suspend CoroutineScope.() -> Unit = {
    if (source.value != null) {
        // A null source leaves the target untouched, so a source that was cleared never erases a
        // value already copied into the target.
        target.value = source.value
    }
}

/**
 * The value must be non-null here, because !! throws a NullPointerException before onResult is
 * reached.
 */
fun resultCallbackBlock(callback: ResultCallback, value: Any?): suspend CoroutineScope.() -> Unit = {
    callback.onResult(value!!)
}

fun errorCallbackBlock(callback: ResultCallback, error: Exception): suspend CoroutineScope.() -> Unit = {
    callback.onError(error)
}

/**
 * Unlike resultCallbackBlock, a null value is passed through to the callback unchanged.
 */
fun taskResultBlock(callback: TaskCallback, value: Any?): suspend CoroutineScope.() -> Unit = {
    callback.onResult(value)
}

fun taskErrorBlock(callback: TaskCallback, error: Exception): suspend CoroutineScope.() -> Unit = {
    callback.onError(error)
}

/**
 * Only StoreData counts as current: with current.version 3, a StoreData of version 3 gives true,
 * version 4 gives false, and any other StoreState gives false.
 */
fun isCurrentDataBlock(current: StoreState): suspend (StoreState) -> Boolean = { state ->
    state is StoreData && state.version <= current.version
}

/** Registers the uploaded noise reduction results with the process parameters, then finishes. */
fun uploadResultsBlock(controller: NoiseUploadController, inputFilePath: String): suspend CoroutineScope.() -> Unit = {
    val infos = controller.uploadSession?.response?.noise_reduction_infos
    if (infos != null) {
        // Every info updates the same processParams, so list additions accumulate while outputPath
        // ends up with the last info's value; complete(SUCCEED) runs even when infos is null.
        for (info in infos) {
            // The model takes its id from the response and is marked as downloaded.
            val model = MLInfoModel(id = info.ml_model.id, isDownloaded = true)
            val audioInfo = AudioProcessingInfoModel(
                id = info.id,
                outputPath = info.output_audio,
                isDownloadable = info.is_downloadable.toBoolean(),
                expireIn = info.expire_in,
                progressPercentage = info.progress_percentage,
                conversionStatus = info.conversion_status,
                inQueue = info.in_queue,
                createdAt = info.created_at,
                mlInfoModel = model,
                inputFilePath = inputFilePath
            )
            // When any link in the processParams chain is null, the model update is skipped
            // without error.
            val availableModels = controller.processParams?.mainProcessInfo?.availableMLModels
            if (availableModels != null) {
                // Only the first model whose title equals the DE_NOISE_WITH_V3 value is updated,
                // and other models keep their id and download flag.
                val denoiseModel = availableModels.firstOrNull { it.title == ModelType.DE_NOISE_WITH_V3.value }
                if (denoiseModel != null) {
                    denoiseModel.id = model.id
                    denoiseModel.isDownloaded = model.isDownloaded
                }
            }
            // The safe calls make the append and the outputPath write silent no-ops when
            // processParams or mainProcessInfo is null.
            controller.processParams?.mainProcessInfo?.audioProcessingInfoModels?.add(audioInfo)
            controller.processParams?.mainProcessInfo?.outputPath = audioInfo.outputPath
            val id = audioInfo.id
            if (id != null) {
                // The id is persisted only when it is present and an editor exists, and apply
                // writes it asynchronously.
                AppPrefs.editor?.putInt("noiseReductionInfoId", id)?.apply()
            }
        }
    }
    controller.complete(Status.SUCCEED)
}

/**
 * SUCCEED calls onSuccess(null), and every other status is passed to onFailure. onFinish then runs
 * after either branch, followed by setting finished and releasing the controller, so release
 * always comes last.
 */
fun processStatusBlock(status: Status, controller: NoiseUploadController): suspend CoroutineScope.() -> Unit = {
    when (status) {
        Status.SUCCEED -> controller.processParams?.processResponse?.onSuccess(null)
        else -> controller.processParams?.processResponse?.onFailure(status)
    }
    controller.processParams?.processResponse?.onFinish()
    controller.finished = true
    controller.release()
}

/** Starts a new job after the previous one and installs it if no other job took its place. */
fun restartBlock(runner: RestartableJob): suspend CoroutineScope.() -> Boolean = {
    val previous = runner.activeJob.getAndSet(null)
    val active = runner.activeJob
    val job = launch {
        // The new job waits until the previous one has fully stopped before executing, so two runs
        // never overlap within this block.
        previous?.cancelAndJoin()
        runner.execute()
    }
    var installed = false
    while (true) {
        // The swap succeeds only while the slot is still empty, which installs the new job exactly
        // once.
        if (active.compareAndSet(null, job)) {
            installed = true
            break
        }
        // A non-null slot means another caller installed its job first, so this call gives up. If
        // the slot is empty again, the loop retries the swap.
        if (active.get() != null) {
            break
        }
    }
    if (!installed) {
        // When the job was not installed, both the new job and the previous one are cancelled, and
        // the block returns false.
        job.cancel()
        previous?.cancel()
    }
    installed
}

/** Migration runs when all keys are requested or any requested key is not stored yet. */
fun shouldMigrateBlock(keysToMigrate: Set<String>): suspend (PreferenceSnapshot) -> Boolean = { prefs ->
    val storedKeys = prefs.asMap().keys.map { it.name }
    keysToMigrate === MigrationKeys.ALL || keysToMigrate.any { it !in storedKeys }
}

/**
 * Lifecycle states are ordered with DESTROYED below INITIALIZED, so the else branch runs only for
 * a destroyed lifecycle. In that case the scope is never registered and the current coroutine is
 * cancelled.
 */
fun registerScopeBlock(scope: LifecycleCoroutineScopeImpl): suspend CoroutineScope.() -> Unit = {
    val lifecycle = scope.lifecycle
    if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
        lifecycle.addObserver(scope)
    } else {
        coroutineContext.cancel()
    }
}

/**
 * Sorting is delegated to sortMedia with the items exactly as given.
 */
fun sortMediaBlock(viewModel: MediaPickerViewModel, items: List<Any>): suspend CoroutineScope.() -> Unit = {
    sortMedia(viewModel, items)
}

fun signInBlock(requested: MutableState<Boolean>, launcher: ActivityResultLauncher<Intent>): suspend CoroutineScope.() -> Unit = {
    if (requested.value) {
        // No intent is produced when sign-in is disabled or no manager exists, and in those cases
        // nothing is launched even if it was requested.
        val intent = if (SignInState.enabled) SignInState.manager?.signInIntent else null
        if (intent != null) {
            launcher.launch(intent)
        }
    }
}

/**
 * Delegates to queueRecording, which swallows its own failures.
 */
fun queueRecordingBlock(source: File, mixer: AudioMixer): suspend CoroutineScope.() -> Unit = {
    queueRecording(source, mixer)
}

fun bannerBlock(loader: BannerAdLoader, request: AdRequest): suspend CoroutineScope.() -> Unit = {
    if (!loader.isDestroyed) {
        loader.adView?.loadAd(request)
    }
}

/**
 * Delegates to jobSteps with the caller's job id.
 */
fun jobStepsBlock(controller: CompressionJobController, jobId: String): suspend CoroutineScope.() -> List<JobStepStatus> = {
    jobSteps(controller, jobId)
}

/** Summarises free storage and the size of the produced output files. */
fun storageReportBlock(controller: CompressionJobController): suspend CoroutineScope.() -> StorageReport = {
    var level = "low"
    val outputs = controller.outputFiles()
    val root = (Environment.getExternalStorageDirectory() ?: Environment.getDataDirectory()).absolutePath
    val (totalBytes, availableBytes) = runCatching {
        // If StatFs throws, for example on an unreadable path, both sizes become 0. That gives a
        // freePercent of 0 and a critical level.
        val fs = StatFs(root)
        fs.totalBytes to fs.availableBytes
    }.getOrDefault(0L to 0L)
    val totalGb = totalBytes / 1E9
    val availableGb = availableBytes / 1E9
    val freePercent = if (totalBytes > 0L) availableBytes.toDouble() / totalBytes * 100.0 else 0.0
    if (availableGb < 0.5) {
        // Below 0.5 GB free the level is critical regardless of the percentage.
        level = "critical"
    } else if (!(availableGb < 2.0) && !(freePercent < 10.0)) {
        // ok requires at least 2 GB and at least 10% free, and anything between critical and ok
        // stays low. For example, 5 GB free of 100 GB is 5%, which gives low, while 5 GB free of
        // 32 GB is about 15.6%, which gives ok.
        level = "ok"
    }
    var outputBytes = 0L
    for (file in outputs) {
        // Output sizes are summed in bytes and later shown in decimal megabytes (divided by 1E6),
        // just as gigabytes use 1E9.
        outputBytes += file.length()
    }
    StorageReport(
        CompressionJobController.roundTo(2, totalGb),
        CompressionJobController.roundTo(2, availableGb),
        CompressionJobController.roundTo(1, freePercent),
        CompressionJobController.roundTo(2, outputBytes / 1E6),
        outputs.size,
        level
    )
}

/**
 * The job id is matched against the active batch, the running job, the current chain, the queue
 * and finally the recorded phase, and the first match decides the outcome. Every outcome,
 * including an unknown job, returns a non-error ToolResult, and only a missing id is flagged as an
 * error.
 */
private fun cancelJob(tool: CancelJobTool, args: JsonObject): ToolResult {
    val jobIdElement = args["jobId"]
    if (jobIdElement != null) {
        // A JSON null yields a null id here and falls through to the error response. An object or
        // array value makes jsonPrimitive throw.
        val jobId = jobIdElement.jsonPrimitive.contentOrNull
        if (jobId != null) {
            // The tool's host must be a CompressionJobController, otherwise this cast throws.
            val controller = tool.host as CompressionJobController
            val batch = controller.activeBatch
            val outcome = if (batch?.jobId == jobId) {
                controller.cancelBatch(false)
                CancelOutcome.CANCELLING
            } else if (controller.runningJobId == jobId) {
                controller.cancelRunning(true)
                CancelOutcome.CANCELLING
            } else {
                // The chain is kept under queueLock but its remaining steps are set to 0 through
                // copy, so the chain object is replaced rather than removed.
                val chainCancelled = synchronized(controller.queueLock) {
                    val chain = controller.currentChain
                    if (chain?.id == jobId) {
                        controller.currentChain = controller.currentChain?.copy(remainingSteps = 0)
                        true
                    } else {
                        false
                    }
                }
                if (chainCancelled) {
                    // Pending steps are cleared and the job is marked cancelled after the lock is
                    // released.
                    controller.pendingSteps.clear()
                    controller.markCancelled(jobId)
                    CancelOutcome.CANCELLING
                } else {
                    var removed = false
                    var drained = false
                    synchronized(controller.queueLock) {
                        // removeAll drops every queued entry with this id. drained is true only
                        // when this removal emptied a queue that was draining, and the flag is
                        // cleared inside the lock so a single caller observes the drain.
                        removed = controller.queuedJobs.removeAll { it.id == jobId }
                        drained = removed && controller.queueDraining && controller.queuedJobs.isEmpty()
                        if (drained) {
                            controller.queueDraining = false
                        }
                    }
                    if (removed) {
                        controller.refreshQueue()
                        controller.markCancelled(jobId)
                        if (drained) {
                            // onQueueDrained is called directly when already on the main looper,
                            // and otherwise it is posted through mainHandler.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                controller.onQueueDrained()
                            } else {
                                controller.mainHandler.post { controller.onQueueDrained() }
                            }
                        }
                        CancelOutcome.CANCELLING
                    } else {
                        // Nothing is cancelled on this path, because the recorded phase only
                        // chooses which outcome is reported.
                        val phase = synchronized(controller.jobPhases) { controller.jobPhases[jobId] }
                        when (phase) {
                            JobPhase.RUNNING -> CancelOutcome.CANCELLING
                            JobPhase.SUCCESS -> CancelOutcome.ALREADY_SUCCEEDED
                            JobPhase.FAILED -> CancelOutcome.ALREADY_FAILED
                            JobPhase.CANCELLED -> CancelOutcome.ALREADY_CANCELLED
                            null -> CancelOutcome.UNKNOWN_JOB
                        }
                    }
                }
            }
            val logger = EventLogHolder.logger
            if (logger != null) {
                // The before_confirm stage is used only for an unknown job, and every other
                // outcome logs after_confirm.
                val stage = if (outcome == CancelOutcome.UNKNOWN_JOB) "before_confirm" else "after_confirm"
                val params = AnalyticsParams()
                params.put("cancel_stage", stage)
                // Locale.US keeps the lowercasing stable across device locales, so
                // ALREADY_SUCCEEDED is always logged as already_succeeded.
                params.put("cancel_outcome", outcome.name.lowercase(Locale.US))
                logger.invoke("iva_plan_cancelled", params.build())
            }
            val message = when (outcome) {
                CancelOutcome.CANCELLING ->
                    "Cancellation requested for job $jobId \u2014 the compression is being stopped."
                CancelOutcome.ALREADY_SUCCEEDED ->
                    "Job $jobId already finished \u2014 nothing to cancel. The compressed file is ready."
                CancelOutcome.ALREADY_FAILED -> "Job $jobId already failed \u2014 nothing to cancel."
                CancelOutcome.ALREADY_CANCELLED -> "Job $jobId was already cancelled."
                CancelOutcome.UNKNOWN_JOB -> "No active job with id $jobId."
            }
            val response = buildJsonObject {
                put("jobId", jobId)
                // The response carries the outcome's wire value, while analytics uses its
                // lowercased name.
                put("outcome", outcome.wire)
                put("message", message)
            }
            return ToolResult(response.toString(), false)
        }
    }
    // The error flag is set only here, when jobId is absent or not a usable string.
    val error = buildJsonObject { put("error", "jobId is required") }.toString()
    return ToolResult(error, true)
}

private fun sortMedia(viewModel: MediaPickerViewModel, items: List<Any>) {
    val sortOrder = viewModel.sortOrder
    val mediaState = viewModel.mediaState
    // The loading state is posted before any sorting, so observers see loading first and then the
    // result.
    mediaState.postValue(LoadingState(true))
    when (viewModel.sortMode.value) {
        // With no sort mode set, the items are posted in their given order.
        null -> mediaState.postValue(LoadedState(items, null))
        // DATE posts no LoadedState here, because reload is expected to publish the next state.
        SortMode.DATE -> viewModel.reload(true)
        SortMode.NAME -> {
            // Ascending and descending orders use different comparator arguments. sortedWith
            // returns a new list and leaves items unchanged.
            val sorted = if (sortOrder.value == SortOrder.ASC) {
                items.sortedWith(MediaComparator(14))
            } else {
                items.sortedWith(MediaComparator(16))
            }
            mediaState.postValue(LoadedState(sorted, null))
        }
        SortMode.SIZE -> {
            val sorted = if (sortOrder.value == SortOrder.ASC) {
                items.sortedWith(MediaComparator(15))
            } else {
                items.sortedWith(MediaComparator(17))
            }
            mediaState.postValue(LoadedState(sorted, null))
        }
    }
}

/** Queues a 16-bit mono 48 kHz recording for mixing; the file is closed only if queuing fails. */
private fun queueRecording(source: File, mixer: AudioMixer) {
    var file: RandomAccessFile? = null
    try {
        file = RandomAccessFile(source, "r")
        // Each frame is 2 bytes, so 96000 bytes give 48000 frames and a durationMs of 1000.
        val frameCount = source.length() / 2
        val durationMs = frameCount * 1000.0f / 48000
        val track = MixTrack(MathUtils.clamp(1.0f, 0.0f, 1.0f), file, frameCount)
        // Track insertion and the first-track setup share one lock. Only the track that makes the
        // list size 1 sets the format and starts the mixer, and later tracks just join it.
        synchronized(mixer.tracks) {
            mixer.tracks.add(track)
            if (mixer.tracks.size == 1) {
                mixer.sampleRate = 48000
                mixer.channelCount = 1
                mixer.start()
            }
        }
        // With a null mixer scope, the track stays queued but no wait for its end is launched.
        mixer.scope?.launch {
            mixer.awaitTrackEnd(durationMs)
        }
    } catch (e: Exception) {
        // On success the file stays open because the track holds it. It is closed only when
        // something above threw after it was opened.
        file?.close()
    }
}

/**
 * Lookups go in this order: active batch, current chain, queued job, recorded finished steps, then
 * the job's phase alone. An id found nowhere gives an empty list.
 */
private fun jobSteps(controller: CompressionJobController, jobId: String): List<JobStepStatus> {
    val batch = controller.activeBatch?.takeIf { it.jobId == jobId }
    if (batch != null) {
        val batchManager = controller.batchService?.batchManager
        return batch.items.mapIndexed { index, item ->
            val status = if (index < batch.completedCount) {
                val info = batchManager?.items?.getOrNull(index)?.processingInfo
                when (controller.phaseOf(info)) {
                    JobPhase.SUCCESS -> "success"
                    JobPhase.CANCELLED -> "cancelled"
                    else -> "failed"
                }
            } else {
                // An unfinished item is running only if its id matches runningItemId, and all
                // others are queued.
                if (item.id == controller.runningItemId) "running" else "queued"
            }
            // Progress and ETA are attached only to the running item and are null for the rest.
            val progress = controller.progressPercent.value.takeIf { status == "running" }
            val eta = controller.etaMillis.value.takeIf { status == "running" }
            JobStepStatus(null, status, progress, eta)
        }
    }

    val chain = controller.currentChain?.takeIf { it.id == jobId }
    if (chain != null) {
        // currentStep is one-based. For example, currentStep 3 makes index 2 running, indices 0
        // and 1 finished, and index 3 onward queued.
        val runningIndex = chain.currentStep - 1
        return chain.items.mapIndexed { index, _ ->
            when {
                index == runningIndex -> JobStepStatus(
                    null, "running", controller.progressPercent.value, controller.etaMillis.value
                )
                index > runningIndex -> JobStepStatus(null, "queued")
                else -> JobStepStatus(null, "finished")
            }
        }
    }

    // The queue is searched under queueLock, and every item of a queued job is reported as queued.
    val queued = synchronized(controller.queueLock) {
        controller.queuedJobs.firstOrNull { it.id == jobId }
    }
    if (queued != null) {
        return queued.items.map { JobStepStatus(null, "queued") }
    }

    // Steps recorded for a finished job are returned exactly as stored.
    val finished = synchronized(controller.finishedSteps) { controller.finishedSteps[jobId] }
    if (finished != null) {
        return finished
    }

    val phase = synchronized(controller.jobPhases) { controller.jobPhases[jobId] } ?: return emptyList()
    val status = when (phase) {
        JobPhase.SUCCESS -> "success"
        JobPhase.CANCELLED -> "cancelled"
        JobPhase.FAILED -> "failed"
        JobPhase.RUNNING -> "running"
    }
    // Output path and byte counts are attached only for a successful job whose id matches
    // lastResultJobId, and in every other case they stay null.
    val result = controller.lastResult?.takeIf { phase == JobPhase.SUCCESS && controller.lastResultJobId == jobId }
    val reduction = if (result != null) {
        controller.reductionPercent(result.originalBytes, result.compressedBytes)
    } else {
        null
    }
    // With no per-item data left, the job is summarized as one step that carries its final status.
    return listOf(
        JobStepStatus(
            result?.outputPath,
            status,
            null,
            null,
            originalBytes = result?.originalBytes,
            compressedBytes = result?.compressedBytes,
            reductionPercent = reduction
        )
    )
}
