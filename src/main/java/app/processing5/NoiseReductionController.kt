/*
 * Connects a ProcessParams request to an UploadResult converter and reports the converter's
 * progress, errors and result back through the request's processResponse. onParams builds a fresh
 * converter with this object as its listener and starts it. The converter then calls back
 * setProgress, onStatusChanged, onError, onResult and the other overrides, most of which pick a _0
 * or _1 variant by mode. Mode 0 reports its finish directly through finishWithStatus, while mode 1
 * posts its finish to the main scope through finishAsync. All callbacks share the cancelled and
 * finished flags and the lazily built main and IO scopes, which finish and cancel tear down.
 */
package app.processing5

import app.audio.processing.MlModelManager
import app.audio.separation.UploadApiModule as ApiServices
import storage.OutputDirectoryConstants
import app.audio.repository.AudioSeparationRepository as ComposeIconHolder
import com.valronia.video_compressor.common.CustomApplication as ApplicationHolder
import appprefs.PrefsHolder as PreferenceStore
import upload.FileUploader as AppComponentHolder
import app.noise.listener.ConversionListener
import app.noise.listener.UploadResult
import app.processing.callbacks.ParamsListener
import app.state.AuthManager
import com.valronia.video_compressor.common.CustomApplication as ActivityTracker
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams
import com.draranor.noise_reducer_v3.newAppV1V3.domain.managers.processingManager.models.ConversionStatus
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.AudioProcessingInfoModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.MLInfoModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Runs noise reduction for a [ProcessParams] request; [mode] 0 and any other value
 * select the two processing variants.
 */
class NoiseReductionController(val mode: Int) : ParamsListener, ConversionListener {

    /**
     * The request being served. onParams sets it and every callback reads it; each callback
     * returns early, or reports FAILED, while it is null.
     */
    var params: ProcessParams? = null
    /**
     * Set by cancel and cleared by onParams. While it is true, progress, estimate and status
     * updates are dropped and any error is reported as CANCELED.
     */
    var cancelled = false
    /**
     * Set once a finish has been reported, after which later finish calls only tear down scopes.
     * The next onParams clears it.
     */
    var finished = false
    /**
     * Converter for the current run. Each onParams cancels its job and replaces it, and its
     * listener is this controller.
     */
    var converter: UploadResult? = null
    /**
     * Built on first use by getMainScope or getActivityScope, which share this field. cancelScopes
     * and cancelIoScope set it back to null, so the next getter builds a fresh scope.
     */
    private var mainScope: CoroutineScope? = null
    /**
     * Built on first use by getIoScope; in this class only onResult_0 launches work on it.
     */
    private var ioScope: CoroutineScope? = null

    /**
     * Used only after a successful mode 0 result, to sync the request's downloaded models.
     */
    private val helper: MlModelManager =
        when (mode) {
            0 -> MlModelManager()
            1 -> MlModelManager()
            else -> MlModelManager()
        }

    override fun onParams(params: ProcessParams) {
        when (mode) {
            0 -> onParams_0(params)
            else -> onParams_1(params)
        }
    }

    override fun onError(error: String) {
        when (mode) {
            0 -> onError_0(error)
            else -> onError_1(error)
        }
    }

    override fun setProgress(progress: Float) {
        when (mode) {
            0 -> setProgress_0(progress)
            else -> setProgress_1(progress)
        }
    }

    override fun onFinished() {
        when (mode) {
            0 -> onFinished_0()
            else -> onFinished_1()
        }
    }

    override fun cancel() {
        when (mode) {
            0 -> cancel_0()
            else -> cancel_1()
        }
    }

    override fun onResult(outputPath: String, musicPath: String) {
        when (mode) {
            0 -> onResult_0(outputPath, musicPath)
            else -> onResult_1(outputPath, musicPath)
        }
    }

