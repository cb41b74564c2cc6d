// ContinuationImpl is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds suspended state for GuestAuthRepository.loadSession; the spilled fields keep locals alive
 * across a suspension point.
 */
class AuthRepoContinuation(
    val repository: GuestAuthRepository,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var spilledFirst: Any? = null
    var spilledSecond: Any? = null
    var spilledThird: Any? = null

    var label: Int = 0

    /**
     * The result is stored before re-entry so loadSession can read it from spilledThird.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.spilledThird = result
        // Flags the continuation as resumed before re-entering the suspend function
        this.label = label or Int.MIN_VALUE
        return repository.loadSession(this)
    }
}
