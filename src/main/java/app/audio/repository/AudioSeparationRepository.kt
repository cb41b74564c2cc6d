/*
 * Polls a remote conversion job until it reaches a final status and then downloads its output.
 * processModel fetches the status, passes each recognised status to the caller, and branches on
 * it. Final states send a message or results through the caller's callbacks and end the loop.
 * In-progress states report progress and wait before the next poll. Failed requests are retried
 * with backoff. downloadToFile streams a response body into a file and reports progress on the
 * main dispatcher. The untyped fields are cast back to their types where they are used, so
 * reassigning them to other types makes those casts throw.
 */
package app.audio.repository

import android.app.Activity
import android.os.Environment
import app.audio.separation.CompositeCallback
import app.audio.separation.SplitAndSaveLambda
import app.network.NetworkMonitor
import app.noise.listener.DownloadingState
import app.noise.listener.Processing as ProgressUpdate
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.domain.managers.processingManager.models.ConversionStatus
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api.RetrieveApi
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model.RetrieveResponse
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

class AudioSeparationRepository(api: RetrieveApi, activity: Activity) {

    var extra: Any? = activity
    /**
     * Busy flag, starting true. processModel sets it false during retry backoff and true again
     * once a poll succeeds or the retries run out.
     */
    var busy: Any? = MutableStateFlow(true)
    var retrieve: Any? = api

    suspend fun processModel(
        jobId: String,
        token: String,
        callback: (ConversionStatus) -> Unit,
        downloadCallback: (String?, String?, RetrieveResponse) -> Unit,
        onNoFileFound: (String) -> Unit,
        loadingCallback: (Any?) -> Unit,
        errorCallback: (Any?) -> Unit,
        saveLocationUri: String?,
        type: String,
        modelType: ModelType
    ) {
        // The cast checks only for MutableStateFlow. A flow holding a non-Boolean would fail
        // later, when its value is read as Boolean.
        @Suppress("UNCHECKED_CAST")
        val busyState = busy as MutableStateFlow<Boolean>
        val busyCallback: ((Boolean) -> Unit)? = null
        // Failures count up from zero. The first two each wait 2 s and retry. From the third on,
        // retryCount exceeds maxRetries and the connectivity check decides what happens.
        val maxRetries = 2
        var retryCount = 0
        var progress = 0f
        var isRunning = true

        // Polls the conversion status until it reaches a final state
        while (isRunning) {
            try {
                // Adds the scheme prefix only when it is missing: "abc" becomes "Token abc", while
                // "Token abc" is kept as is.
                var tks = token
                if (!token.startsWith("Token ")) {
                    tks = "Token $token"
                }
                val retrieveResponse = (retrieve as RetrieveApi).getFileRetrieveStatus(jobId, tks)

                // Matches the server string against each enum value. An unmatched string yields
                // null, which ends polling through onNoFileFound.
                val status = ConversionStatus.values().find {
                    it.value == retrieveResponse.conversion_status
                }

                // A successful response undoes the false state left by an earlier failed attempt.
                if (busyState.value == false) {
                    busyState.value = true
                    busyCallback?.invoke(true)
                }
                // Runs on every poll with a known status, including in-progress ones, before the
                // status-specific handling.
                status?.let {
                    callback.invoke(it)
                }

                when (status) {
                    null -> {
                        onNoFileFound.invoke("Unknown conversion status: ${retrieveResponse.conversion_status}")
                        isRunning = false
                    }

                    ConversionStatus.COMPLETED -> {
                        when (modelType) {
                            ModelType.DE_NOISE_WITH_V3 -> {
                                if (retrieveResponse.output_audio == null) {
                                    onNoFileFound.invoke("File info not found or access is denied")
                                }
                                else {
                                    loadingCallback.invoke(DownloadingState(0f))
                                    // The file name "vocal_.mp3" is used only when saveLocationUri
                                    // is null. Otherwise saveLocationUri itself is the destination
                                    // file path.
                                    val savedPath = downloadToFile(
                                        retrieveResponse.output_audio,
                                        "vocal_" + ".mp3",
                                        saveLocationUri,
                                        CompositeCallback(loadingCallback, errorCallback, 0)
                                    )
                                    downloadCallback.invoke(savedPath, "", retrieveResponse)
                                }
                            }

                            ModelType.SEPARATION_MODEL -> {
                                if (retrieveResponse.output_vocal_audio == null || retrieveResponse.output_instrument_audio == null) {
                                    onNoFileFound.invoke("File info not found or access is denied")
                                }
                                else {
                                    // coroutineScope suspends until every child coroutine started
                                    // by SplitAndSaveLambda finishes, so polling ends only after
                                    // both downloads complete.
                                    coroutineScope {
                                        SplitAndSaveLambda(
                                            loadingCallback,
                                            downloadCallback,
                                            retrieveResponse,
                                            this@AudioSeparationRepository,
                                            saveLocationUri,
                                            errorCallback,
                                            type
                                        ).invoke(this)
                                    }
                                }
                            }

                            else -> {
                                onNoFileFound.invoke("Not available.")
                            }
                        }
                        // Polling stops after a completed status in every model branch, even when
                        // the output URLs were missing.
                        isRunning = false
                    }

                    ConversionStatus.NOT_FOUND -> {
                        onNoFileFound.invoke("File info not found or access is denied")
                        isRunning = false
                    }

                    ConversionStatus.CANCELED -> {
                        onNoFileFound.invoke("Conversion was canceled")
                        isRunning = false
                    }

                    // A failed job is final too; polling it again would never end.
                    ConversionStatus.FAILED -> {
                        onNoFileFound.invoke("Conversion failed")
                        isRunning = false
                    }

                    else -> {
                        // Still in progress: report the progress and poll again later
                        progress = retrieveResponse.progress_percentage.toFloat()
                        // Keeps in-progress reports below 100 so that 100 is never shown before
                        // the download. For example, a reported 100 becomes 99.75.
                        if (progress > 99.75f) {
                            progress = 99.75f
                        }
                        loadingCallback.invoke(ProgressUpdate(progress, status))
                        // Poll interval while the job is still running.
                        delay(3000)
                    }
                }
                // Reached only when the whole iteration ran without throwing, so consecutive
                // failures are counted from here.
                retryCount = 0
            } catch (e: Exception) {
                retryCount++
                if (retryCount <= maxRetries) {
                    // Marks the state as not busy while waiting out a transient failure.
                    if (busyState.value) {
                        busyState.value = false
                        busyCallback?.invoke(false)
                    }
                    delay(2000)
                } else {
                    // Retries used up
                    if (!busyState.value) {
                        busyState.value = true
                        busyCallback?.invoke(true)
                    }
                    // Once retries are used up, only an offline device ends the loop. While the
                    // device stays online, retryCount keeps growing and each later failure waits 2
                    // s and checks connectivity again.
                    if (!NetworkMonitor.isConnected) {
                        onNoFileFound.invoke("Unable to connect to the server \u2014 Internet connection appears to be offline.")
                        isRunning = false
                    } else {
                        // While the device still reports a connection it waits and polls again.
                        delay(2000)
                    }
                }
            }
        }
    }

