/*
 * startRecognition reuses or creates a single recognizer, installs a fresh callback object and
 * marks the controller listening. Results and errors clear isListening and are forwarded through
 * emitEvent unless a stop was requested. release destroys the recognizer and clears the listener.
 * stopRequested then stays set until ControllerRunnable clears it before the next start.
 */
package speech

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import app.chat.ui.onSpeechEvent
import app.compose.lambdas.ComposeContent

/**
 * The chat's speech input over Android's SpeechRecognizer: a session started by [startRecognition]
 * hands its partial and final text and its errors to [listener] as [SpeechEvent]s on the main thread.
 * A stop request ([stopRequested], set by [release]) cuts a session off: its later callbacks are dropped.
 */
class SpeechController(val context: Context) {
    val handler = Handler(Looper.getMainLooper())
    var listener: ComposeContent? = null
    /**
     * This is set true when a session starts, and false on result, error or release.
     * ControllerRunnable reads it to avoid starting a second session.
     */
    var isListening = false
    var stopRequested = false
    private var recognizer: SpeechRecognizer? = null

    /**
     * With no listener set, for example after release, the event is silently lost.
     */
    fun emitEvent(event: SpeechEvent) {
        listener?.onSpeechEvent(event)
    }

    fun startRecognition(partialResults: Boolean) {
        // The recognizer is created only on first use or after release cleared it.
        // SpeechRecognizer must be created and used on the main thread.
        val r = recognizer ?: SpeechRecognizer.createSpeechRecognizer(context).also { recognizer = it }
        // Each start installs a new Callbacks instance; all instances read the controller's shared
        // flags.
        r.setRecognitionListener(Callbacks())
        isListening = true
        r.startListening(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, partialResults)
        )
    }

    /** Ends the session and frees the recognizer (the chat's speech effect is disposed). */
    fun release() {
        stopRequested = true
        isListening = false
        // The recognizer is destroyed before its reference is cleared, so the next start builds a
        // new one.
        recognizer?.destroy()
        recognizer = null
        listener = null
    }

    private inner class Callbacks : RecognitionListener {
        /**
         * This takes the top hypothesis, and yields null when the bundle, the list or its first
         * entry is missing.
         */
        private fun text(results: Bundle?) =
            results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()

        override fun onPartialResults(partialResults: Bundle?) {
            // Partial bundles with no text are skipped rather than sent as empty.
            val text = text(partialResults) ?: return
            if (!stopRequested) emitEvent(SpeechEvent(2, text, false, true))
        }

        override fun onResults(results: Bundle?) {
            isListening = false
            // A final result is emitted even when nothing was recognized: an empty list yields
            // SpeechEvent(2, "", true, false).
            if (!stopRequested) emitEvent(SpeechEvent(2, text(results).orEmpty(), true, false))
        }

        override fun onError(error: Int) {
            isListening = false
            // Error events carry null text, and the numeric error code is not passed on.
            if (!stopRequested) emitEvent(SpeechEvent(5, null, false, false))
        }

        /**
         * The remaining callbacks are required by RecognitionListener and ignored here.
         */
        override fun onReadyForSpeech(params: Bundle?) {}
        override fun onBeginningOfSpeech() {}
        override fun onRmsChanged(rmsdB: Float) {}
        override fun onBufferReceived(buffer: ByteArray?) {}
        override fun onEndOfSpeech() {}
        override fun onEvent(eventType: Int, params: Bundle?) {}
    }
}
