/*
 * Holds the saved state of a suspended ModelManager.handle call: its owner, the locals manager,
 * entry and pending, the resume result and a label. invokeSuspend stores the result and calls
 * handle again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sse

import kotlin.coroutines.jvm.internal.ContinuationImpl
import model.Entry

public class SseSessionContinuation(val owner: ModelManager, completion: ContinuationImpl) : ContinuationImpl(completion) {
    var manager: ModelManager? = null
    var entry: Entry? = null
    var pending: Any? = null
    // Raw resume value, stored unboxed.
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    public override fun invokeSuspend(p0: Result<Any?>): Any? {
        result = p0
        // Sets the sign bit of label and keeps its low bits, then hands this object back to handle
        // with a null second argument.
        label = this.label or Int.MIN_VALUE
        return ModelManager.handle(owner, null, this)
    }
}
