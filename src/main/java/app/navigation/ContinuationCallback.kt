/*
 * Bridges a one-value callback to a coroutine: invoking it resumes the waiting continuation, and
 * the delivered value becomes that call's result.
 */
package app.navigation

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Resumes a suspended caller with the value a callback delivers. */
class ContinuationCallback<T>(private val cont: Continuation<T>) : (T) -> Unit {
    override fun invoke(value: T) = cont.resume(value)
}