    suspend fun downloadToFile(
        url: String,
        fileName: String,
        saveFolder: String?,
        progressCallback: ((Float) -> Unit)?
    ): String {
        val responseBody = (retrieve as RetrieveApi).downloadFile(url)
        // A supplied saveFolder is treated as the full file path. Its parent directories are
        // created, and the data is written to that exact file.
        val destinationFile = if (saveFolder != null) {
            val folder = File(saveFolder)
            folder.parentFile?.mkdirs()
            folder
        } else {
            // Without a save location, the file goes into a MusicSeparation folder under the app's
            // external downloads directory, which is created if absent.
            val musicSepDir =
                File((extra as Activity).getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "MusicSeparation")
            if (!musicSepDir.exists()) {
                musicSepDir.mkdirs()
            }
            File(musicSepDir, fileName)
        }

        // When the length is not positive, for example unknown, no progress is reported at all.
        val totalBytes = responseBody.contentLength()
        var downloadedBytes = 0L
        var lastProgress = 0f
        val buffer = ByteArray(8 * 1024)
        val progressThresholdStep = 3f
        responseBody.byteStream().use { input ->
            FileOutputStream(destinationFile).buffered().use { out ->
                var bytesRead: Int
                // Each read returns up to 8 KiB. Only the bytes actually read are written and
                // counted.
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    out.write(buffer, 0, bytesRead)
                    downloadedBytes += bytesRead
                    if (totalBytes > 0) {
                        val progress = (downloadedBytes.toFloat() / totalBytes * 100)
                        // Report on the main thread once progress moved by the step or reached 100.
                        if ((progress - lastProgress) >= progressThresholdStep || progress >= 100f) {
                            // Each report switches to the main dispatcher, so the callback may
                            // touch UI state. The copy loop itself stays on the caller's
                            // dispatcher.
                            withContext(Dispatchers.Main) {
                                progressCallback?.invoke(progress)
                            }
                            lastProgress = progress
                        }
                    }
                }
            }
        }
        // The path returned here is what processModel passes on to downloadCallback.
        return destinationFile.absolutePath
    }
}