    /**
     * Only mode 0 forwards the estimate; every other mode ignores it.
     */
    override fun setEstimatedTime(estimatedTime: Float) {
        when (mode) {
            0 -> setEstimatedTime_0(estimatedTime)
            else -> {}
        }
    }

    override fun onReset() {
        when (mode) {
            0 -> onReset_0()
            else -> onReset_1()
        }
    }

    override fun onStatusChanged(progress: Float, status: ConversionStatus) {
        when (mode) {
            0 -> onStatusChanged_0(progress, status)
            else -> onStatusChanged_1(progress, status)
        }
    }

    private fun onParams_0(params: ProcessParams) {
        try {
            this.params = params
            finished = false
            cancelled = false
            // Stops the previous run's job before the reference to its converter is replaced.
            converter?.job?.cancel()

            // Throws when no activity is current, and the catch below turns that into a FAILED
            // finish.
            val activity = ActivityTracker.currentActivity()!!

            val type = ModelType.DE_NOISE_WITH_V3

            converter = UploadResult(
                activity,
                AppComponentHolder(ApiServices.fileUploadApi.value),
                ComposeIconHolder(ApiServices.retrieveApi.value, activity),
                type
            ).also {
                it.listener = this
            }

            // Without a token the run ends as FAILED before startProcessing is called.
            val userId = AuthManager.authToken
            if (userId == null) {
                finishWithStatus(Status.FAILED)
                return
            }

            val input = params.currentProcessInfo.inputAudioPath
            val output = params.currentProcessInfo.outputPath
            val music = params.currentProcessInfo.musicPath
            val converter = converter

            if (input.isNullOrEmpty()) {
                finishWithStatus(Status.FAILED)
                return
            }

            // A missing output or music path is passed as an empty string.
            converter?.startProcessing(input, output ?: "", music ?: "", userId)
        } catch (e: Exception) {
            finishWithStatus(Status.FAILED)
        }
    }

    private fun onParams_1(params: ProcessParams) {
        try {
            this.params = params
            finished = false
            cancelled = false
            converter?.job?.cancel()

            val activity = ActivityTracker.currentActivity()!!

            val type = ModelType.DE_NOISE_WITH_V3

            converter = UploadResult(
                activity,
                AppComponentHolder(ApiServices.fileUploadApi.value),
                ComposeIconHolder(ApiServices.retrieveApi.value, activity),
                type
            ).also {
                it.listener = this
            }

            val userId = AuthManager.authToken
            if (userId == null) {
                finishAsync(Status.FAILED)
                return
            }

            // Reset the previous response state
            params.processResponse?.onFailure(null)

            val input = params.currentProcessInfo.inputAudioPath
            val output = params.currentProcessInfo.outputPath
            val music = params.currentProcessInfo.musicPath
            // A local copy, so the smart cast to non-null below still holds inside the launched
            // block.
            val converter = converter

            if (input.isNullOrEmpty()) {
                finishAsync(Status.FAILED)
                return
            }

            if (converter != null) {
                val modelId = params.mainProcessInfo?.selectedNoiseReductionModelId
                converter.job?.cancel()
                // Runs on a new IO scope rather than ioScope, so cancelScopes does not reach it.
                // It is stopped only through converter.job, by cancel_1 or by the next onParams.
                converter.job = CoroutineScope(Dispatchers.IO).launch {
                    converter.processWithModel(modelId, output, userId, music)
                }
            }
        } catch (e: Exception) {
            finishAsync(Status.FAILED)
        }
    }

    private fun onError_0(error: String) {
        // A cancel takes precedence: an error that arrives after cancel is reported as CANCELED
        // even when it matches the not-permitted constant.
        if (cancelled) {
            finishWithStatus(Status.CANCELED)
        } else if (error == OutputDirectoryConstants.notPermitted) {
            finishWithStatus(Status.NOT_PERMITTED)
        } else {
            finishWithStatus(Status.FAILED)
        }
    }

