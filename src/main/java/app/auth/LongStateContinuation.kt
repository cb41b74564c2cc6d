/*
 * Keeps the saved state of AppConfig.partialScrollToState between suspensions: the current pointer
 * change, shared references for the down change and a done flag, the last resume value and a
 * label. Resuming stores the value, sets the label's sign bit and calls partialScrollToState again
 * with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.auth

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import pointer.PointerInputChange

public class LongStateContinuation(completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    @JvmField
    public var change: PointerInputChange? = null

    @JvmField
    public var downRef: Ref.ObjectRef<PointerInputChange?>? = null

    @JvmField
    public var doneRef: Ref.BooleanRef? = null

    @JvmField
    public var result: Any? = null

    @JvmField
    public var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit marks the continuation as resumed for the suspending function.
        label = label or Int.MIN_VALUE
        return AppConfig.partialScrollToState(null, 0L, this)
    }
}
