package app.player

import G2.n_2

import android.net.Uri
import android.util.Log

import androidx.media3.common.C
import androidx.media3.common.PlaybackException

import com.google.firebase.analytics.FirebaseAnalytics

import lifecycle.ActivityTracker

import analytics.AnalyticsBundles

import java.io.File
import java.util.HashMap

import app.activityresult.InterstitialListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import ui.FloatMath

import app.processing.callbacks.CompletionCallback

import jobs.BackgroundTask3
import progress.PositionUpdateTask
import setup.PlaybackSetupTask

import ui.E_2
import ui.v_2

import w2.w_2

import x2.j_2

/**
 * Wraps an exo player for video with at most one audio source: the PCM AudioPlayer2 when audio is
 * true, otherwise the AudioPlayer opened from s.
 */
class VideoPlayer(videoPath: String, s: String?, audio: Boolean, context: CompletionCallback?) : E_2 {
    val audio = audio
    val context = context
    var exoPlayer: w_2? = null
    var audioPlayer: AudioPlayer2? = null
    var soundPlayer: AudioPlayer? = null
    var mainScope: CoroutineScope? = null
    var actionScope: CoroutineScope? = null
    val taskQueue = InterstitialListener(12, false)
    val playingState = MutableStateFlow(false)
    val playing: StateFlow<Boolean> = playingState
    val errorState = MutableStateFlow(false)
    val error: StateFlow<Boolean> = errorState
    val positionState = MutableStateFlow(0L)
    val position: StateFlow<Long> = positionState
    val durationState = MutableStateFlow(0L)
    val duration: StateFlow<Long> = durationState
    /**
     * With a PCM player the exo player must also exist; with a sound player it must report ready;
     * with neither, the exo player alone decides.
     */
    fun canPlay(): Boolean {
        if (audioPlayer != null) {
            if (exoPlayer == null) {
                return false
            }
        } else {
            val sound = soundPlayer
            if (sound != null) {
                val flow = sound.isReady
                if (!flow.value) {
                    return false
                }
            } else if (exoPlayer == null) {
                return false
            }
        }
        return true
    }
    fun seekBy(offsetMs: Long) {
        // The new position is clamped to zero through the duration, so seeking past either end
        // stops at the boundary.
        val target = FloatMath.clamp(currentPosition() + offsetMs, 0L, duration.value)
        positionState.value = target
        val player = exoPlayer
        player?.i1(5, target)
        val sound = soundPlayer
        sound?.seekTo(target.toFloat())
        val pcm = audioPlayer
        pcm?.seek(target)
    }

    fun togglePlayback() {
        if (InterstitialListener.isRecording()) {
            val bundle = AnalyticsBundles.create("impression", "screen_recording_on")
            try {
                val activity = ActivityTracker.foregroundActivity()
                if (activity != null) {
                    FirebaseAnalytics.getInstance(activity)
                        .logEvent("screen_recording_detector_event", bundle)
                }
            } catch (_: Exception) { }
        } else {
            if (canPlay()) {
                val flow = playing
                // The flow already holds the flipped value, so true here means playback should
                // start.
                playingState.value = !flow.value
                if (flow.value) {
                    play()
                } else {
                    pause()
                }
            }
        }
    }

    /**
     * The PCM player's level flow is read as its position; without either audio player the
     * position is zero.
     */
    fun currentPosition(): Long {
        val pcm = audioPlayer
        return if (pcm != null) {
            val level = pcm.level
            level.value.toLong()
        } else {
            val sound = soundPlayer
            if (sound != null) {
                val soundPosition = sound.position
                soundPosition.value.toLong()
            } else {
                0L
            }
        }
    }

    /**
     * State 3 with an unknown or non-positive duration is treated as an error; state 4 rewinds
     * every source to zero and toggles playback.
     */
    override fun h(playbackState: Int) {
        if (playbackState != 3) {
            if (playbackState == 4) {
                exoPlayer?.i1(5, 0L)
                soundPlayer?.seekTo(0f)
                audioPlayer?.seek(0)
                // togglePlayback flips the playing flag, so this stops playback unless a player is
                // missing and canPlay fails.
                togglePlayback()
                positionState.value = 0L
            }
        } else {
            val durationMs = exoPlayer?.D1() ?: C.TIME_UNSET
            if (durationMs == C.TIME_UNSET || durationMs <= 0) {
                errorState.value = true
                exoPlayer?.Y1()
            }
        }
    }

