/*
 * Drives an upload-and-retrieve separation request and also implements Media3's MediaClock.
 * onParams builds the upload and retrieval helpers and wraps them in a SeparationManager, which is
 * kept in renderer. It then starts processing with the auth token, and the manager calls back
 * through the SeparationListener methods. Progress from three stages is mapped into consecutive
 * slices of one 0 to 100 scale and posted on a main scope. finish delivers the single terminal
 * report, guarded by the finished flag, and the cancelled flag turns later progress callbacks into
 * no-ops.
 */
package app.processing5

import android.app.Activity

import androidx.media3.common.PlaybackParameters
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.MediaClock
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.StandaloneMediaClock

import app.audio.separation.UploadApiModule as ApiHolder
import app.audio.repository.AudioSeparationRepository as ComposeIconHolder
import app.processing.callbacks.ParamsListener
import app.processing.callbacks.StatusCallback as ProcessResponse
import app.state.AuthManager
import com.valronia.video_compressor.common.CustomApplication as ActivityTracker

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams
import com.draranor.noise_reducer_v3.newAppV1V3.domain.managers.processingManager.models.ConversionStatus
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api.FileUploadApi
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api.RetrieveApi


import storage.OutputDirectoryConstants

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import app.noise.listener.ConversionListener as SeparationListener
import app.noise.listener.UploadResult as SeparationManager

import upload.FileUploader

class ProcessingSession : ParamsListener, SeparationListener, MediaClock {

    @JvmField
    var finished: Boolean = false

    @JvmField
    var cancelled: Boolean = false

    @JvmField
    var renderer: Any? = null

    @JvmField
    var params: Any? = null

    @JvmField
    var ioScope: Any? = null

    @JvmField
    var mainScope: Any? = null

    override fun onParams(processParams: ProcessParams) {
        try {
            params = processParams
            finished = false
            cancelled = false
            // If currentActivity() returns null, this line throws and the catch block reports
            // FAILED.
            val activity: Activity = ActivityTracker.currentActivity()!!
            val type = ModelType.SEPARATION_MODEL
            val uploadApi = ApiHolder.fileUploadApi.value as FileUploadApi
            val uploader = FileUploader(uploadApi)
            val retrieveApi = ApiHolder.retrieveApi.value as RetrieveApi
            val component = ComposeIconHolder(retrieveApi, activity)

            val manager = SeparationManager(activity, uploader, component, type)
            // The manager is kept in renderer so cancel can reach its job later.
            renderer = manager
            manager.listener = this

            // Without an auth token, the request ends as FAILED before processing starts.
            val requestKey = AuthManager.authToken
            if (requestKey == null) {
                finish(Status.FAILED)
                return
            }

            val inputAudioPath = processParams.currentProcessInfo.inputAudioPath
            val outputPath = processParams.currentProcessInfo.outputPath
            val musicPath = processParams.currentProcessInfo.musicPath

            // Only the input path is required; a missing output or music path is passed on as an
            // empty string.
            if (inputAudioPath.isNullOrEmpty()) {
                finish(Status.FAILED)
                return
            }

            (renderer as SeparationManager?)?.startProcessing(inputAudioPath, outputPath ?: "", musicPath ?: "", requestKey)
        } catch (e: Exception) {
            finish(Status.FAILED)
        }
    }

    override fun cancel() {
        // The flag is set first so progress callbacks that arrive from the manager after this
        // point are dropped and onError reports CANCELED.
        cancelled = true

        val manager = renderer as SeparationManager?
        if (manager != null) {
            // The manager's job is cancelled and its job and upload response are cleared before
            // the terminal report is sent.
            manager.job?.cancel()
            manager.job = null
            manager.uploadResponse = null
        }

        cancelScopes()
        // finish sets finished, so a later finish call from onError or onResult only cancels the
        // scopes.
        finish(Status.CANCELED)
    }

    fun cancelScopes() {
        val scope = getMainScope()
        if (scope != null && scope.isActive) {
            getMainScope()?.cancel()
        }
        // Nulling mainScope lets getMainScope build a new scope for any report posted after this.
        mainScope = null

        // When no IO scope is held, one is built here and cancelled below; either way the field
        // ends null.
        if (ioScope as CoroutineScope? == null) {
            ioScope = CoroutineScope(Dispatchers.IO + Job())
        }

        val currentIoScope = ioScope as CoroutineScope?
        if (currentIoScope != null && currentIoScope.isActive) {
            if (ioScope as CoroutineScope? == null) {
                ioScope = CoroutineScope(Dispatchers.IO + Job())
            }
            (ioScope as CoroutineScope?)?.cancel()
        }
        ioScope = null
    }

    fun finish(status: Status) {
        // Only the first call reports; any later call just cancels the scopes again.
        if (finished) {
            cancelScopes()
            return
        }
        // SUCCEED goes to onSuccess and every other status goes to the status callback's defaulted
        // helper; onFinish follows in both cases.
        if (status == Status.SUCCEED) {
            (params as ProcessParams?)?.processResponse?.onSuccess(null)
        } else {
            (params as ProcessParams?)?.processResponse?.let { ProcessResponse.`onStatusChangedDefault$default`(it, status, 1) }
        }
        (params as ProcessParams?)?.processResponse?.onFinish()
        // cancelScopes cancels the main scope even when finish is running inside it, as it does
        // from onResult; the reports above have already been delivered by then.
        finished = true
        cancelScopes()
    }

