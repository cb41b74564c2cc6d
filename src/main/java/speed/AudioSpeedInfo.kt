/*
 * Passes the step's file info and input path to the bridge's wrapper, substituting empty strings
 * for nulls; with no wrapper, nothing happens.
 */
package speed

import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessInfo
import jni.JniBridge

/**
 * Hands a step's input file and its probed information to the native converter before the step's
 * command is written.
 */
class AudioSpeedInfo {
    fun applyTo(bridge: JniBridge, info: ProcessInfo) {
        bridge.wrapper?.addVideoFile(info.fileInfo ?: "", info.inputVideoPath ?: "")
    }
}
