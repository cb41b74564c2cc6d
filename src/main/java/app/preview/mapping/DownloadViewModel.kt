/*
 * Backs a preview screen for one ProcessingModel, exposing preview mode, loading, readiness and
 * result as state flows. Construction logs a screen-open event to Firebase Analytics and
 * Crashlytics, ignoring any failure, builds a player for the starting mode, and launches
 * ReviewAndAuthCoroutine on the main thread. setPreviewMode chooses which input and output paths
 * to compare and hands them to setupPlayer. setupPlayer replaces the process-wide audio or video
 * player held in ActivityTracker and InstanceHolder. startProcessing checks throttling, activity
 * and connectivity, stops playback, picks finalAudioPath and runs ProcessingCoroutine on the IO
 * dispatcher.
 */
package app.preview.mapping

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.auth.ProcessingCoroutine
import app.callbacks.NoOpCallback
import app.feedback.FeedbackReporter
import app.holder.MultiTypeHolder
import app.network.denoise.DenoiseApiRepository
import app.noise.ClickGuard
import app.overlay.ComponentHolder
import app.parse.PreviewLambda
import app.playback.InstanceHolder
import app.player.AudioPlayer
import app.player.VideoPlayer
import app.processing.ReviewAndAuthCoroutine
import app.processing.ServiceCallCoroutine
import app.processing.callbacks.CompletionCallback
import app.settings2.FeedbackSender
import app.tracking.ActivityTracker
import app.ui.mediapicker.ReleaseHolder
import app.ui.state.ProcessingLogger
import app.ui3.Repository
import app.util4.BundleFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.OutputFileType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.PreviewMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.OutputAudioProcessingInfoModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DownloadViewModel(
    screenKey: String,
    val processingModel: ProcessingModel
) {
    private val previewModeFlow = MutableStateFlow(PreviewMode.VOCAL)
    /**
     * This exposes the mutable flow itself, so writing to it directly changes the mode without
     * rebuilding the player; setPreviewMode updates both.
     */
    val previewMode: MutableStateFlow<PreviewMode> = previewModeFlow
    private val loadingState = MutableStateFlow(false)
    val loadingStateFlow = loadingState
    val errorHelper = ComponentHolder(2)
    val dialogHelper = ProcessingLogger(9)
    val bannerHelper = FeedbackReporter()
    val cacheHelper = ClickGuard(0)
    val readyState = MutableStateFlow(false)
    val readyStateFlow = readyState

    val fileHelper = ReleaseHolder(1)

    private val resultState = MutableStateFlow(FeedbackSender(PreviewLambda(this, 20)))
    val resultStateFlow = resultState
    val exportHelper = DenoiseApiRepository()
    val ioScope = CoroutineScope(Dispatchers.IO)
    val mainScope = CoroutineScope(Dispatchers.Main)

    init {
        val bundle = BundleFactory.createBundle("open", screenKey)
        try {
            ActivityTracker.currentActivity()?.let {
                FirebaseAnalytics.getInstance(it).logEvent(
                    "screen_open_event",
                    bundle
                )
            }
        } catch (_: Exception) {
        }

        try {
            FirebaseCrashlytics.getInstance().log("open : $screenKey")
        } catch (_: Exception) {
        }

        // The starting mode is VOCAL, which takes the else branch of setPreviewMode, so the first
        // player gets no completion listener.
        setPreviewMode(previewMode.value)

        mainScope.launch {
            ReviewAndAuthCoroutine()
        }

        ActivityTracker.previewOpened = true
    }

    /**
     * Property initializers and init run in textual order, so this field is still unset while the
     * init block above builds the first player.
     */
    val adListener = PreviewAdListener(this)

    fun findSelectedInfoModel(): OutputAudioProcessingInfoModel? {
        val model = processingModel
        val list = model.outputAudioProcessingInfoModels ?: return null
        val selectedModelType = model.modelType.value

        // Returns the first entry whose mlInfoModel title equals the selected modelType. It
        // returns null when the list is null, nothing matches, or the entry has no mlInfoModel.
        return list.find { a -> a.mlInfoModel?.title == selectedModelType }
    }

    fun markOutputPlayed() {
        val selectedInfobuilder = findSelectedInfoModel()

        // The entry is looked up again by noiseReductionInfoId. If no model was selected, this
        // matches an entry with a null id, and the null check below then skips it.
        val selectedInfo = processingModel.outputAudioProcessingInfoModels?.find {
            it.noiseReductionInfoId == selectedInfobuilder?.noiseReductionInfoId
        }

        if (selectedInfo != null && !selectedInfo.isPlayed) {
            val infoId = selectedInfo.noiseReductionInfoId?.toInt()
            if (infoId != null) {
                // The flag is set before the request is launched, so repeated completions send at
                // most one ServiceCallCoroutine per entry.
                selectedInfo.isPlayed = true
                CoroutineScope(Dispatchers.IO).launch {
                    ServiceCallCoroutine(infoId)
                }
            }
        }
    }


    fun startProcessing(
        mediaType: MediaType,
        noiseReductionType: OutputFileType
    ) {
        // While cacheHelper reports throttling, repeated taps return with no visible effect.
        if (cacheHelper.isThrottled()) return

        val activity = ActivityTracker.currentActivity()
        if (activity == null) {
            errorHelper.markAsSeen()
            return
        }

        val hasConnection = try {
            val connectivityManager =
                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }

            // Check if connected to Wi-Fi or Mobile data
            val hasWifi = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
            val hasCellular = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
            // Only Wi-Fi or cellular transport counts; a network that offers only other
            // transports, such as Ethernet, is treated as offline.
            hasWifi || hasCellular
        } catch (_: Exception) {
            // Any exception from the connectivity lookup is treated as having no connection and is
            // reported through errorHelper.
            false
        }

        if (!hasConnection) {
            errorHelper.markAsSeen()
            return
        }

        // Both players are stopped before processing starts, so the preview does not keep playing
        // while the loading state is shown.
        InstanceHolder.videoPlayer?.pause()
        ActivityTracker.audioPlayer?.reset()
        setLoadingState(true)
        processingModel.finalAudioPath =
            when (noiseReductionType) {
                // DY_MAXIMUM and DY take outputPath. Every other output type falls back to
                // musicPath, which may be null.
                OutputFileType.DY_MAXIMUM,
                OutputFileType.DY -> {
                    processingModel.outputPath
                }

                else -> {
                    processingModel.musicPath
                }
            }
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            ProcessingCoroutine(
                this@DownloadViewModel, mediaType,
                noiseReductionType
            )
        }
    }

    fun setPreviewMode(beforeAfterAction: PreviewMode) {
        val model = processingModel
        when (beforeAfterAction) {

            PreviewMode.BEFORE_AFTER -> {
                // Compares inputPath with musicPath. For audio, a non-video listener is a new
                // PreviewAdListener, so finishing playback marks the selected output as played.
                setupPlayer(
                    model.mediaType,
                    model.inputPath,
                    model.musicPath,
                    if (model.mediaType == MediaType.VIDEO) MultiTypeHolder(this, 22) else PreviewAdListener(
                        this
                    )
                )
            }

            PreviewMode.MUSIC -> {
                setupPlayer(
                    model.mediaType,
                    model.inputPath,
                    model.outputPath,
                    if (model.mediaType == MediaType.VIDEO) MultiTypeHolder(this, 22) else PreviewAdListener(
                        this
                    )
                )
            }

            else -> {
                val newPath =
                    if (model.mediaType == MediaType.VIDEO) {
                        // Video prefers its extracted audio track and falls back to the original
                        // file when no extraction exists.
                        model.extractedAudioPath ?: model.inputPath
                    } else {
                        model.inputPath
                    }
                setupPlayer(
                    model.mediaType,
                    model.inputPath,
                    newPath,
                    null
                )
            }
        }
        // The flow is updated only after the player is rebuilt, so collectors see the new mode
        // once its player exists.
        previewModeFlow.value = beforeAfterAction
    }

    companion object {


        @JvmStatic
        fun setupPlayer(
            mediaType: MediaType,
            pathA: String?,
            pathB: String?,
            listener: CompletionCallback?
        ) {
            // With no pathA nothing is rebuilt, even if pathB is set, and the previous player
            // stays in place.
            if (pathA == null) return

            if (mediaType == MediaType.AUDIO) {
                // Audio plays only one file: pathB when present, otherwise pathA. For example,
                // BEFORE_AFTER with a null musicPath plays inputPath.
                if (pathB == null) {
                    setupAudioPlayer(pathA, listener)
                } else {
                    setupAudioPlayer(pathB, listener)
                }
            } else {
                InstanceHolder.videoPlayer?.let { oldPlayer ->
                    CoroutineScope(Dispatchers.Main).launch {
                        // Stopping the old player is posted to the main thread, so it may run
                        // after the replacement below has been created.
                        oldPlayer.stopAndPlay?.invoke()
                    }
                }

                InstanceHolder.repository = null
                InstanceHolder.videoPlayer = null
                InstanceHolder.videoPlayer = VideoPlayer(pathA, pathB, false, listener)
                // The repository wraps the newly created player and is cleared first, so it never
                // points at the discarded one.
                InstanceHolder.repository = InstanceHolder.videoPlayer?.let { Repository(it) }
            }
        }

        fun setupAudioPlayer(path: String, listener: CompletionCallback?) {
            // The previous player's retryOnError is called before its references are dropped; the
            // runner and player are then replaced together.
            ActivityTracker.audioPlayer?.retryOnError()
            ActivityTracker.audioRunner = null
            ActivityTracker.audioPlayer = null

            val newPlayer = AudioPlayer(path, listener, NoOpCallback(12))
            ActivityTracker.audioPlayer = newPlayer
            ActivityTracker.audioRunner = ComponentHolder(newPlayer)
        }

        @JvmStatic
        fun releaseSession() {
            InstanceHolder.videoPlayer?.let { player ->
                CoroutineScope(Dispatchers.Main).launch {
                    player.stopAndPlay?.invoke()
                }
            }
            InstanceHolder.repository = null
            InstanceHolder.videoPlayer = null
            ActivityTracker.audioPlayer?.retryOnError()
            ActivityTracker.audioRunner = null
            ActivityTracker.audioPlayer = null
        }


    }

    fun resumePlayback() {
        // Every media type other than AUDIO, including VIDEO, resumes the shared video player; a
        // missing player is ignored.
        when (processingModel.mediaType) {
            MediaType.AUDIO -> {
                ActivityTracker.audioPlayer?.play()
            }

            else -> {
                InstanceHolder.videoPlayer?.play()
            }
        }
    }

    fun setLoadingState(loadingState: Boolean) {
        this.loadingState.value = loadingState
    }
}
