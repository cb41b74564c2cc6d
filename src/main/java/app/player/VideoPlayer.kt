/*
 * Previews a local video file through ExoPlayer. When a separate sound is given, it mutes the
 * video and plays that sound through either an AudioPlayer or a PCM AudioPlayer2. play, pause and
 * seekBy pass each command to whichever players exist, and canPlay decides from those players
 * whether a command may run. While playing, a polling coroutine copies the sound's position into
 * positionState every 50 ms. ExoPlayer callbacks supply the duration, errors and the rewind at the
 * end. While taskQueue reports recording, play only logs an analytics event.
 */
package app.player

import android.net.Uri
import android.util.Log

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.upstream.DefaultAllocator

import com.google.firebase.analytics.FirebaseAnalytics

import app.navigation.ScreenNavigator as ActivityTracker

import app.bundle.BundleFactory as AnalyticsBundles

import java.io.File
import java.util.HashMap

import app.guard.InterstitialListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import app.processing.callbacks.CompletionCallback


/**
 * When s is non-null, a separate sound is used, and audio chooses AudioPlayer2 over AudioPlayer
 * for it.
 */
class VideoPlayer(videoPath: String, s: String?, audio: Boolean, context: CompletionCallback?) : Player.Listener {
    val audio = audio
    val context = context
    var exoPlayer: ExoPlayer? = null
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
     * With a PCM player, only ExoPlayer must exist; with a sound player, that player must report
     * ready; with neither, ExoPlayer must exist.
     */
    fun canPlay(): Boolean {
        if (audioPlayer != null) {
            if (exoPlayer == null) {
                return false
            }
        } else {
            val sound = soundPlayer
            if (sound != null) {
                val flow = sound.readyStateView
                if (!flow.value) {
                    return false
                }
            } else if (exoPlayer == null) {
                return false
            }
        }
        return true
    }
    /**
     * Clamps the target to 0..duration in ms: at 58000 of 60000, seekBy(5000) lands at 60000. The
     * same target then goes to every player present.
     */
    fun seekBy(offsetMs: Long) {
        val target = (currentPosition() + offsetMs).coerceIn(0L, duration.value)
        positionState.value = target
        val player = exoPlayer
        player?.seekTo(target)
        val sound = soundPlayer
        sound?.seekTo(target.toFloat())
        val pcm = audioPlayer
        pcm?.seek(target)
    }