    private fun onError_1(error: String) {
        if (cancelled) {
            finishAsync(Status.CANCELED)
        } else if (error == OutputDirectoryConstants.notPermitted) {
            finishAsync(Status.NOT_PERMITTED)
        } else {
            finishAsync(Status.FAILED)
        }
    }

    private fun setProgress_0(progress: Float) {
        if (cancelled) return  // Only ignore progress updates if user explicitly cancelled

        val p = params ?: return

        // Maps upload progress into the 80 to 100 band. For example, progress 50 gives 50 * 20 /
        // 100 + 80 = 90.
        val coerced = (progress * 20.0 / 100.0) + 80.0

        getMainScope()?.launch {
            p.processResponse?.onProgress(null, coerced)
        }
    }

    private fun setProgress_1(progress: Float) {
        if (cancelled) return  // Only ignore progress updates if user explicitly cancelled

        val p = params ?: return
        // Same 80 to 100 mapping as mode 0, written with the band width 100 - 80: progress 0 gives
        // 80 and progress 100 gives 100.
        val coerced = (progress * (100 - 80) / 100.0) + 80.0

        getActivityScope()?.launch {
            p.processResponse?.onProgress(null, coerced)
        }
    }

    private fun setEstimatedTime_0(estimatedTime: Float) {
        if (cancelled) return

        val p = params ?: return
        // Scaled into 0 to 20 and sent through onProgress the same way as a progress value; an
        // estimate of 50 gives 10.
        val coerced = estimatedTime * 20.0 / 100.0

        getMainScope()?.launch {
            p.processResponse?.onProgress(null, coerced)
        }
    }

    private fun onFinished_0() {
        val p = params ?: return

        getMainScope()?.launch {
            // Reports the converter's finish to the request as onFailure with no message, posted
            // to the main scope.
            p.processResponse?.onFailure(null)
        }
    }

    private fun onFinished_1() {
        val p = params ?: return

        getActivityScope()?.launch {
            p.processResponse?.onFailure(null)
        }
    }

    private fun cancel_0() {
        // Set first, so callbacks that arrive while the job winds down are dropped or reported as
        // CANCELED.
        cancelled = true

        val localConverter = converter
        localConverter?.job?.cancel()
        localConverter?.job = null
        localConverter?.pendingTask = null

        // Cancel all running coroutines
        cancelScopes()

        // finishWithStatus checks finished, so a cancel after the run has already finished only
        // cancels scopes.
        finishWithStatus(Status.CANCELED)
    }

    private fun cancel_1() {
        cancelled = true

        val localConverter = converter
        localConverter?.job?.cancel()
        localConverter?.job = null
        localConverter?.pendingTask = null

        // Cleanup scopes immediately
        cancelIoScope()

        // Must come after the scope cleanup. finishAsync posts on getActivityScope, which builds a
        // fresh main scope because cancelIoScope cleared the old one; in the reverse order the
        // posted finish would be cancelled.
        finishAsync(Status.CANCELED)
    }

    private fun onResult_0(outputPath: String, musicPath: String) {
        // appType holds the literal only while ApplicationHolder.instance is non-null. The
        // comparison decides whether the result is recorded on the main scope or on the IO scope.
        val appType =
            if (ApplicationHolder.instance != null) "com.valronia.video_compressor" else ""
        if (appType == OutputDirectoryConstants.packageName) {
            if (params == null) {
                finishWithStatus(Status.FAILED)
                return
            }

            // The FAILED branch runs only when the scope getter returns null. The launched block
            // ends in finishWithStatus, which cancels this same scope after the callbacks have
            // run.
            if (getMainScope()?.launch {
                    params?.mainProcessInfo?.outputPath = outputPath
                    params?.let { recordResult(it, outputPath); helper.syncDownloadedModels(it) }
                    finishWithStatus(Status.SUCCEED)
                } == null) {
                finishWithStatus(Status.FAILED)
            }
            return
        }

        if (params == null) {
            finishWithStatus(Status.FAILED)
            return
        }

        // Same steps as the branch above but on the IO dispatcher, so onSuccess and onFinish are
        // called from an IO thread.
        if (getIoScope()?.launch {
                params?.mainProcessInfo?.outputPath = outputPath
                params?.let { recordResult(it, outputPath); helper.syncDownloadedModels(it) }
                finishWithStatus(Status.SUCCEED)
            } == null) {
            finishWithStatus(Status.FAILED)
        }
    }

