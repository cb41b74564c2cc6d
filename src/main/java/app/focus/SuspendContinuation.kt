/*
 * Resumption frame for ExportSessionHolder.execute: on resume it stores the result, sets the top
 * bit of label to flag re-entry, and calls execute again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.focus

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendContinuation(
    @JvmField val owner: ExportSessionHolder,
    continuation: ContinuationImpl?
) : ContinuationImpl(continuation), Continuation<Any?> {
    @JvmField
    var result: Any? = null
    @JvmField
    var label = 0
    override fun invokeSuspend(obj: Result<Any?>): Any? {
        result = obj.value
        label = label or Int.MIN_VALUE
        return owner.execute(null, this)
    }
}
