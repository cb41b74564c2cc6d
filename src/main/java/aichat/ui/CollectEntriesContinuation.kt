/*
 * Continuation for BatchProcessor.collectEntries, with slots for a path, three arguments and a
 * list. Resuming stores the result, ORs Int.MIN_VALUE into label, and calls collectEntries again
 * with null and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package aichat.ui

import java.util.ArrayList
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CollectEntriesContinuation(
    val owner: BatchProcessor,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var savedPath: String? = null
    var savedArg0: Any? = null
    var savedArg1: Any? = null
    var savedArg2: Any? = null
    var savedList: ArrayList<*>? = null
    var label: Int = 0

    override fun invokeSuspend(z: Result<Any?>): Any? {
        result = z
        label = label or Int.MIN_VALUE
        return owner.collectEntries(null, this)
    }
}