    private fun onResult_1(outputPath: String, musicPath: String) {
        val p = params
        if (p != null) {
            // Runs on the calling thread; only the finish is posted to the main scope, and
            // finishAsync posts once more from inside it.
            recordResult(p, outputPath)

            if (getActivityScope()?.launch {
                    finishAsync(Status.SUCCEED)
                } != null) {
                return
            }
        }
        finishAsync(Status.FAILED)
    }

    /**
     * Records the server's result of this run with the request: its processing info (the model it
     * used, the local output), the ids kept for the preview's re-denoise, and that model's result
     * counts as downloaded.
     */
    private fun recordResult(p: ProcessParams, outputPath: String) {
        // Every step reads retrieveResponse. When it is null, no processing entry is added and no
        // preference is written.
        val convertNoiseReductionInfo = converter?.retrieveResponse

        val main = p.mainProcessInfo

        // Copies only the id, title and short description of the server's model.
        val finalMLModel = converter?.retrieveResponse?.let { info ->
            val mlInfo = info.ml_model
            MLInfoModel(
                id = mlInfo?.id,
                title = mlInfo?.title,
                shortDescription = mlInfo?.short_description
            )
        }

        converter?.retrieveResponse?.let {
            val processingResult = AudioProcessingInfoModel(
                id = it.id,
                outputAudio = it.output_audio,
                isDownloadable = it.is_downloadable,
                progressPercentage = it.progress_percentage,
                conversionStatus = it.conversion_status,
                createdAt = it.created_at,
                mlInfoModel = finalMLModel,
                outputPath = outputPath
            )

            // Appended rather than replaced, so repeated runs on one request add up entries; the
            // line after sets main.outputPath to this run's local output.
            main?.audioProcessingInfoModels?.add(processingResult)
            main?.outputPath = processingResult.outputPath
        }

        // Skipped when the preferences editor is null or the response has no id.
        convertNoiseReductionInfo?.id?.let { id ->
            PreferenceStore.editor?.putInt("noiseReductionInfoId", id)
                ?.apply()
        }

        convertNoiseReductionInfo?.ml_model?.id?.let { id ->
            PreferenceStore.editor?.putInt("noiseReductionMLId", id)
                ?.apply()
        }

        main?.availableMLModels?.apply {
            val finalModel =
                find { it.id == convertNoiseReductionInfo?.ml_model?.id }

            finalModel?.downloaded = true
        }

        // Finds the entry appended above by its server id and marks its model info as downloaded.
        main?.audioProcessingInfoModels?.apply {
            val finalModel =
                find { it.id == convertNoiseReductionInfo?.id }

            finalModel?.mlInfoModel?.downloaded = true
        }
    }

    private fun onReset_0() {
        val p = params ?: return

        getMainScope()?.launch {
            p.processResponse?.onFailure(null)
        }
    }

    private fun onReset_1() {
        val p = params ?: return

        getActivityScope()?.launch {
            p.processResponse?.onFailure(null)
        }
    }

    private fun onStatusChanged_0(progress: Float, status: ConversionStatus) {
        if (cancelled) return  // Only ignore status updates if user explicitly cancelled

        val p = params ?: return
        // Maps server status progress into the 20 to 80 band. For example, progress 50 gives 50 *
        // 60 / 100 + 20 = 50.
        val coerced = (progress * 60.0 / 100.0) + 20.0

        // Any status other than the three listed gets the generic text.
        val statusText = when (status) {
            ConversionStatus.IN_PROGRESS -> "Processing audio..."
            ConversionStatus.COMPLETED -> "Processing completed"
            ConversionStatus.FAILED -> "Processing failed"
            else -> "Processing..."
        }

        getMainScope()?.launch {
            p.processResponse?.onProgress(statusText, coerced)
        }
    }

