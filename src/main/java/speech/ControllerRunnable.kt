/*
 * Runnable whose only handled kind, 1, starts a speech session unless one is already listening;
 * other kinds do nothing.
 */
package speech

import android.speech.SpeechRecognizer
import com.valronia.video_compressor.R

/** Work posted to the controller's main-thread handler; kind 1 starts listening, as a start on the main thread does. */
class ControllerRunnable(val controller: SpeechController, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> if (!controller.isListening) {
                // With no recognition service, it emits an error event (kind 5) carrying the
                // unavailable text instead of starting.
                if (!SpeechRecognizer.isRecognitionAvailable(controller.context)) {
                    controller.emitEvent(SpeechEvent(5, controller.context.getString(R.string.iva_speech_unavailable), false, false))
                } else {
                    // A flag left set by release would otherwise drop every callback of the new
                    // session.
                    controller.stopRequested = false
                    controller.startRecognition(true)
                }
            }
        }
    }
}