    /**
     * The flag is flipped first, and its new value picks the call: false leads to pause, true
     * leads to play, which sets the flag again.
     */
    fun togglePlayback() {
        if (taskQueue.isRecording()) {
            val bundle = AnalyticsBundles.create("impression", "screen_recording_on")
            try {
                val activity = ActivityTracker.getCurrentActivity()
                if (activity != null) {
                    FirebaseAnalytics.getInstance(activity)
                        .logEvent("screen_recording_detector_event", bundle)
                }
            } catch (_: Exception) { }
        } else {
            if (canPlay()) {
                val flow = playing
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
     * The position comes only from the sound side; with neither sound player it is 0, even while
     * ExoPlayer plays video.
     */
    fun currentPosition(): Long {
        val pcm = audioPlayer
        return if (pcm != null) {
            val level = pcm.level
            level.value.toLong()
        } else {
            val sound = soundPlayer
            if (sound != null) {
                val soundPosition = sound.progressView
                soundPosition.value.toLong()
            } else {
                0L
            }
        }
    }

    /**
     * Media3 reports 3 for ready and 4 for ended.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState != 3) {
            // At the end every player rewinds to 0, and togglePlayback flips the playing flag, so
            // a preview that was playing pauses here.
            if (playbackState == 4) {
                exoPlayer?.seekTo(0L)
                soundPlayer?.seekTo(0f)
                audioPlayer?.seek(0)
                togglePlayback()
                positionState.value = 0L
            }
        } else {
            // An unknown or non-positive duration marks an error and releases ExoPlayer. When a
            // sound player exists, its own prepared callback sets the duration instead.
            val durationMs = exoPlayer?.duration ?: C.TIME_UNSET
            if (durationMs == C.TIME_UNSET || durationMs <= 0) {
                errorState.value = true
                exoPlayer?.release()
            } else if (soundPlayer == null) {
                durationState.value = durationMs
            }
        }
    }

    /**
     * Does nothing while canPlay is false and leaves the flag unchanged. Otherwise it pauses every
     * player and cancels the polling scope, which ends the position loop.
     */
    fun pause() {
        if (!canPlay()) {
            return
        }
        playingState.value = false
        val player = exoPlayer
        player?.pause()
        soundPlayer?.pausePlayback()
        audioPlayer?.pause()
        actionScope?.cancel()
        actionScope = null
    }

    override fun onPlayerError(error: PlaybackException) {
        errorState.value = true
        Log.d("VideoPlayer", "onPlayerError: $error")
    }

    fun play() {
        if (taskQueue.isRecording()) {
            val bundle = AnalyticsBundles.create("impression", "screen_recording_on")
            try {
                val activity = ActivityTracker.getCurrentActivity()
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
            // Any earlier polling scope is cancelled, so only one loop updates positionState.
            actionScope?.cancel()
            actionScope = null
            val scope = CoroutineScope(Dispatchers.IO)
            scope.launch {
                // the position follows the sound while it plays
                while (playingState.value) {
                    // Each pass runs the default branch of PlayerTask, which copies
                    // currentPosition into positionState.
                    PlayerTask(this@VideoPlayer, 2).invoke(this)
                    delay(50L)
                }
            }
            actionScope = scope
            val player = exoPlayer
            player?.play()
            soundPlayer?.play()
            val pcmPlayer = audioPlayer
            if (pcmPlayer != null) {
                // Recording is checked again just before PCM writing starts. The job is stored so
                // that AudioPlayer2.pause can cancel it.
                if (!taskQueue.isRecording()) {
                    pcmPlayer.playingState.value = true
                    if (pcmPlayer.ioScope == null) {
                        pcmPlayer.ioScope = CoroutineScope(Dispatchers.IO + Job())
                    }
                    pcmPlayer.job = pcmPlayer.ioScope?.launch { pcmPlayer.writeSegments() }
                }
            }
            // Fires right after every present player has been told to start.
            context?.onComplete()
        }
    }

    init {

        // Buffers between 2000 and 50000 ms of media, and needs 2000 ms buffered to start playing
        // or to resume after a rebuffer.
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
            .setBufferDurationsMs(2000, 50000, 2000, 2000)
            .setTargetBufferBytes(144179200)
            .build()
        val mediaItem = MediaItem.fromUri(Uri.fromFile(File(videoPath)))
        val activity = ActivityTracker.getCurrentActivity()
        // Without a current activity nothing is created, and every player field stays null.
        if (activity != null) {
                // The builder can build once: its load control is set, then it is spent.
                val player = ExoPlayer.Builder(activity).setLoadControl(loadControl).build()
                player.addListener(this)
                player.setMediaItem(mediaItem)
                player.prepare()
                exoPlayer = player
                // screen recording pauses the preview
                taskQueue.register { pause() }
                if (s != null) {
                    // the sound comes from the separate player
                    exoPlayer?.volume = 0f
                    // A new AudioPlayer2 starts with no segments, at 44100 Hz and two channels.
                    if (audio) {
                        audioPlayer?.stop()
                        audioPlayer = AudioPlayer2(context)
                    } else {
                        // If AudioPlayer throws while being built, soundPlayer stays null, and
                        // canPlay then falls back to requiring ExoPlayer.
                        try {
                            // once prepared, the sound gives the preview its length
                            val callback = { durationState.value = soundPlayer?.durationView?.value?.toLong() ?: 0L }
                            soundPlayer = AudioPlayer(s, context, callback)
                        } catch (e: Exception) {
                            soundPlayer = null
                        }
                    }
                    // initTrack is posted to the main scope, so the PCM track is created after
                    // this constructor returns, not during it.
                    if (mainScope == null) {
                        mainScope = CoroutineScope(Dispatchers.Main + Job())
                    }
                    mainScope?.launch {
                        // a PCM sound gets its track
                        if (audio) audioPlayer?.let { AudioPlayer2.initTrack(it) }
                    }
                } else {
                    // With no separate sound, state 0 clears any sound players on the main thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        PlayerTask(this@VideoPlayer, 0).invoke(this)
                    }
                }
        }
    }
}