    fun enableRenderer(newRenderer: Renderer) {
        val rendererClock = newRenderer.mediaClock
        if (rendererClock != null) {
            val currentClock = mainScope as MediaClock?
            if (rendererClock !== currentClock) {
                // A renderer with its own clock is accepted only while no other clock is held; a
                // second, different clock throws an ExoPlaybackException.
                if (currentClock != null) {
                    throw ExoPlaybackException.createForUnexpected(
                        IllegalStateException("Multiple renderer media clocks enabled."),
                        1000
                    )
                }
                mainScope = rendererClock
                ioScope = newRenderer
                rendererClock.setPlaybackParameters((renderer as StandaloneMediaClock).playbackParameters)
            }
        }
    }

    override fun setProgress(f: Float) {
        if (cancelled) return
        val paramsh = params as ProcessParams?
        if (paramsh != null) {
            // Final stage: an f of 50 gives 50*20/100+80 = 90, so this stage fills 80 to 100.
            val d = f * 20.0 / 100.0 + 80.0
            getMainScope()?.launch {
                paramsh.processResponse.onProgress(null, d)
            }
        }
    }

    override fun setEstimatedTime(f: Float) {
        if (cancelled) return
        val paramsh = params as ProcessParams?
        if (paramsh != null) {
            // First stage: an f of 50 gives 10, so this stage fills 0 to 20 and passes no message.
            val d = f * 20.0 / 100.0
            getMainScope()?.launch {
                paramsh.processResponse.onProgress(null, d)
            }
        }
    }

    override fun onResult(outputPath: String, musicPath: String) {
        val paramsh = params as ProcessParams?
        if (paramsh != null) {
            // The paths are written to mainProcessInfo on the main scope before SUCCEED is
            // reported; FAILED is reported only when no job was launched.
            val job = getMainScope()?.launch {
                paramsh.mainProcessInfo?.outputPath = outputPath
                paramsh.mainProcessInfo?.musicPath = musicPath
                finish(Status.SUCCEED)
            }
            if (job != null) return
        }
        finish(Status.FAILED)
    }

    fun getMainScope(): CoroutineScope? {
        if (mainScope as CoroutineScope? == null) {
            mainScope = CoroutineScope(Dispatchers.Main + Job())
        }
        return mainScope as CoroutineScope?
    }

    override fun onStatusChanged(f: Float, status: ConversionStatus) {
        if (cancelled) return

        val paramsh = params as ProcessParams?
        if (paramsh != null) {
            // Middle stage: an f of 50 gives 50*60/100+20 = 50, so this stage covers 20 to 80.
            val d = f * 60.0 / 100.0 + 20.0

            // Each listed ConversionStatus maps to a fixed progress text; any other value shows
            // the generic text.
            val str = when (status) {
                ConversionStatus.IN_PROGRESS -> "Processing audio..."
                ConversionStatus.COMPLETED -> "Processing completed"
                ConversionStatus.FAILED -> "Processing failed"
                else -> "Processing..."
            }

            getMainScope()?.launch {
                paramsh.processResponse.onProgress(str, d)
            }
        }
    }

    override fun onFinished() {
        (params as ProcessParams?)?.let {
            // Both onFinished and onReset post onFailure(null) on the main scope; neither one
            // calls finish.
            getMainScope()?.launch {
                it.processResponse.onFailure(null)
            }
        }
    }

    override fun onReset() {
        (params as ProcessParams?)?.let {
            getMainScope()?.launch {
                it.processResponse.onFailure(null)
            }
        }
    }

    override fun onError(error: String) {
        // If cancel has already finished the request, this finish call only cancels the scopes.
        if (cancelled) {
            finish(Status.CANCELED)
            return
        }

        // Only the exact notPermitted string maps to NOT_PERMITTED; any other error text ends as
        // FAILED.
        if (error == OutputDirectoryConstants.notPermitted) {
            finish(Status.NOT_PERMITTED)
        } else {
            finish(Status.FAILED)
        }
    }

    override fun getPositionUs(): Long {
        // While not finished, the position comes from the clock held in mainScope; once finished,
        // it comes from renderer.
        return if (finished) {
            (renderer as StandaloneMediaClock).positionUs
        } else {
            val rendererClock = mainScope as MediaClock
            rendererClock.positionUs
        }
    }

    override fun getPlaybackParameters(): PlaybackParameters {
        val rendererClock = mainScope as MediaClock?
        return if (rendererClock != null) {
            rendererClock.playbackParameters
        } else {
            (renderer as StandaloneMediaClock).playbackParameters
        }
    }

    override fun setPlaybackParameters(playbackParameters: PlaybackParameters) {
        var parameters = playbackParameters
        val rendererClock = mainScope as MediaClock?
        if (rendererClock != null) {
            rendererClock.setPlaybackParameters(parameters)
            parameters = (mainScope as MediaClock).playbackParameters
        }

        (renderer as StandaloneMediaClock).setPlaybackParameters(parameters)
    }

    override fun hasSkippedSilenceSinceLastCall(): Boolean {
        return if (finished) {
            (renderer as StandaloneMediaClock).hasSkippedSilenceSinceLastCall()
        } else {
            val rendererClock = mainScope as MediaClock
            rendererClock.hasSkippedSilenceSinceLastCall()
        }
    }
}
