/*
 * Process-wide holder for video conversion: a native wrapper slot that starts empty, and one
 * observer instance made when the object first loads.
 */
package app.engine

import app.noise.JalleRiaObserver
import com.draranor.noise_reducer_v3.newAppV1V3.data.repositories.JniWrapperObserver
import com.draranor.noise_reducer_v3.newAppV1V3.domain.bridger.JniWrapper

/**
 * The on-device video converter: one shared native wrapper, created for the first video run, and
 * the observer it reports to.
 */
object VideoProcessor {
    @JvmField
    var jniWrapper: JniWrapper? = null

    @JvmField
    val jniObserver: JniWrapperObserver = JalleRiaObserver()
}
