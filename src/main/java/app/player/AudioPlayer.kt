/*
 * Plays one audio file through an inner MediaPlayer that it builds and listens to, and publishes
 * playing state, position, duration and readiness as state flows. The constructor prepares the
 * source asynchronously using the current activity. onPrepared publishes the duration and sets
 * readiness, and play and the seek methods do nothing before that. While playing, a coroutine
 * copies the clamped position into the progress flow; completion rewinds to zero, and errors clear
 * the flows. The inherited isPlaying, pause and release act on the inner player.
 */
package app.player

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import app.navigation.ScreenNavigator as ActivityTracker
import app.guard.InterstitialListener
import app.processing.callbacks.CompletionCallback
import app.bundle.BundleFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioPlayer : MediaPlayer, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener {

    private val playingState = MutableStateFlow(false)
    val playingStateView = playingState

    private val progress = MutableStateFlow(0f)
    val progressView = progress

    /**
     * Holds 1 until onPrepared replaces it with the inner player's duration in milliseconds.
     */
    private val duration = MutableStateFlow(1f)
    val durationView = duration

    private val seekStep = 5
    private val readyState = MutableStateFlow(false)
    val readyStateView = readyState

    /**
     * Stays null if no activity is current, the path is empty or setup throws; every later use
     * goes through a null check, so those calls then do nothing.
     */
    private var player: MediaPlayer? = null
    private val callback: CompletionCallback?
    private val preparedCallback: (() -> Unit)?

    private var scope: CoroutineScope? = null
    private val guard = InterstitialListener(12, false)
    private var isReady: Boolean = false

    constructor(
        filePath: String,
        callback: CompletionCallback?,
        preparedCallback: (() -> Unit)?
    ) : super() {
        this.callback = callback
        this.preparedCallback = preparedCallback
        try {
            val context = ActivityTracker.getCurrentActivity()
            // The current activity is the Context for setDataSource; with no activity or an empty
            // path, no player is built.
            if (context != null && filePath.isNotEmpty()) {
                guard.register { pausePlayback() }
                val audioPlayer = MediaPlayer()
                // Listeners are attached before prepareAsync so that onPrepared or onError cannot
                // fire unobserved.
                audioPlayer.setOnPreparedListener(this)
                audioPlayer.setOnCompletionListener(this)
                audioPlayer.setOnErrorListener(this)
                val uri = Uri.parse(filePath)
                audioPlayer.setDataSource(context, uri)
                audioPlayer.prepareAsync()
                this.player = audioPlayer
            } else {
                this.player = null
            }
        } catch (e: Exception) {
            // Any exception from parsing, setDataSource or prepareAsync leaves the player null
            // instead of escaping the constructor.
            this.player = null
        }

    }

    /**
     * Limits pos to 0..duration of the inner player; with no player the upper bound is 0, so 5000
     * gives 0, while a 3000 ms track turns 5000 into 3000.
     */
    fun clampPosition(pos: Int): Int {
        val max = player?.duration ?: 0
        return when {
            pos < 0 -> 0
            pos > max -> max
            else -> pos
        }
    }

    override fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    fun play() {
        // While the guard reports recording, playback is refused and only an analytics event is
        // logged; logging failures are swallowed.
        if (guard.isRecording()) {
            val params: Bundle = BundleFactory.create("impression", "screen_recording_on")
            try {
                ActivityTracker.getCurrentActivity()?.let {
                    FirebaseAnalytics.getInstance(it)
                        .logEvent("screen_recording_detector_event", params)
                }
            } catch (e: Exception) {
            }

            return
        }

        if (readyState.value) {
            val audioPlayer = player
            if (audioPlayer != null) {
                callback?.onComplete()
                playingState.value = true
                // Cancels any earlier sampling loop so only one coroutine writes progress at a
                // time.
                scope?.cancel()
                scope = null
                val newScope = CoroutineScope(Dispatchers.IO)
                audioPlayer.start()
                newScope.launch {
                    // Runs on the IO dispatcher about every 16 ms and ends once readiness drops or
                    // the inner player stops or is cleared.
                    while (readyState.value && player?.isPlaying == true) {
                        val pos = audioPlayer.currentPosition.toFloat()
                        val clamped = clampPosition(pos.toInt()).toFloat()
                        progress.value = clamped
                        delay(16L)
                    }
                }
                scope = newScope
                // start precedes the launch, so the loop sees isPlaying once playback has begun.
            }
        }
    }

    fun pausePlayback() {
        // Playing state is cleared even before preparation, but the inner player is paused only
        // once it is ready.
        if (playingState.value) {
            playingState.value = false
        }
        if (!readyState.value) {
            return
        }
        player?.pause()
        scope?.cancel()
        scope = null
    }

    override fun onCompletion(mediaPlayer: MediaPlayer) {
        // Stops sampling, rewinds and zeroes progress so the next play starts from the beginning.
        scope?.cancel()
        scope = null
        player?.seekTo(0)
        progress.value = 0f
        playingState.value = false
        this.pausePlayback()
    }

    override fun onPrepared(player: MediaPlayer) {
        // Duration is published before readiness, so observers reacting to readiness already see
        // the real length.
        val max = this.player?.duration ?: 0
        duration.value = max.toFloat()
        this.readyState.value = true
        preparedCallback?.invoke()
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     */
    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        retryOnError()
        return true
    }

    /**
     * Cancels sampling and, in a coroutine, clears readiness, playing state and progress; nothing
     * here prepares the player again, so play and the seek methods stay inert afterwards.
     */
    fun retryOnError() {
        try {
            this.scope?.cancel()
            CoroutineScope(Dispatchers.Main).launch {
                withContext(Dispatchers.IO) {
                    readyState.value = false
                    playingState.value = false
                    progress.value = 0f
                }
            }
        } catch (e: Exception) {
            try {
                (FirebaseCrashlytics.getInstance()).recordException(e)
            } catch (ignored: Exception) {
            }
        }
    }

    fun seekTo(value: Float) {
        // Ignored until prepared; the inner player gets the clamped position, e.g. 9000 on a 6000
        // ms track seeks to 6000.
        if (!readyState.value) {
            return
        }
        val pos = clampPosition(value.toInt()).toFloat()
        progress.value = pos
        player?.seekTo(clampPosition(value.toInt()))
        progress.value = value
    }

    /** The preview's pause and release reach the inner player too. */
    override fun pause() = pausePlayback()

    override fun release() {
        pausePlayback()
        stopPlayback()
    }

    /** Ends playback for good: the inner player is released and every call after it does nothing. */
    fun stopPlayback() {
        // Readiness drops before release, so play and the seek methods stop reaching the inner
        // player.
        readyState.value = false
        player?.release()
        player = null
    }

    fun seekBy(direction: Int) {
        if (!readyState.value) { return }
        // Steps direction seconds from the last published progress: direction -1 at 3500 ms gives
        // 2500, and a step past the end stops at the duration.
        val current = progressView.value
        val target = current + (direction * 1000)

        val clamped = clampPosition(target.toInt()).toFloat()
        progress.value = clamped

        val safeTarget = clampPosition(target.toInt())
        progress.value = clampPosition(safeTarget).toFloat()
        player?.seekTo(clampPosition(safeTarget))
    }

}
