/*
 * Runs an upload-then-retrieve conversion on an IO coroutine and passes its stages to an optional
 * ConversionListener. startProcessing resets the listener, uploads the input with progress, picks
 * a job id from the upload response by model type, and hands a retrieve URL built from that id to
 * submitUpload. submitUpload forwards the repository's result, error and progress callbacks to the
 * listener. processWithModel follows the same retrieve path for a job started by a re-denoise
 * request. The last upload and retrieve responses are kept in public fields, and each
 * startProcessing call cancels the previous job first.
 */
package app.noise.listener

import android.app.Activity
import app.network.denoise.DenoiseApiRepository
import app.audio.repository.AudioSeparationRepository as ComposeIconHolder
import app.processing.callbacks.ProductSuccess
import upload.FileUploader as AppComponentHolder
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.domain.managers.processingManager.models.ConversionStatus
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.api.ApiConfig
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model.RetrieveResponse
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model.UploadFileResponse
import java.io.File
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import model.DenoiseRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UploadResult(activity: Activity, private val uploader: AppComponentHolder, private val apiClient: ComposeIconHolder,
                   private val modelType: ModelType){

    private val apiConfig = ApiConfig()
    private val requestHelper = DenoiseApiRepository()

    var listener: ConversionListener? = null
    var job: Job? = null
    var pendingTask: Job? = null
    var uploadResponse: UploadFileResponse? = null
    var retrieveResponse: RetrieveResponse? = null

    fun startProcessing(
        inputPath: String,
        outputFile: String,
        tempDir: String,
        authToken: String,
    ) {
        // Cancels the earlier run before launching a new one; the cancellation takes effect at the
        // earlier coroutine's next suspension point.
        job?.cancel()

        // Initialize the job with a CoroutineScope
        job = CoroutineScope(Dispatchers.IO).launch {
            try {
                // Initial state setup
                listener?.onFinished()
                listener?.onReset()

                // File initialization
                val file = File(inputPath)
                listener?.setEstimatedTime(0f)

                // Upload the file
                val uploadUrl = when (modelType) {
                    // Any model type other than these two gets an empty upload URL, which is still
                    // passed to the uploader.
                    ModelType.DE_NOISE_WITH_V3 -> apiConfig.getDenoiseUploadUrl(false)
                    ModelType.SEPARATION_MODEL -> apiConfig.getSeparationUploadUrl(false)
                    else -> ""
                }
                // Upload progress arrives as a Float and goes straight to setProgress; uploadFile
                // also stores the response in uploadResponse.
                val response = uploadFile(uploadUrl, file, authToken) { progress ->
                    listener?.setProgress(progress)
                }

                val result = response.getOrNull()
                val error = response.exceptionOrNull()
                // On failure the coroutine returns without a retrieve step; a null exception
                // message is reported as the text "null".
                if (error != null) {
                    listener?.onError(error.message.toString())
                    return@launch
                }

                // Once upload succeeds, make retrieve request
                val jobId = when (modelType) {
                    // Takes the id of the first info entry and falls back to -1 when the result,
                    // the list or the id is null; an empty list makes get(0) throw, which ends in
                    // the catch below.
                    ModelType.DE_NOISE_WITH_V3 -> result?.let { result.noise_reduction_infos?.get(0)?.id } ?: -1
                    ModelType.SEPARATION_MODEL -> result?.let { result.vocal_music_separator_infos?.get(0)?.id } ?: -1
                    // V1 and V2 get the fixed ids -1 and -2 without reading the response, and
                    // buildRetrieveUrl returns an empty URL for both.
                    ModelType.DE_NOISE_WITH_V1 -> -1
                    ModelType.DE_NOISE_WITH_V2 -> -2

                }

                listener?.onStatusChanged(
                    0f, ConversionStatus.IN_PROGRESS
                )

                val retrieveUrl = buildRetrieveUrl(modelType, jobId)

                submitUpload(retrieveUrl, outputFile, authToken, modelType, tempDir)

            } catch (e: Exception) {
                // Any exception other than cancellation thrown in the steps above, including from
                // the upload or retrieve calls, ends the run with this message.
                if (e is CancellationException) throw e
                listener?.onError("Processing failed: ${e.message}")
            }
        }
    }

    // Uploads the file and keeps the successful response
    suspend fun uploadFile(
        url: String,
        file: File,
        authToken: String,
        progressListener: (Float) -> Unit
    ): Result<UploadFileResponse> {
        val res = uploader.uploadAudioFile(
            apiUrl = url,
            audioFile = file,
            authToken = authToken,
            progressListener = progressListener,
        )
        // Overwrites any earlier upload response with the success value, or with null on failure.
        uploadResponse = res.getOrNull()
        return res
    }

    suspend fun submitUpload(
        jobUrl: String,
        outputPath: String,
        token: String,
        modelType: ModelType,
        tempDir: String
    ) {
        // Adds the prefix only when it is missing, so "abc" becomes "Token abc" and "Token abc"
        // stays unchanged.
        val authToken = if (!token.startsWith("Token ")) "Token $token" else token
        // The callbacks are positional. The first and fifth ignore their argument. The second
        // stores the retrieve response and reports null paths as empty strings. The fourth sends
        // Processing states to onStatusChanged and DownloadingState to setProgress.
        apiClient.processModel(
            jobUrl,
            authToken,
            { _ -> },
            { path, music, response ->
                retrieveResponse = response
                listener?.onResult(path ?: "", music ?: "")
            },
            { message -> listener?.onError(message) },
            { state ->
                when (state) {
                    is Processing -> listener?.onStatusChanged(state.progress, state.status)
                    is DownloadingState -> listener?.setProgress(state.progress)
                }
            },
            { _ -> },
            outputPath,
            tempDir,
            modelType
        )
    }

    /**
     * Runs the last denoised upload again with another model: the server starts a new job on the
     * same input, which is polled and downloaded like a first run.
     */
    suspend fun processWithModel(modelId: Int?, outputFile: String?, authToken: String, tempDir: String?) {
        try {
            listener?.onFinished()
            listener?.onReset()
            // The same modelId is passed both as a separate argument and inside the request body.
            val result = requestHelper.getReDenoiseWithAnotherModel(modelId, DenoiseRequest(modelId))
            // A job id exists only when the result is a ProductSuccess whose data is a JSON object
            // with an integer "id"; any other shape yields null.
            val jobId = ((result as? ProductSuccess)?.data as? JsonObject)?.get("id")?.jsonPrimitive?.intOrNull
            if (jobId == null) {
                listener?.onError("Processing failed: $result")
                return
            }
            listener?.onStatusChanged(0f, ConversionStatus.IN_PROGRESS)
            // Null output and temp paths become empty strings, and the retrieve URL is built from
            // this instance's modelType, not from modelId.
            submitUpload(buildRetrieveUrl(modelType, jobId), outputFile ?: "", authToken, modelType, tempDir ?: "")
        } catch (e: Exception) {
            // Cancellation is rethrown so the calling coroutine still cancels; any other exception
            // becomes an error callback.
            if (e is CancellationException) throw e
            listener?.onError("Processing failed: ${e.message}")
        }
    }

    /**
     * Passes true where the upload URLs pass false; model types other than V3 denoise and
     * separation get an empty string.
     */
    private fun buildRetrieveUrl(modelType: ModelType, jobId: Int): String {
        return when (modelType) {
            ModelType.DE_NOISE_WITH_V3 -> apiConfig.getDenoiseRetrieveUrl(true, jobId)
            ModelType.SEPARATION_MODEL -> apiConfig.getSeparationRetrieveUrl(true, jobId)
            else -> ""
        }
    }

}
