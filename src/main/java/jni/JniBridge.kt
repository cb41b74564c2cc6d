/*
 * Exposes the video processor's native wrapper, read afresh on each access; ready means a wrapper
 * currently exists.
 */
package jni

import app.engine.VideoProcessor
import com.draranor.noise_reducer_v3.newAppV1V3.domain.bridger.JniWrapper

/**
 * The native converter as the ffmpeg steps see it: ready once a video run has set it up.
 */
object JniBridge {
    val instance: JniBridge get() = this

    val wrapper: JniWrapper? get() = VideoProcessor.jniWrapper

    fun isReady(): Boolean = wrapper != null
}