    fun pause() {
        if (!canPlay()) {
            return
        }
        playingState.value = false
        val player = exoPlayer
        if (player != null) {
            player.e2()
            player.b2(1, false)
        }
        soundPlayer?.pausePlayback()
        audioPlayer?.pause()
        actionScope?.cancel()
        actionScope = null
    }

    override fun r(error: PlaybackException) {
        errorState.value = true
        Log.d("VideoPlayer", "onPlayerError: $error")
    }

    fun play() {
        if (InterstitialListener.isRecording()) {
            val bundle = AnalyticsBundles.create("impression", "screen_recording_on")
            try {
                val activity = ActivityTracker.foregroundActivity()
                if (activity != null) {
                    FirebaseAnalytics.getInstance(activity)
                        .logEvent("screen_recording_detector_event", bundle)
                }
            } catch (e: Exception) {

            }
        } else {
            val canPlay = canPlay()
            if (!canPlay) {
                return
            }
            playingState.value = true
            // The earlier position-update scope is cancelled first, so only one update loop runs
            // at a time.
            actionScope?.cancel()
            actionScope = null
            val scope = CoroutineScope(Dispatchers.IO)
            scope.launch {
                PositionUpdateTask(this@VideoPlayer, 6).invoke(this)
            }
            actionScope = scope
            val player = exoPlayer
            if (player != null) {
                player.e2()
                player.b2(1, true)
            }
            soundPlayer?.play()
            val pcmPlayer = audioPlayer
            if (pcmPlayer != null) {
                // Checked again because recording can start after the check at the top of play.
                if (!InterstitialListener.isRecording()) {
                    pcmPlayer.playingState.value = true
                    if (pcmPlayer.ioScope == null) {
                        pcmPlayer.ioScope = CoroutineScope(Dispatchers.IO + Job())
                    }
                    pcmPlayer.job = pcmPlayer.ioScope?.launch {
                        BackgroundTask3(pcmPlayer, 18).invoke(this)
                    }
                }
            }
            context?.onPlaybackStarted()
        }
    }

    init {

        val map = HashMap<String, Int>()
        map[j_2.c.a] = 144179200
        val allocator = K2.e_2()
        // The 50000 and 2000 passed here are used only in this call.
        val loadControl = w2.g_2(allocator, 50000, 2000, false, map)
        val mediaItem = v_2.a(Uri.fromFile(File(videoPath)))
        val activity = ActivityTracker.currentActivity()
        if (activity != null) {
                val builder = w2.i_2(activity)
                // Builder flag z must still be false here, and it is set once the loader is
                // configured so the builder cannot be reused.
                com.bumptech.glide.f_2.B(!builder.z)
                builder.f = n_2(loadControl, 1)
                com.bumptech.glide.f_2.B(!builder.z)
                builder.z = true
                val player = w_2(builder)
                player.G.a(this)
                player.m1(mediaItem)
                player.O1()
                exoPlayer = player
                taskQueue.register(ActionDispatcher2(this, 1))
                // With no audio path the separate audio players are released at once on the main
                // thread.
                if (s != null) {
                    exoPlayer?.X1()
                    if (audio) {
                        audioPlayer?.stop()
                        audioPlayer = AudioPlayer2(context)
                    } else {
                        try {
                            val callback = ActionDispatcher2(this, 0)
                            soundPlayer = AudioPlayer(s, context, callback)
                        } catch (e: Exception) {
                            soundPlayer = null
                        }
                    }
                    if (mainScope == null) {
                        mainScope = CoroutineScope(Dispatchers.Main + Job())
                    }
                    mainScope?.launch {
                        PlaybackSetupTask(audio, this@VideoPlayer, 3).invoke(this)
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        PlayerTask(this@VideoPlayer, 0).invoke(this)
                    }
                }
        }
    }
}