    private fun onStatusChanged_1(progress: Float, status: ConversionStatus) {
        if (cancelled) return  // Only ignore status updates if user explicitly cancelled

        val p = params ?: return
        // Mode 1 has no starting band: status progress fills 0 to 80, so 50 gives 40. That leaves
        // 80 to 100 for setProgress_1.
        val coerced = progress * 80.0 / 100.0

        val statusText = when (status) {
            ConversionStatus.IN_PROGRESS -> "Processing audio..."
            ConversionStatus.COMPLETED -> "Processing completed"
            ConversionStatus.FAILED -> "Processing failed"
            else -> "Processing..."
        }

        getActivityScope()?.launch {
            p.processResponse?.onProgress(statusText, coerced)
        }
    }

    private fun reportProgress(progress: Float) {
        // No-op.
    }

    fun finishWithStatus(status: Status) {
        // A repeat call reports nothing and only cancels the scopes.
        if (finished) {
            cancelScopes()
            return
        }

        // SUCCEED goes to onSuccess and every other status goes to onStatusChanged; onFinish
        // follows in both cases.
        when (status) {
            Status.SUCCEED -> params?.processResponse?.onSuccess(null)
            else -> params?.processResponse?.onStatusChanged(status, null)
        }

        params?.processResponse?.onFinish()

        // Set before cancelScopes, which can cancel the very scope this call was launched from, as
        // in onResult_0.
        finished = true
        cancelScopes()
    }

    fun finishAsync(status: Status) {
        if (finished) {
            cancelIoScope()
            return
        }

        // finished is set only when the posted block runs, so the guard above sees only calls made
        // after that point.
        getActivityScope()?.launch {
            when (status) {
                Status.SUCCEED -> params?.processResponse?.onSuccess(null)
                else -> params?.processResponse?.onStatusChanged(status, null)
            }

            params?.processResponse?.onFinish()

            finished = true
            cancelIoScope()
        }
    }

    /**
     * Creates the main scope on first use or after a cancel has cleared it; the returned value is
     * non-null.
     */
    fun getMainScope(): CoroutineScope? {
        if (mainScope == null) {
            mainScope = CoroutineScope(Dispatchers.Main + Job())
        }
        return mainScope
    }

    fun getIoScope(): CoroutineScope? {
        if (ioScope == null) {
            ioScope = CoroutineScope(Dispatchers.IO + Job())
        }
        return ioScope
    }

    /**
     * Uses the same mainScope field as getMainScope, so both return the same scope, and cancelling
     * one cancels the other.
     */
    fun getActivityScope(): CoroutineScope? {
        if (mainScope == null) {
            mainScope = CoroutineScope(Dispatchers.Main + Job())
        }
        return mainScope
    }

    fun cancelScopes() {
        // A null field is first filled by its getter and then cancelled; both fields end up null.
        if (getMainScope()?.isActive == true) {
            getMainScope()?.cancel()
        }
        mainScope = null

        if (getIoScope()?.isActive == true) {
            getIoScope()?.cancel()
        }
        ioScope = null
    }

    // Cancels the main scope as well as the IO scope.
    fun cancelIoScope() {
        if (getActivityScope()?.isActive == true) {
            getActivityScope()?.cancel()
        }
        mainScope = null

        // An IO scope is created if absent and then cancelled, so ioScope always ends up null.
        if (ioScope == null) {
            ioScope = CoroutineScope(Dispatchers.IO + Job())
        }
        if (ioScope?.isActive == true) {
            if (ioScope == null) {
                ioScope = CoroutineScope(Dispatchers.IO + Job())
            }
            ioScope?.cancel()
        }
        ioScope = null
    }
}
