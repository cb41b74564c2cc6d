/*
 * Mixes PCM segments into one streaming AudioTrack and publishes playback progress as state flows.
 * initTrack must run first to build and start the track from sampleRate and channelCount. After
 * playingState is set true, writeSegments runs on a background job, summing every segment's
 * samples into chunks and writing them to the track while holding lock. pause ends that loop and
 * drops the job, seek moves the shared frame position, and stop tears down the job, the scopes and
 * the track.
 */
package app.player

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.ArrayList

import app.guard.InterstitialListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import app.processing.callbacks.CompletionCallback

class AudioPlayer2(val host: CompletionCallback?) {
    companion object {
        /**
         * Builds a new 16-bit streaming track for the player's rate and channel count, then starts
         * it. It must run before writeSegments, because writes go through player.track and are
         * skipped while it is null.
         */
        @JvmStatic
        fun initTrack(player: AudioPlayer2) {
            // screen recording pauses the sound
            player.taskQueue.register { player.pause() }
            // The old track is released and replaced while holding lock, so a write in
            // writeSegments, which takes the same lock, never reaches a released track.
            synchronized(player.lock) {
                player.track?.release()
                // Any count of two or more maps to stereo, so a channelCount of 6 still gets a
                // stereo mask; a count of 1 gives mono.
                val channelMask = if (player.channelCount >= 2) AudioFormat.CHANNEL_OUT_STEREO else AudioFormat.CHANNEL_OUT_MONO
                val attributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
                val format = AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(player.sampleRate)
                    .setChannelMask(channelMask)
                    .build()
                // For example, a reported minimum of 3528 bytes is raised to 8192, while a minimum
                // of 14112 is kept as is.
                val minBufferSize = AudioTrack.getMinBufferSize(
                    player.sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT
                )
                // Buffer never smaller than 8 KiB
                val bufferSize = if (minBufferSize < 8192) 8192 else minBufferSize
                val track = AudioTrack.Builder()
                    .setAudioAttributes(attributes)
                    .setAudioFormat(format)
                    .setBufferSizeInBytes(bufferSize)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY)
                    .build()
                player.track = track
                // In stream mode the track plays whatever writeSegments writes into it after this
                // point.
                track?.play()
            }
        }
    }

    /**
     * Replaced by initTrack and released by stop; it is read and written only while holding lock.
     */
    var track: AudioTrack? = null
    /**
     * Counts frames, not milliseconds: seek converts from ms, writeSegments advances it by the
     * frames it writes, and it returns to 0 at the end of the data or on stop.
     */
    var position = 0L
    var playbackOffset = 0L
    /**
     * Monitor that guards track across initTrack, writeSegments and the release in stop.
     */
    val lock = Any()
    var mainScope: CoroutineScope? = null
    var ioScope: CoroutineScope? = null
    var job: Job? = null
    /**
     * Each segment's samples must hold at least end × channelCount values, because writeSegments
     * reads up to that index.
     */
    val segments = ArrayList<AudioSegment>()
    var sampleRate = 44100
    var channelCount = 2
    val volume = 1.0f
    val updateIntervalMs = 50L
    /**
     * Holds the playback position in milliseconds, not a loudness level; VideoPlayer reads it as
     * its current position.
     */
    val levelState = MutableStateFlow(0f)
    val level: StateFlow<Float> = levelState
    val durationState = MutableStateFlow(0f)
    val duration: StateFlow<Float> = durationState
    val playingState = MutableStateFlow(false)
    val playing: StateFlow<Boolean> = playingState
    /**
     * Its registered callback pauses this player; stop unregisters it.
     */
    val taskQueue = InterstitialListener(12, false)
    /**
     * Creates a Main-thread scope on first read. After stop sets mainScope to null, the next read
     * builds a fresh scope.
     */
    val mainScope1: CoroutineScope?
        get() {
            if (mainScope == null) {
                mainScope = CoroutineScope(Dispatchers.Main + Job())
            }
            return mainScope
        }

    /**
     * Truncates duration.value to a whole number, so with a duration of 12.7 an input of 20
     * becomes 12 and an input of -5 becomes 0.
     */
    fun clampToDuration(l: Long): Long {
        return l.coerceIn(0L, duration.value.toLong())
    }

    /**
     * Clearing playingState ends the writeSegments loop after its current chunk. The job is then
     * cancelled and cleared so that play can launch a new one.
     */
    fun pause() {
        if (playing.value) {
            playingState.value = false
        }
        job?.cancel()
        job = null
    }

    /**
     * Rewinds to frame 0, releases the track on a new IO coroutine while holding lock, and cancels
     * and clears both scopes. Any exception goes to Crashlytics, and a failure while reporting is
     * swallowed.
     */
    fun stop() {
        try {
            taskQueue.unregister()
            playingState.value = false
            job?.cancel()
            job = null
            position = 0L
            // the track is released off the caller's thread
            CoroutineScope(Dispatchers.IO).launch { synchronized(lock) { track?.release(); track = null } }
            if (ioScope == null) {
                ioScope = CoroutineScope(Dispatchers.IO + Job())
            }
            ioScope?.cancel()
            mainScope1?.cancel()
            ioScope = null
            mainScope = null
        } catch (e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e2: Exception) {

            }
        }
    }

    /**
     * Takes a time in ms. At 44100 Hz, seek(1500) sets position to 1500 × 44100 / 1000 = 66150
     * frames and the level to 66150 × 1000 / 44100 = 1500 ms. A time past the shortest segment
     * clamps to its last frame, and an empty list changes nothing.
     */
    fun seek(l: Long) {
        val list = segments
        if (!list.isEmpty()) {
            // The earliest segment end bounds the seek frame
            var minEnd = list[0].end
            for (segment in list) {
                if (minEnd > segment.end) {
                    minEnd = segment.end
                }
            }
            position = ((l * sampleRate) / 1000).coerceIn(0L, minEnd - 1)
            val target = (position * 1000f) / sampleRate
            mainScope1?.launch { levelState.value = target }
        }
    }

    /**
     * Plays from the current frame: each pass mixes the segments' frames into the track until the
     * shortest segment ends or playback stops; the level follows the position in milliseconds.
     */
    fun writeSegments() {
        // Playback stops at the shortest segment's end; with no segments, nothing is written.
        val end = segments.minOfOrNull { it.end } ?: return
        // Sized for 1024 interleaved frames, for example 2048 shorts in stereo.
        val chunk = ShortArray(1024 * channelCount)
        while (playing.value && position < end) {
            // The last pass can be shorter: with 300 frames left, only 300 × channelCount samples
            // are mixed and written.
            val frames = minOf(1024L, end - position).toInt()
            for (i in 0 until frames * channelCount) {
                // Sums the same interleaved index across all segments. With samples of 30000 and
                // 10000, the sum of 40000 is clamped to 32767 on the next line instead of
                // wrapping.
                val mixed = segments.sumOf { it.samples[((position * channelCount) + i).toInt()].toInt() } * volume
                chunk[i] = mixed.toInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
            }
            synchronized(lock) { track?.write(chunk, 0, frames * channelCount) }
            position += frames
            // Frames become ms; for example, 44100 frames at 44100 Hz give 1000.
            levelState.value = (position * 1000f) / sampleRate
        }
        // Reaching the end clears playing and rewinds to frame 0. When the loop exits because
        // playback was paused, position is kept so that play can resume from it.
        if (position >= end) {
            playingState.value = false
            position = 0L
        }
    }
}

/** One PCM source of an AudioPlayer2: its interleaved 16-bit samples and its length in frames. */
class AudioSegment(val samples: ShortArray, val end: Long)
