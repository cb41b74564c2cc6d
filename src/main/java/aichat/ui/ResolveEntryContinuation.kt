/*
 * Continuation for BatchProcessor.resolveEntry, with a path and two argument slots. Resuming
 * stores the result, sets label's sign bit, and calls resolveEntry again with null and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package aichat.ui

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResolveEntryContinuation(
    val owner: BatchProcessor,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var savedPath: String? = null
    var savedArg0: Any? = null
    var savedArg1: Any? = null
    var label: Int = 0

    override fun invokeSuspend(x: Result<Any?>): Any? {
        result = x
        label = label or Int.MIN_VALUE
        return owner.resolveEntry(null, this)
    }
}
