/*
 * Holds two suspend blocks that the denoise preview launches in a coroutine scope. The first logs
 * an analytics event carrying a result id, and the second returns at once when invoked. Both store
 * value and kind from their constructor, and the continuation parameter is not kept.
 */
package app.processing

import app.activityresult.ActivityTracker
import app.bundle.BundleFactory
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The denoise preview's calls of the R8-merged ServiceCallCoroutine (its bodies are the functions of
 * ServiceCallCoroutine.kt): kind 3 sends the de-noise flag of the played result [value].
 */
class ServiceCallCoroutine(
    private val value: Int,
    continuation: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no current activity the event is skipped, because FirebaseAnalytics needs a
        // context.
        val activity = ActivityTracker.currentActivity() ?: return
        // value is sent as a string under the key "id", so a value of 7 is logged as "7".
        FirebaseAnalytics.getInstance(activity).logEvent("denoise_flag", BundleFactory.create("id", value.toString()))
    }
}

/**
 * Kind 6 of the R8-merged ProcessingProgressTask, launched when the denoise preview opens; its
 * body is not among the functions of ProcessingProgressTask.kt, so the preview runs without it.
 */
class ProcessingProgressTask(
    private val value: Int,
    continuation: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * Completes immediately without suspending.
     */
    override suspend fun invoke(scope: CoroutineScope) {}
}
