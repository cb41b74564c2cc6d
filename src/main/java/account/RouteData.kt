/*
 * Runs one account step in the caller's coroutine, then hands control back through the onDone
 * callback.
 */
package account

import app.processing.ReviewAndAuthCoroutine
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine block of the account; kind 3 (the settings screen's Log Out) signs out through the
 * sign-in manager, then hands back to [onDone] on the main thread.
 */
class RouteData(
    private val onDone: () -> Any?,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ReviewAndAuthCoroutine(2, null, 1).invoke(scope)
        // Switching to Dispatchers.Main makes onDone run on the main thread, whatever dispatcher
        // the step used. It is reached only if the step returns normally.
        withContext(Dispatchers.Main) { onDone() }
    }
}
