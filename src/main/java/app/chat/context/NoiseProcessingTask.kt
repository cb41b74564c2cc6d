/*
 * Runs one of five coroutine bodies chosen by kind, casting the untyped first, second and third
 * slots to the types that body expects, so a caller must fill them in matching order. The label
 * slot means different things per kind: the feedback's second argument for kind 1, and the
 * selection generation to match for kind 3.
 */
package app.chat.context

import network.analytics.AnalyticsApi
import app.state.AuthManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ExportScreenModel
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessParams
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import com.draranor.noise_reducer_v3.newAppV1V3.domain.bridger.RnNoiseLib
import app.compose.lambdas.ComposeContent
import servicekit.FlushEvent
import app.assistant.config.AppConfig
import app.assistant.config.ScreenConfigHelpers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import app.processing5.ProcessRequest
import app.compressor.ProfileScreenViewModel
import app.actions.Session
import settings.SettingsDraft
import java.util.ArrayList
import kotlin.coroutines.resume

/**
 * Coroutine bodies selected by [kind]: the per-model noise-reduction info request,
 * sending export feedback, closing a session under its lock, applying a list once a
 * job has finished (or the wait timed out), and running RNNoise on a pair of paths.
 */
internal class NoiseProcessingTask(
    private val kind: Int,
    private var label: Int,
    private var first: Any?,
    private var second: Any?,
    private var third: Any?,
) {
    private var savedValue = 0

    suspend fun run() {
        when (kind) {
            // Third may be null, so the timestamp slot is passed as a nullable Long.
            0 -> FlushEvent(first as ModelType, second as ProcessingService, third as Long?).run()
            1 -> sendFeedbackAnalytics()
            2 -> closeSessionLocked()
            3 -> awaitJobCancel()
            else -> processNoise()
        }
    }

    private suspend fun sendFeedbackAnalytics() {
        val feedback = first as Int
        // Elements are joined as text, so a list of "a" and "b" becomes "a, b".
        val itemsText = (second as ArrayList<*>).joinToString(", ")
        val modelType = ((third as ComposeContent).value as ExportScreenModel).modelType
        AnalyticsApi.sendFeedback(feedback, label, itemsText, modelType)
    }

    private suspend fun closeSessionLocked() {
        val session = third as Session
        val mutex = session.mutex
        // Locking happens before the try, so the finally block only unlocks a mutex this call
        // actually holds, even if close throws.
        mutex.lock()
        try {
            session.close(false)
        } finally {
            mutex.unlock()
        }
    }

    private suspend fun awaitJobCancel() {
        try {
            // The wait is capped at 2000 ms; on timeout it yields null and execution falls through
            // to the generation check.
            withTimeoutOrNull(2_000L) {
                val job = third as Job
                // Resumes when the job completes; if the wait is cancelled by the timeout, the
                // completion handler is disposed.
                suspendCancellableCoroutine { outer ->
                    val handle = job.invokeOnCompletion { outer.resume(Unit) }
                    outer.invokeOnCancellation { handle.dispose() }
                }
            }
        } catch (e: Exception) {
            // Waiting is best effort; the list is still applied below.
        }
        // Items are applied only if no newer selection has started, e.g. label 3 against
        // generation 4 is skipped.
        if (label == (first as ProfileScreenViewModel).selectionGeneration) {
            (first as ProfileScreenViewModel).mediaExtractor
                .setItems(second as ArrayList<ProcessRequest>)
            val mediaExtractor = (first as ProfileScreenViewModel).mediaExtractor
            // The callback is set before update() so the update runs with it in place.
            mediaExtractor.callback = SettingsDraft(label, first as ProfileScreenViewModel)
            mediaExtractor.update()
        }
    }

    private suspend fun processNoise() {
        (first as ProcessRequest).processNoise(second as String, third as String)
    }
}
