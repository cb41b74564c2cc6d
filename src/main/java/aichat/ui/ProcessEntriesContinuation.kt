/*
 * Continuation for BatchProcessor.processEntries, with five argument slots and an int slot.
 * Resuming stores the result, sets label's sign bit, and calls processEntries again with nulls, 0
 * and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package aichat.ui

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ProcessEntriesContinuation(
    val owner: BatchProcessor,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var savedArg0: Any? = null
    var savedArg1: Any? = null
    var savedArg2: Any? = null
    var savedArg3: Any? = null
    var savedArg4: Any? = null
    var savedInt: Int = 0

    override fun invokeSuspend(o: Result<Any?>): Any? {
        result = o
        label = label or Int.MIN_VALUE
        return owner.processEntries(null, null, null, 0, this)
    }
}
