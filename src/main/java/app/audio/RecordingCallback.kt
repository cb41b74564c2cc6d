/*
 * Relays Android audio recording configuration changes to an optional callback.
 */
package app.audio

import android.media.AudioManager
import android.media.AudioRecordingConfiguration

class RecordingCallback(
    private val callback: (() -> Unit)?
) : AudioManager.AudioRecordingCallback() {

    override fun onRecordingConfigChanged(configs: MutableList<AudioRecordingConfiguration>) {
        // An empty list, meaning no active recordings, triggers nothing.
        if (configs.isNotEmpty()) {
            callback?.invoke()
        }
    }
}
