/*
 * Keeps the pointer scope, last result and resume label of a suspended B.k1_2.a call; resuming
 * stores the result, sets the sign bit of label and re-enters B.k1_2.a with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.auth

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation state for [B.k1_2.a].
 */
class ResultContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {

    @JvmField var scope: K0.D_2? = null
    @JvmField var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return B.k1_2.a(null, this)
    }
}
