/*
 * Saves the state of GestureUtilsKt.flingScroll while it is suspended: a shared FloatRef, the last
 * resume value and a step label. On resume it stores the value, sets the label's sign bit and
 * calls flingScroll again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.auth

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

public class FloatStateContinuation(completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    @JvmField
    public var state: Ref.FloatRef? = null

    @JvmField
    public var result: Any? = null

    @JvmField
    public var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit marks the continuation as resumed for the suspending function.
        label = label or Int.MIN_VALUE
        return GestureUtilsKt.flingScroll(null, 0f, this)
    }
}
