/*
 * Keeps the suspended state of o_2.k in mutable fields: a deferred, a timeout length in
 * milliseconds and a caught timeout exception. Resuming stores the incoming result and re-enters k
 * with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.protocol.coroutines

import Ie.X2_2
import Ie.m5_2
import Ie.u5_2
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException

/**
 * Coroutine state machine continuation for [o_2.k].
 * Holds the values kept across its suspension points and resumes it.
 */
class TimeoutContinuation(
    val outer: o_2,
    impl: ContinuationImpl?
) : ContinuationImpl(impl) {
    var label = 0
    var result: Result<Any?> = Result.success(null)
    var notification: X2_2? = null
    var connection: u5_2? = null
    var request: m5_2? = null
    var block: Function2<Any?, Any?, Any?>? = null
    var deferred: CompletableDeferred<Any?>? = null
    var state: e_2? = null
    var timeMillis = 0L
    var timeoutException: TimeoutCancellationException? = null
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // This sets the sign bit of label before re-entering k and leaves the lower bits, which
        // hold the current step, unchanged.
        label = label or Int.MIN_VALUE
        return outer.k(null, this)
    }
}
